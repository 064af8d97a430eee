/*
 * Routes each playlist operation to one of two static repositories, chosen by the type code fixed
 * at construction: PLAYLIST_TYPE_AUDIO uses PlaylistRepository, and every other value uses
 * PlaylistSheetRepository. Results are passed back unchanged.
 */
package drarano.project.hymns.app.playlist;

import drarano.project.hymns.datamodel.CatalogPlaylist;
import drarano.project.hymns.repository.PlaylistRepository;
import drarano.project.hymns.repository.PlaylistSheetRepository;

import java.util.ArrayList;

public class PlaylistInteractor implements IPlaylistIteractor {

    /**
     * Set only in the constructor, so one interactor touches only one store.
     */
    private int playlist_type;

    public PlaylistInteractor(int playlist_type) {
        this.playlist_type = playlist_type;
    }

    @Override
    public ArrayList<CatalogPlaylist> getAllPlaylist() {
        // Both branches replace this empty list, so the caller gets whatever the repository
        // returns.
        ArrayList<CatalogPlaylist> arrayList = new ArrayList<>();

        if(this.playlist_type == PlaylistFragment.PLAYLIST_TYPE_AUDIO){
            arrayList = PlaylistRepository.getAllPlaylistToArrayList();
        }else{
            arrayList = PlaylistSheetRepository.getAllPlaylistToArrayList();
        }

        return arrayList;

    }

    @Override
    public boolean insertPlaylist(String pName) {
        if (this.playlist_type == PlaylistFragment.PLAYLIST_TYPE_AUDIO) {
            return PlaylistRepository.InsertNewPlaylist(pName);
        }else{
            return PlaylistSheetRepository.InsertNewPlaylist(pName);
        }
    }

    @Override
    public boolean editPlaylist(CatalogPlaylist mPlaylist) {

        if (this.playlist_type == PlaylistFragment.PLAYLIST_TYPE_AUDIO) {
            return PlaylistRepository.UpdatePlaylist(mPlaylist);
        }else{
            return PlaylistSheetRepository.UpdatePlaylist(mPlaylist);
        }
    }

    @Override
    public boolean removePlaylist(int playlist_id) {
        if (this.playlist_type == PlaylistFragment.PLAYLIST_TYPE_AUDIO) {
            // For example, type 2 with id 7 deletes id 7 from the sheet store.
            return PlaylistRepository.DeletePlaylistById(playlist_id);
        }else{
            return PlaylistSheetRepository.DeletePlaylistById(playlist_id);
        }
    }
}
