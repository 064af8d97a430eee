package drarano.project.hymns.app.playlist;

import android.view.View;

import drarano.project.hymns.datamodel.CatalogPlaylist;

/**
 * Links the fragment to storage. After any successful change, and after any rename, it reloads
 * the whole list from storage and hands it to the view rather than patching the current one.
 */
public class PlaylistPresenter implements IPlaylistPresenter {
    IPlaylistView iPlaylistView;
    IPlaylistIteractor iPlaylistIteractor;

    public PlaylistPresenter(IPlaylistView iPlaylistView, int playlist_type) {
        this.iPlaylistView = iPlaylistView;
        // The playlist type is fixed for the presenter's lifetime.
        this.iPlaylistIteractor = new PlaylistInteractor(playlist_type);
    }

    @Override
    public void onCreateView(View view) {
        this.iPlaylistView.loadPlaylistListView(view, this.iPlaylistIteractor.getAllPlaylist());
    }

    @Override
    public void onItemPlaylistClick(int position) {
        this.iPlaylistView.gotoPlaylistDetails(position);
    }

    @Override
    public void onClickOptionMenuCreateNewPlaylist() {
        this.iPlaylistView.showCreateEditForm(-1);
    }

    @Override
    public void onClickContextMenuEditPlaylist(int position) {
        this.iPlaylistView.showCreateEditForm(position);
    }

    @Override
    public void onClickContextMenuRemovePlaylist(int position) {
        this.iPlaylistView.showRemoveAlert(position);
    }

    @Override
    public void onSubmitCreatePlaylist(String playlistName) {
        boolean isOK = this.iPlaylistIteractor.insertPlaylist(playlistName);
        // On failure nothing is reloaded and no message is shown.
        if(isOK){
            iPlaylistView.refreshPlaylistData(this.iPlaylistIteractor.getAllPlaylist());
        }

    }

    @Override
    public void onSubmitEditPlaylist(CatalogPlaylist mPlaylist) {
        // mPlaylist is the list entry the dialog has already renamed, so the list is reloaded
        // from storage even when the save fails, and shows the saved name.
        this.iPlaylistIteractor.editPlaylist(mPlaylist);
        iPlaylistView.refreshPlaylistData(this.iPlaylistIteractor.getAllPlaylist());
    }

    @Override
    public void onSubmitRemovePlaylist(int playlist_id) {
        boolean isOK = this.iPlaylistIteractor.removePlaylist(playlist_id);
        if(isOK){
            iPlaylistView.refreshPlaylistData(this.iPlaylistIteractor.getAllPlaylist());
        }
    }
}
