/*
 * Reads the Catalog_Song link table, which pairs catalog ids with song ids, and returns its rows
 * as CatalogSong objects. Rows can be fetched by catalog id, or by catalog name after
 * CatalogRepository resolves that name to an id. The count method simply measures the id-based
 * list. Each read closes the shared database when it is done.
 */
package drarano.project.hymns.repository;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import drarano.project.hymns.datamodel.CatalogPlaylist;
import drarano.project.hymns.datamodel.CatalogSong;

import java.util.ArrayList;

public class CatalogSongRepository {
	public static final String catalog_song_id = "Catalog_Song._id";
	public static final String catalog_id = "Catalog_Song.CatalogId";
	public static final String song_id = "Catalog_Song.SongId";
	/**
	 * Lấy tất cả bài hát trong 1 catalog
	 * @param catalogId
	 * @return
	 */
	public static ArrayList<CatalogSong> getAllSongInCatalog(int catalogId){
		ArrayList<CatalogSong> list = new ArrayList<CatalogSong>();
		// For an id of 0 or less the method returns an empty list without touching the database.
		// The filter is built as text, so id 7 gives Catalog_Song.CatalogId == 7.
		if (catalogId > 0) {
			Cursor c = SQLITEREADER.getAllObjectToCursorByQuery("Catalog_Song",
					new String[] { catalog_song_id, catalog_id, song_id },
					catalog_id + " == " + catalogId);
			if (c.moveToFirst()) {
				do {
					CatalogSong catalogSong = new CatalogSong();
					catalogSong._id = c.getInt(c.getColumnIndex(BaseColumns._ID));
					catalogSong.catalogId = c.getInt(c.getColumnIndex("CatalogId"));
					catalogSong.songId = c.getInt(c.getColumnIndex("SongId"));
					list.add(catalogSong);
				} while (c.moveToNext());
			}
			c.close();
			SQLITEREADER.closeDatabase();
		}
		return list;
	}
	/**
	 * Lấy tất cả bài hát trong 1 catalog theo tên của catalog
	 * @param catalogName
	 * @return
	 */
	public static ArrayList<CatalogSong>  getAllSongInCatalogByCatalogName(String catalogName){
		ArrayList<CatalogSong> list = new ArrayList<CatalogSong>();
		if (!catalogName.equals("") && !TextUtils.isEmpty(catalogName)) {
			// This lookup opens and closes the database on its own before the query below runs. An
			// unknown name still yields a CatalogPlaylist, and its _id is used as is. catalogName
			// must not be null.
			CatalogPlaylist catalog = CatalogRepository.getCatalogByName(catalogName);
			int catalogId = catalog._id;
			Cursor c = SQLITEREADER.getAllObjectToCursorByQuery("Catalog_Song",
					new String[] { catalog_song_id, catalog_id, song_id },
					catalog_id + " == " + catalogId);
			if (c.moveToFirst()) {
				do {
					CatalogSong catalogSong = new CatalogSong();
					catalogSong._id = c.getInt(c.getColumnIndex(BaseColumns._ID));
					catalogSong.catalogId = c.getInt(c.getColumnIndex("CatalogId"));
					catalogSong.songId = c.getInt(c.getColumnIndex("SongId"));
					list.add(catalogSong);
				} while (c.moveToNext());
			}
			c.close();
			SQLITEREADER.closeDatabase();
		}
		return list;
	}
	/**
	 * Lấy ra số lượng bài hát trong catalog
	 * @param catalogId
	 * @return
	 */
	public static int getSongNumberInCatalog(int catalogId){
		int songNumber = 0;
		// Counting loads every linked row, so a catalog with 40 songs builds 40 objects just to
		// return 40; an id of 0 or less gives 0.
		songNumber = getAllSongInCatalog(catalogId).size();
		return songNumber;
	}
}
