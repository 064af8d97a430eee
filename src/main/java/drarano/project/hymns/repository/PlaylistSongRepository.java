/*
 * Manages Playlist_Song rows, each pairing a PlaylistId with a SongId, in the database reached
 * through SQLITEREADER. One read lists a playlist's pairs, and the writes insert a pair or delete
 * pairs by link id, song id, song title or playlist id. Every write opens the database, runs a
 * single statement and closes it again. The boolean variants return true whenever the argument
 * passes its guard, since the database results are not read.
 */
package drarano.project.hymns.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import drarano.project.hymns.datamodel.PlaylistSong;

import java.util.ArrayList;

public class PlaylistSongRepository {

    /**
     * The cursor reports these under their bare names, so the getColumnIndex lookups use _id,
     * PlaylistId and SongId.
     */
    public static final String Playlist_song_id = "Playlist_Song._id";

    public static final String playlist_id = "Playlist_Song.PlaylistId";
    public static final String song_id = "Playlist_Song.SongId";

    // Get All Song In Playlist By PlaylistId
    public static ArrayList<PlaylistSong> getAllSongInPlaylistByPlaylistId(int playlistId)
    {
        String[] tbColumns = {
                Playlist_song_id,playlist_id,song_id
        };
        ArrayList<PlaylistSong> songList = new ArrayList<PlaylistSong>();
        // Non-positive ids skip the query and the database entirely, returning an empty list.
        if(playlistId > 0 ) {
            Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("Playlist_Song", tbColumns, "Playlist_Song.PlaylistId == " + playlistId);

            if (cursor.moveToFirst()) {
                do {
                    PlaylistSong playlistSong = new PlaylistSong();
                    playlistSong._id = cursor.getInt(cursor.getColumnIndex("_id"));
                    playlistSong.playlistId = cursor.getInt(cursor.getColumnIndex("PlaylistId"));
                    playlistSong.songId = cursor.getInt(cursor.getColumnIndex("SongId"));

                    // Adding song to list
                    songList.add(playlistSong);
                } while (cursor.moveToNext());
            }
            // Closing order matters: the cursor reads from the handle that
            // getAllObjectToCursorByQuery left open.
            cursor.close();
            SQLITEREADER.closeDatabase();
        }
        return  songList;
    }

    // if want to implement query you must call openDatabase() and closeDatabase() when finish.
    public static void InsertNewSongToPlaylistByQuery(PlaylistSong playlistSong)
    {
        // The two ints are concatenated into the statement text, so playlistId 2 and songId 10
        // give VALUES (2,10). A repeated pair is inserted again unless the table itself refuses
        // it.
        if(playlistSong != null)
        {
            SQLITEREADER.openDatabase();
            SQLITEREADER.executeSQL("INSERT INTO Playlist_Song (PlaylistId,SongId)  VALUES (" + playlistSong.playlistId +"," + playlistSong.songId + ")");
            SQLITEREADER.closeDatabase();
        }
    }

    /**
     * A true result only says playlistSong was non-null, because insertObject's result is ignored.
     */
    public static boolean InsertNewSongToPlaylist(PlaylistSong playlistSong)
    {
        boolean finalResult = false;
        if(playlistSong != null )
        {
            SQLITEREADER.openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("PlaylistId", playlistSong.playlistId);
            cv.put("SongId", playlistSong.songId);
            SQLITEREADER.insertObject("Playlist_Song", cv);
            SQLITEREADER.closeDatabase();
            finalResult = true;
        }
        return  finalResult;
    }
    public static boolean DeleteASongFromPlaylistByPlaylistSongId(int id)
    {
        boolean finalResult = false;
        if(id > 0 )
        {
            SQLITEREADER.openDatabase();
            // The where clause targets a single link row by its _id, not the song's id.
            SQLITEREADER.deleteObjectInWhere("Playlist_Song","_id = " + id);
            SQLITEREADER.closeDatabase();
            finalResult = true;
        }
        return  finalResult;
    }
    public static boolean DeleteAllSongFromPlaylistBySongId(int songId)
    {
        boolean finalResult = false;
        if(songId > 0 )
        {
            SQLITEREADER.openDatabase();
            // Clears this song out of all playlists at once.
            SQLITEREADER.deleteObjectInWhere("Playlist_Song","SongId = " + songId);
            SQLITEREADER.closeDatabase();
            finalResult = true;
        }
        return  finalResult;
    }
    public static boolean DeleteAllSongFromPlaylistBySongTitle(String songTitle)
    {
        boolean finalResult = false;
        if(!TextUtils.isEmpty(songTitle) && !songTitle.equals("") )
        {
            // Delegates after a title lookup. The delegate's id > 0 guard decides the result, so a
            // non-positive _id returns false.
            finalResult = DeleteAllSongFromPlaylistBySongId(SongRepository.getSongByTitle(songTitle)._id);
        }
        return  finalResult;
    }
    public static boolean DeleteAllSongInPlaylistByPlaylistId(int playlistId)
    {
        boolean finalResult = false;
        if(playlistId > 0 )
        {
            SQLITEREADER.openDatabase();
            // Empties the playlist's song list; only Playlist_Song is affected.
            SQLITEREADER.deleteObjectInWhere("Playlist_Song","PlaylistId = " + playlistId);
            SQLITEREADER.closeDatabase();
            finalResult = true;
        }
        return  finalResult;
    }
}
