/*
 * Manages the Playlist_Song link table, where each row pairs a PlaylistId with a SongId, in the
 * database reached through SQLITEREADER_SHEET. The read returns a playlist's link rows, and the
 * writes add one pair or delete rows by link id, by song, by song title or by playlist. Each write
 * opens the database, runs one statement and closes it. It reports true once its argument passes
 * its check, whether or not a row was affected.
 */
package drarano.project.hymns.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import drarano.project.hymns.datamodel.PlaylistSong;

import java.util.ArrayList;

public class PlaylistSheetSongRepository {

    /**
     * Qualified names used only as selection columns; the cursor is read back by the bare names
     * _id, PlaylistId and SongId.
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
        // A non-positive id returns an empty list without opening the database. For playlistId 5
        // the filter reads "Playlist_Song.PlaylistId == 5", and SQLite treats == as equality.
        if(playlistId > 0 ) {
            Cursor cursor = SQLITEREADER_SHEET.getAllObjectToCursorByQuery("Playlist_Song", tbColumns, "Playlist_Song.PlaylistId == " + playlistId);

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
            // The query call opened the database, so it is closed here, after the cursor.
            cursor.close();
            SQLITEREADER_SHEET.closeDatabase();
        }
        return  songList;
    }

    // if want to implement query you must call openDatabase() and closeDatabase() when finish.
    public static void InsertNewSongToPlaylistByQuery(PlaylistSong playlistSong)
    {
        // For playlistId 3 and songId 42 the statement ends in VALUES (3,42). Nothing here checks
        // whether that pair is already present.
        if(playlistSong != null)
        {
            SQLITEREADER_SHEET.openDatabase();
            SQLITEREADER_SHEET.executeSQL("INSERT INTO Playlist_Song (PlaylistId,SongId)  VALUES (" + playlistSong.playlistId +"," + playlistSong.songId + ")");
            SQLITEREADER_SHEET.closeDatabase();
        }
    }
    /**
     * A true result means only that playlistSong was non-null. The insert result is not read.
     */
    public static boolean InsertNewSongToPlaylist(PlaylistSong playlistSong)
    {
        boolean finalResult = false;
        if(playlistSong != null )
        {
            SQLITEREADER_SHEET.openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("PlaylistId", playlistSong.playlistId);
            cv.put("SongId", playlistSong.songId);
            SQLITEREADER_SHEET.insertObject("Playlist_Song", cv);
            SQLITEREADER_SHEET.closeDatabase();
            finalResult = true;
        }
        return  finalResult;
    }
    public static boolean DeleteASongFromPlaylistByPlaylistSongId(int id)
    {
        boolean finalResult = false;
        if(id > 0 )
        {
            SQLITEREADER_SHEET.openDatabase();
            // Matches the link row's own _id, so it removes one song from one playlist.
            SQLITEREADER_SHEET.deleteObjectInWhere("Playlist_Song","_id = " + id);
            SQLITEREADER_SHEET.closeDatabase();
            finalResult = true;
        }
        return  finalResult;
    }
    public static boolean DeleteAllSongFromPlaylistBySongId(int songId)
    {
        boolean finalResult = false;
        if(songId > 0 )
        {
            SQLITEREADER_SHEET.openDatabase();
            // Removes the song from every playlist that holds it.
            SQLITEREADER_SHEET.deleteObjectInWhere("Playlist_Song","SongId = " + songId);
            SQLITEREADER_SHEET.closeDatabase();
            finalResult = true;
        }
        return  finalResult;
    }
    public static boolean DeleteAllSongFromPlaylistBySongTitle(String songTitle)
    {
        boolean finalResult = false;
        if(!TextUtils.isEmpty(songTitle) && !songTitle.equals("") )
        {
            // The found song's _id goes through the id > 0 check of
            // DeleteAllSongFromPlaylistBySongId, so a non-positive _id gives false and no delete.
            finalResult = DeleteAllSongFromPlaylistBySongId(SongRepository.getSongByTitle(songTitle)._id);
        }
        return  finalResult;
    }
    public static boolean DeleteAllSongInPlaylistByPlaylistId(int playlistId)
    {
        boolean finalResult = false;
        if(playlistId > 0 )
        {
            SQLITEREADER_SHEET.openDatabase();
            // Only Playlist_Song rows are deleted; no other table is touched.
            SQLITEREADER_SHEET.deleteObjectInWhere("Playlist_Song","PlaylistId = " + playlistId);
            SQLITEREADER_SHEET.closeDatabase();
            finalResult = true;
        }
        return  finalResult;
    }
}
