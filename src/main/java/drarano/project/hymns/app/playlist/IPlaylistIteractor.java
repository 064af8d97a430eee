/*
 * Storage contract for playlists: load all, create by name, save an edited entry, delete by id;
 * booleans report success.
 */
package drarano.project.hymns.app.playlist;

import drarano.project.hymns.datamodel.CatalogPlaylist;

import java.util.ArrayList;

public interface IPlaylistIteractor {
    public ArrayList<CatalogPlaylist> getAllPlaylist();
    public boolean insertPlaylist(String pName);
    public boolean editPlaylist(CatalogPlaylist mPlaylist);
    public boolean removePlaylist(int playlist_id);

}
