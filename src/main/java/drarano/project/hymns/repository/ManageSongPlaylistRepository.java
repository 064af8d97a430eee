/*
 * Manages the Playlist_Song table, where each row ties a playlist id to a song title and the path
 * of its audio file. Reads build PlaylistSong, SongObj or SongDetailsObj objects and filter rows
 * through FileManager.checkFileExisted, so songs whose file is gone never reach callers; the
 * SongObj read also deletes those rows. Writes open the shared SQLITEREADER database, run one
 * statement and close it again, so each call is its own open and close cycle.
 */
package drarano.project.hymns.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.BaseColumns;
import android.text.TextUtils;

import drarano.project.hymns.datamodel.PlaylistSong;
import drarano.project.hymns.dataprovider.model.SongDetailsObj;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.utils.FileManager;

import java.util.ArrayList;

public class ManageSongPlaylistRepository {
	public static final String Playlist_song_id = "Playlist_Song._id";
	public static final String playlist_id = "Playlist_Song.PlaylistId";
	public static final String song_title = "Playlist_Song.SongTitle";
	public static final String song_path = "Playlist_Song.SongPath";

	/**
	 * Returns the playlist's rows whose file still exists. The path is read only for that check,
	 * so the returned objects carry id, playlist id and title but no songPath. Rows with a missing
	 * file stay in the table. An id of 0 or less gives an empty list.
	 */
	public static ArrayList<PlaylistSong> getAllSongInPlaylistByPlaylistId(
			int playlistId) {
		ArrayList<PlaylistSong> list = new ArrayList<PlaylistSong>();
		if (playlistId > 0) {
			Cursor c = SQLITEREADER.getAllObjectToCursorByQuery(
					"Playlist_Song", new String[] { Playlist_song_id,
							playlist_id, song_title, song_path },
					playlist_id + " == " + playlistId);
			if (c.moveToFirst()) {
				do {
					PlaylistSong playlistSong = new PlaylistSong();
					playlistSong._id = c.getInt(c
							.getColumnIndex(BaseColumns._ID));
					playlistSong.playlistId = c.getInt(c
							.getColumnIndex("PlaylistId"));
					playlistSong.songTitle = c.getString(c
							.getColumnIndex("SongTitle"));
					String path = c.getString(c.getColumnIndex("SongPath"));
					if (FileManager.checkFileExisted(path)) {
						list.add(playlistSong);
					}
				} while (c.moveToNext());
			}
			c.close();
			SQLITEREADER.closeDatabase();
		}
		return list;
	}
	/**
	 * Lấy tất cả bài hát dạng songobj trong 1 playlist
	 * @param playlistId
	 * @return
	 */
	public static ArrayList<SongObj> getAllSongObjInPlaylistByPlaylistId(
			int playlistId) {
		ArrayList<SongObj> list = new ArrayList<SongObj>();
		// Ids of rows whose file is missing, gathered during the scan and deleted after it.
		ArrayList<Integer> missingIds = new ArrayList<Integer>();
		if (playlistId > 0) {
			Cursor c = SQLITEREADER.getAllObjectToCursorByQuery(
					"Playlist_Song", new String[] { Playlist_song_id,
							playlist_id, song_title, song_path },
					playlist_id + " == " + playlistId);
			if (c.moveToFirst()) {
				do {
					SongObj song = new SongObj();
					song.set_id(c.getInt(c
							.getColumnIndex(BaseColumns._ID)));
					song.setName(c.getString(c
							.getColumnIndex("SongTitle")));
					String path = c.getString(c.getColumnIndex("SongPath"));
					if (FileManager.checkFileExisted(path)) {
						list.add(song);
					}else {
						// A missing file removes this row of this playlist alone, once the cursor
						// and the database are closed. The song is also left out of the result.
						missingIds.add(song.get_id());
					}
				} while (c.moveToNext());
			}
			c.close();
			SQLITEREADER.closeDatabase();
			// Each delete opens and closes the database itself, so it runs only after the cursor
			// is closed; deleting inside the loop would close the database under the open cursor.
			for (int id : missingIds) {
				DeleteASongFromPlaylistByPlaylistSongId(id);
			}
		}
		return list;
	}
	
	/**
	 * Builds the INSERT as text. sqlEscapeString wraps a value in single quotes and doubles any
	 * inside it, so a title It's becomes 'It''s'. A null title or path is written as SQL NULL, and
	 * the playlist id goes in as a bare number.
	 */
	public static void InsertNewSongToPlaylistByQuery(PlaylistSong song){
		if (song != null) {
			SQLITEREADER.openDatabase();
			SQLITEREADER.executeSQL("INSERT INTO Playlist_Song (PlaylistId,SongTitle,SongPath)  VALUES ("
					+ song.playlistId
					+ ","
					+ (song.songTitle == null ? "NULL" : DatabaseUtils.sqlEscapeString(song.songTitle))
					+ ","
					+ (song.songPath == null ? "NULL" : DatabaseUtils.sqlEscapeString(song.songPath))
					+ ")");
			SQLITEREADER.closeDatabase();
		}
	}
	/**
	 * Thêm bài hát mới vào playlist
	 * @param song
	 * @return
	 */
	public static boolean InsertNewSongToPlaylist(PlaylistSong song) {
		// Returns true whenever song is non-null, since the outcome of insertObject is not
		// checked; a null title or path is put into ContentValues and stored as NULL.
		boolean result = false;
		if (song != null) {
			SQLITEREADER.openDatabase();
			ContentValues values = new ContentValues();
			values.put("PlaylistId", song.playlistId);
			values.put("SongTitle", song.songTitle);
			values.put("SongPath", song.songPath);
			SQLITEREADER.insertObject("Playlist_Song", values);
			SQLITEREADER.closeDatabase();
			result = true;
		}
		return result;
	}
	/**
	 * Xóa 1 bài hát từ playlist
	 * @param playlistSongId
	 * @return
	 */
	public static boolean DeleteASongFromPlaylistByPlaylistSongId(int playlistSongId) {
		boolean result = false;
		// The delete targets one row by its own _id, so the same song in other playlists is kept.
		// True comes back for any positive id, even one that matches no row.
		if (playlistSongId > 0) {
			SQLITEREADER.openDatabase();
			SQLITEREADER.deleteObjectInWhere("Playlist_Song", BaseColumns._ID
					+ " = " + playlistSongId);
			SQLITEREADER.closeDatabase();
			result = true;
		}
		return result;
	}
	/**
	 * Xóa 1 bài hát có trong nhiều playlist
	 * @param songTitle
	 * @return
	 */
	public static boolean DeleteAllSongFromPlaylistBySongTitle(String songTitle) {
		boolean result = false;
		// Removes every row with exactly this title across all playlists. A null or empty title
		// returns false without opening the database.
		if (!TextUtils.isEmpty(songTitle) && !songTitle.equals("")) {
			SQLITEREADER.openDatabase();
			SQLITEREADER.deleteObjectInWhere("Playlist_Song", "SongTitle = "
					+ DatabaseUtils.sqlEscapeString(songTitle));
			SQLITEREADER.closeDatabase();
			result = true;
		}
		return result;
	}
	/**
	 * Xóa tất cả bài hát trong 1 playlist
	 * @param playlistId
	 * @return
	 */
	public static boolean DeleteAllSongInPlaylistByPlaylistId(int playlistId) {
		boolean result = false;
		if (playlistId > 0) {
			SQLITEREADER.openDatabase();
			SQLITEREADER.deleteObjectInWhere("Playlist_Song", "PlaylistId = "
					+ playlistId);
			SQLITEREADER.closeDatabase();
			result = true;
		}
		return result;
	}
	
	/**
	 * The title passes through String.valueOf, so a null title is searched as the text null.
	 */
	public static SongDetailsObj getSongInPlaylistByName(int playlistId, String songTitle){
		SongDetailsObj song = null;
		if (playlistId > 0) {
			Cursor c = SQLITEREADER.getAllObjectToCursorByQuery(
					"Playlist_Song", new String[] { Playlist_song_id,
							playlist_id, song_title, song_path },
					playlist_id + " == " + playlistId +" AND " + song_title + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(songTitle)));
			// Only the first matching row is used. If its file is missing, or nothing matches, or
			// playlistId is 0 or less, the result is null.
			if (c.moveToFirst()) {
				String path = c.getString(c.getColumnIndex("SongPath"));
				if (FileManager.checkFileExisted(path)) {
					song = new SongDetailsObj();
					song.set_id(c.getInt(c
							.getColumnIndex(BaseColumns._ID)));
					song.setName(c.getString(c
							.getColumnIndex("SongTitle")));
					song.setAudioUrl(path);
				}
			}
			c.close();
			SQLITEREADER.closeDatabase();
		}
		return song;
	}
}
