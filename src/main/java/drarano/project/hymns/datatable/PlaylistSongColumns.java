/*
 * Holds the Playlist_Song table name and its column names, with song id, title and path kept per
 * row.
 */
package drarano.project.hymns.datatable;

import android.provider.BaseColumns;

public class PlaylistSongColumns implements BaseColumns {
    public static final String TABLENAME = "Playlist_Song";

    /**
     * Reuses BaseColumns._ID, so the key column keeps the standard Android name.
     */
    public static final String _ID = BaseColumns._ID;
    public static final String PLAYLIST_ID = "PlaylistId";
    public static final String SONG_ID = "SongId";
    public static final String SONG_TITLE = "SongTitle";
    public static final String SONG_PATH = "SongPath";

    private PlaylistSongColumns() {
    }
}
