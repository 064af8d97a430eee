/*
 * Holds the Song table name and its column names for title, artist and the media, lyric and
 * downloaded flags.
 */
package drarano.project.hymns.datatable;

import android.provider.BaseColumns;

public class SongColumns implements BaseColumns {
    public static final String TABLENAME = "Song";

    /**
     * Reuses BaseColumns._ID, so the key column keeps the standard Android name.
     */
    public static final String _ID = BaseColumns._ID;
    public static final String TITLE = "Title";
    public static final String IS_MEDIA = "IsMedia";
    public static final String IS_LYRIC = "IsLyric";
    public static final String ARTIST = "Artist";
    public static final String ISDOWNLOADED = "IsDownloaded";

    private SongColumns() {
    }
}
