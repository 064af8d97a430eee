/*
 * Reads the Catalog table through the shared SQLITEREADER helper and turns each row into a
 * CatalogPlaylist holding its id and name. The lookups by id and by name both reload the whole
 * list and scan it in memory, so each lookup costs one full table read and one database close.
 */
package drarano.project.hymns.repository;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import drarano.project.hymns.datamodel.CatalogPlaylist;

import java.util.ArrayList;

public class CatalogRepository {
	public static final String CatalogIdCol = "Catalog._id";
	public static final String CatalogNameCol = "Catalog.Name";
	public static final String OrderNumberCol ="Catalog.OrderNumber";
	/**
	 * lấy tất cả catalog dạng arraylist
	 * @return ArrayList<CatalogPlaylist> list
	 */
	public static ArrayList<CatalogPlaylist> GetAllCatalogToArrayList(){
		ArrayList<CatalogPlaylist> list = new ArrayList<CatalogPlaylist>();
		// Columns are requested with the Catalog prefix but are read back below by the bare names
		// _id and Name.
		Cursor c = SQLITEREADER.getAllObjectToCursor("Catalog", new String[] {CatalogIdCol,CatalogNameCol}, null, "OrderNumber");
		if(c.moveToFirst()){
			do{
				CatalogPlaylist catalog = new CatalogPlaylist();
				catalog._id = c.getInt(c.getColumnIndex(BaseColumns._ID));
				catalog.Name = c.getString(c.getColumnIndex("Name"));
				list.add(catalog);
			}while(c.moveToNext());
		}
		// The cursor is closed before the database because its rows come from that database.
		c.close();
		SQLITEREADER.closeDatabase();
		return list;
	}
	// lấy catalog
	public static CatalogPlaylist getCatalogById(int catalogId){
		CatalogPlaylist catalog = new CatalogPlaylist();
		// An id of 0 or less, or one not in the table, yields a fresh empty CatalogPlaylist rather
		// than null; if ids repeat, the last match wins.
		if (catalogId > 0) {
			ArrayList<CatalogPlaylist> list = GetAllCatalogToArrayList();
			if (list != null) {
				for (CatalogPlaylist catalogPlaylist : list) {
					if (catalogPlaylist._id == catalogId) {
						catalog = catalogPlaylist;
					}
				}
			}
		}
		return catalog;
	}
	// lấy catalog theo tên
	public static CatalogPlaylist getCatalogByName(String catalogName){
		CatalogPlaylist catalog = new CatalogPlaylist();
		// catalogName must not be null, since equals runs before isEmpty. Both sides are trimmed,
		// so " Hymns " matches a row named "Hymns", and among equal names the last row wins.
		if (!catalogName.equals("") && !TextUtils.isEmpty(catalogName)) {
			ArrayList<CatalogPlaylist> list = GetAllCatalogToArrayList();
			if (list != null && list.size() > 0) {
				for (CatalogPlaylist catalogPlaylist : list) {
					if (catalogPlaylist.Name.trim().equals(catalogName.trim())) {
						catalog = catalogPlaylist;
					}
				}
			}
		}
		return catalog;
	}
}
