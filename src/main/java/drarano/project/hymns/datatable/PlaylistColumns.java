/*
 * Holds the Playlist table name and its column names; the private constructor blocks
 * instantiation.
 */
package drarano.project.hymns.datatable;

import android.provider.BaseColumns;

public class PlaylistColumns implements BaseColumns {
    public static final String TABLENAME = "Playlist";

    public static final String _ID = BaseColumns._ID;
    public static final String NAME = "Name";

    private PlaylistColumns() {
    }
}
