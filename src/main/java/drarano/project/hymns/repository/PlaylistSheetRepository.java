/*
 * Reads and edits rows of the Playlist table in the database reached through SQLITEREADER_SHEET.
 * The id lookup reuses the full-table read and scans it, while each write opens the database,
 * makes one change and closes it. Write methods return true once their input passes its check,
 * whatever the database did.
 */
package drarano.project.hymns.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import drarano.project.hymns.datamodel.CatalogPlaylist;

import java.util.ArrayList;

public class PlaylistSheetRepository {

    /**
     * Selected with the table prefix, but the cursor reports them as _id and Name, which are the
     * names the lookups below use.
     */
    public static final String PlaylistIdCol = "Playlist._id";
    public static final String PlaylistNameCol = "Playlist.Name";

    public static ArrayList<CatalogPlaylist> getAllPlaylistToArrayList()
    {
        String[] tbColumns = {
                PlaylistIdCol,PlaylistNameCol
        };
        ArrayList<CatalogPlaylist> playlists = new ArrayList<CatalogPlaylist>();
        // This call opens the database and leaves it open, so the cursor must be closed before
        // closeDatabase. A null where clause reads every row, and an empty table gives an empty
        // list.
        Cursor cursor = SQLITEREADER_SHEET.getAllObjectToCursorByQuery("Playlist", tbColumns,null);

        if (cursor.moveToFirst()) {
            do {
                CatalogPlaylist playlist = new CatalogPlaylist();
                playlist._id = cursor.getInt(cursor.getColumnIndex("_id"));
                playlist.Name = cursor.getString(cursor.getColumnIndex("Name"));

                // Adding playlist to list
                playlists.add(playlist);
            } while (cursor.moveToNext());
        }
        cursor.close();
        SQLITEREADER_SHEET.closeDatabase();
        return  playlists;
    }
    public static CatalogPlaylist getPlaylistById(int playlistId)
    {
        CatalogPlaylist playlist = new CatalogPlaylist();
        // Ids of zero or below, or ids with no matching row, return a fresh CatalogPlaylist with
        // default fields. With no break, a later row with the same id would win.
        if(playlistId > 0)
        {
            ArrayList<CatalogPlaylist> playlists = getAllPlaylistToArrayList();
            if (playlists != null && playlists.size() > 0 )
            {
                for (CatalogPlaylist item : playlists) {
                    if (item._id == playlistId) {
                        playlist = item;
                    }
                }
            }
        }
        return  playlist;
    }

    // if want to implement query you must call openDatabase() and closeDatabase() when finish.

    public static void InsertNewPlaylistByQuery(String PlaylistName)
    {
        // TextUtils.isEmpty covers null and the empty string, so a null name skips the insert.
        // This variant gives the caller no result.
        if(!TextUtils.isEmpty(PlaylistName) && !PlaylistName.equals("") )
        {
            SQLITEREADER_SHEET.openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Name", PlaylistName);
            SQLITEREADER_SHEET.insertObject("Playlist", cv);
            SQLITEREADER_SHEET.closeDatabase();
        }
    }
    public static boolean InsertNewPlaylist(String PlaylistName)
    {
        boolean finalResult = false;
        if(!TextUtils.isEmpty(PlaylistName) && !PlaylistName.equals("") )
        {
            SQLITEREADER_SHEET.openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Name", PlaylistName);
            SQLITEREADER_SHEET.insertObject("Playlist", cv);
            SQLITEREADER_SHEET.closeDatabase();
            // Set without reading insertObject's result, so true only means the name was
            // non-empty.
            finalResult = true;
        }
        return  finalResult;
    }

    public static boolean UpdatePlaylist(CatalogPlaylist newPlaylist)
    {
        boolean finalResult = false;
        // newPlaylist itself must be non-null. For _id 7 the where clause is "_id = 7"; if no row
        // has that id nothing changes and true is still returned.
        if(!TextUtils.isEmpty(newPlaylist.Name) && !newPlaylist.Name.equals("") )
        {
            ContentValues cvUpdate = new ContentValues();
            cvUpdate.put("Name", newPlaylist.Name);
            SQLITEREADER_SHEET.openDatabase();
            SQLITEREADER_SHEET.updateObjectInWhere("Playlist","_id = " + newPlaylist._id , cvUpdate);
            SQLITEREADER_SHEET.closeDatabase();
            finalResult = true;
        }
        return  finalResult;
    }

    public static boolean DeletePlaylistById(int playlistID)
    {
        boolean finalResult = false;
        if(playlistID > 0 )
        {
            // Runs before this method opens the database and before the Playlist row is deleted.
            ManageSongSheetPlaylistRepository.DeleteAllSongInPlaylistByPlaylistId(playlistID);
            SQLITEREADER_SHEET.openDatabase();
            SQLITEREADER_SHEET.deleteObjectInWhere("Playlist","_id = " + playlistID);
            SQLITEREADER_SHEET.closeDatabase();
            finalResult = true;
        }
        return  finalResult;
    }
}
