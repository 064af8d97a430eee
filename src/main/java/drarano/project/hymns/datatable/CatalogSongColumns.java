/*
 * Holds the Catalog_Song table name and its SongId and CatalogId column names; it is constant-only
 * and cannot be instantiated.
 */
package drarano.project.hymns.datatable;

import android.provider.BaseColumns;

public class CatalogSongColumns implements BaseColumns {
    public static final String TABLENAME = "Catalog_Song";

    public static final String _ID = BaseColumns._ID;
    public static final String SONG_ID = "SongId";
    public static final String CATALOG_ID = "CatalogId";

    private CatalogSongColumns() {
    }
}
