/*
 * Stores user playlists in the Playlist table, each a row with an id and a name, and reads them
 * back as CatalogPlaylist objects. Lookup by id loads the whole table and scans it. Inserts, the
 * update and the delete each open and close the shared SQLITEREADER database around a single
 * statement. Deleting a playlist first clears its Playlist_Song rows through
 * ManageSongPlaylistRepository, so no song rows are left pointing at a removed id.
 */
package drarano.project.hymns.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.BaseColumns;
import android.text.TextUtils;

import drarano.project.hymns.datamodel.CatalogPlaylist;

import java.util.ArrayList;

public class PlaylistRepository {
	public static final String PlaylistIdCol = "Playlist._id";
	public static final String PlaylistNameCol = "Playlist.Name";
	/**
	 *  Lấy tất cả playlist dạng arraylist
	 * @return ArrayList<CatalogPlaylist> list
	 */
	public static ArrayList<CatalogPlaylist> getAllPlaylistToArrayList(){
		ArrayList<CatalogPlaylist> list = new ArrayList<CatalogPlaylist>();
		Cursor c = SQLITEREADER.getAllObjectToCursorByQuery("Playlist", new String[] {PlaylistIdCol,PlaylistNameCol}, null);
		if(c.moveToFirst()){
			do{
				CatalogPlaylist playlist = new CatalogPlaylist();
				// Read by the bare column names, although the query names them with the Playlist
				// prefix.
				playlist._id = c.getInt(c.getColumnIndex(BaseColumns._ID));
				playlist.Name = c.getString(c.getColumnIndex("Name"));
				list.add(playlist);
			}while(c.moveToNext());
		}
		c.close();
		SQLITEREADER.closeDatabase();
		return list;
	}

	/**
	 * lấy 1 plaidlist bằng id
	 * @param plaidlistId
	 */
	public static CatalogPlaylist getPlaylistById(int plaidlistId){
		CatalogPlaylist catalog = new CatalogPlaylist();
		// An id of 0 or less, or one not found, gives a fresh empty CatalogPlaylist rather than
		// null; if ids repeat, the last match wins.
		if (plaidlistId > 0) {
			ArrayList<CatalogPlaylist> list = getAllPlaylistToArrayList();
			if (list != null && list.size() > 0) {
				for (CatalogPlaylist catalogPlaylist : list) {
					if (catalogPlaylist._id == plaidlistId) {
						catalog = catalogPlaylist;
					}
				}
			}
		}
		return catalog;
	}
	
	public static void InsertNewPlaylistByQuery(String playlistName){
		// The name is quoted by sqlEscapeString, so Morning becomes 'Morning'. An empty or null
		// name inserts nothing.
		if (!TextUtils.isEmpty(playlistName)&& !playlistName.equals("")) {
			SQLITEREADER.openDatabase();
			SQLITEREADER.executeSQL("INSERT INTO Playlist (Name)  VALUES ("	+ DatabaseUtils.sqlEscapeString(playlistName) + ")");
			SQLITEREADER.closeDatabase();
		}
	}
	
	public static boolean InsertNewPlaylist(String playlistName) {
		boolean result = false;
		if (!TextUtils.isEmpty(playlistName) && !playlistName.equals("")) {
			SQLITEREADER.openDatabase();
			ContentValues values = new ContentValues();
			values.put("Name", playlistName);
			SQLITEREADER.insertObject("Playlist", values);
			SQLITEREADER.closeDatabase();
			result = true;
		}
		return result;
	}

	public static boolean UpdatePlaylist(CatalogPlaylist playlist) {
		boolean result = false;
		// playlist must be non-null. Only the name is checked, and the row is picked by
		// playlist._id, so an id with no row changes nothing yet still returns true.
		if (!TextUtils.isEmpty(playlist.Name) && !playlist.Name.equals("")) {
			ContentValues values = new ContentValues();
			values.put("Name", playlist.Name);
			SQLITEREADER.openDatabase();
			SQLITEREADER.updateObjectInWhere("Playlist", BaseColumns._ID + " = "
					+ playlist._id, values);
			SQLITEREADER.closeDatabase();
			result = true;
		}
		return result;
	}
	/**
	 * Xóa playlist bằng id
	 * @param playlistId
	 * @return
	 */
	public static boolean DeletePlaylistById(int playlistId) {
		boolean result = false;
		if (playlistId > 0) {
			// xoa tat ca bai hat trong playlist
			ManageSongPlaylistRepository.DeleteAllSongInPlaylistByPlaylistId(playlistId);
			// The song rows are deleted before this playlist row, and each of the two deletes runs
			// in its own open and close of the database.
			SQLITEREADER.openDatabase();
			SQLITEREADER.deleteObjectInWhere("Playlist", BaseColumns._ID + " = "
					+ playlistId);
			SQLITEREADER.closeDatabase();
			result = true;
		}
		return result;
	}
}
