/*
 * Holds the Verse table name and its column names; each verse row carries a SongId, a ReparteeId,
 * an order number and a chorus flag.
 */
package drarano.project.hymns.datatable;

import android.provider.BaseColumns;

public class VerseColumns implements BaseColumns {
    public static final String TABLENAME = "Verse";

    public static final String _ID = BaseColumns._ID;
    public static final String IS_CHORUS = "IsChorus";
    public static final String LYRIC_CONTENT = "LyricContent";
    public static final String ORDER_NUMBER = "OrderNumber";
    public static final String SONG_ID = "SongId";
    /**
     * Named after the Repartee table, like SongId after Song.
     */
    public static final String REPARTEE_ID = "ReparteeId";

    private VerseColumns() {
    }
}
