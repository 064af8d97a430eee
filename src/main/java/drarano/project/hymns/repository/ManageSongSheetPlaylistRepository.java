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

/**
 * This class has the same Playlist_Song layout and rules as ManageSongPlaylistRepository, but
 * every call goes through SQLITEREADER_SHEET instead of SQLITEREADER.
 */
public class ManageSongSheetPlaylistRepository {
	public static final String Playlist_song_id = "Playlist_Song._id";
	public static final String playlist_id = "Playlist_Song.PlaylistId";
	public static final String song_title = "Playlist_Song.SongTitle";
	public static final String song_path = "Playlist_Song.SongPath";
	/**
	 * Lấy tất cả bài hát trong playlist của sheet
	 * @param playlistId
	 * @return
	 */
	public static ArrayList<PlaylistSong> getAllSongInPlaylistByPlaylistId(
			int playlistId) {
		ArrayList<PlaylistSong> list = new ArrayList<PlaylistSong>();
		if (playlistId > 0) {
			Cursor c = SQLITEREADER_SHEET.getAllObjectToCursorByQuery(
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
					playlistSong.songPath = path;
					// Rows whose file is missing are skipped but kept in the table.
					if (FileManager.checkFileExisted(path)) {
						list.add(playlistSong);
					}
				} while (c.moveToNext());
			}
			c.close();
			SQLITEREADER_SHEET.closeDatabase();
		}
		return list;
	}
	/**
	 * Lấy tất cả bài hát trong playlist của sheet dưới dạng songObj
	 * @param playlistId
	 * @return
	 */
	public static ArrayList<SongObj> getAllSongObjInPlaylistByPlaylistId(
			int playlistId) {
		ArrayList<SongObj> list = new ArrayList<SongObj>();
		ArrayList<Integer> missingIds = new ArrayList<Integer>();
		if (playlistId > 0) {
			Cursor c = SQLITEREADER_SHEET.getAllObjectToCursorByQuery(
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
			SQLITEREADER_SHEET.closeDatabase();
			for (int id : missingIds) {
				DeleteASongFromPlaylistByPlaylistSongId(id);
			}
		}
		return list;
	}
	
	public static void InsertNewSongToPlaylistByQuery(PlaylistSong song){
		if (song != null) {
			SQLITEREADER_SHEET.openDatabase();
			// The id is concatenated as an int. The title and path are quoted by sqlEscapeString
			// (O'Brien becomes 'O''Brien'), and null becomes SQL NULL.
			SQLITEREADER_SHEET.executeSQL("INSERT INTO Playlist_Song (PlaylistId,SongTitle,SongPath)  VALUES ("
					+ song.playlistId
					+ ","
					+ (song.songTitle == null ? "NULL" : DatabaseUtils.sqlEscapeString(song.songTitle))
					+ ","
					+ (song.songPath == null ? "NULL" : DatabaseUtils.sqlEscapeString(song.songPath))
					+ ")");
			SQLITEREADER_SHEET.closeDatabase();
		}
	}
	/**
	 * Thêm bài hát vào playlist của sheet
	 * @param song
	 * @return
	 */
	public static boolean InsertNewSongToPlaylist(PlaylistSong song) {
		boolean result = false;
		if (song != null) {
			SQLITEREADER_SHEET.openDatabase();
			ContentValues values = new ContentValues();
			values.put("PlaylistId", song.playlistId);
			values.put("SongTitle", song.songTitle);
			values.put("SongPath", song.songPath);
			SQLITEREADER_SHEET.insertObject("Playlist_Song", values);
			SQLITEREADER_SHEET.closeDatabase();
			// This reports true whenever song is non-null. The insert's outcome is not checked.
			result = true;
		}
		return result;
	}
	/**
	 * Xóa 1 baì hát trong playlist của sheet
	 * @param playlistSongId
	 * @return
	 */
	public static boolean DeleteASongFromPlaylistByPlaylistSongId(int playlistSongId) {
		boolean result = false;
		if (playlistSongId > 0) {
			SQLITEREADER_SHEET.openDatabase();
			SQLITEREADER_SHEET.deleteObjectInWhere("Playlist_Song", BaseColumns._ID
					+ " = " + playlistSongId);
			SQLITEREADER_SHEET.closeDatabase();
			result = true;
		}
		return result;
	}
	/**
	 * Xóa 1 bài hát trong nhiểu playlist của sheet
	 * @param songTitle
	 * @return
	 */
	public static boolean DeleteAllSongFromPlaylistBySongTitle(String songTitle) {
		boolean result = false;
		// The match is on exact title text, so the same title is removed from every sheet
		// playlist.
		if (!TextUtils.isEmpty(songTitle) && !songTitle.equals("")) {
			SQLITEREADER_SHEET.openDatabase();
			SQLITEREADER_SHEET.deleteObjectInWhere("Playlist_Song", "SongTitle = "
					+ DatabaseUtils.sqlEscapeString(songTitle));
			SQLITEREADER_SHEET.closeDatabase();
			result = true;
		}
		return result;
	}
	/**
	 * Xóa tất cả bài hát trong 1 playlist của sheet
	 * @param playlistId
	 * @return
	 */
	public static boolean DeleteAllSongInPlaylistByPlaylistId(int playlistId) {
		boolean result = false;
		if (playlistId > 0) {
			SQLITEREADER_SHEET.openDatabase();
			SQLITEREADER_SHEET.deleteObjectInWhere("Playlist_Song", "PlaylistId = "
					+ playlistId);
			SQLITEREADER_SHEET.closeDatabase();
			result = true;
		}
		return result;
	}
	/**
	 * Lấy thông tin bài hát trong playlist theo tên
	 * @param playlistId
	 * @param songTitle
	 * @return
	 */
	public static SongDetailsObj getSongInPlaylistByName(int playlistId, String songTitle){
		SongDetailsObj song = new SongDetailsObj();
		if (playlistId > 0) {
			Cursor c = SQLITEREADER_SHEET.getAllObjectToCursorByQuery(
					"Playlist_Song", new String[] { Playlist_song_id,
							playlist_id, song_title, song_path },
					playlist_id + " == " + playlistId +" AND " + song_title + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(songTitle)));
			// Only the first matching row is read. If no row matches, the file is missing, or
			// playlistId is 0 or less, a blank SongDetailsObj is returned.
			if (c.moveToFirst()) {
				String path = c.getString(c.getColumnIndex("SongPath"));
				if (FileManager.checkFileExisted(path)) {
					song.set_id(c.getInt(c
							.getColumnIndex(BaseColumns._ID)));
					song.setName(c.getString(c
							.getColumnIndex("SongTitle")));
					song.setAudioUrl(path);
				}
			}
			c.close();
			SQLITEREADER_SHEET.closeDatabase();
		}
		return song;
	}
}
