/*
 * Events the playlist screen forwards to its presenter: view creation, row taps, menu choices by
 * list position, and the confirmed create, edit and remove submissions from dialogs.
 */
package drarano.project.hymns.app.playlist;

import android.view.View;

import drarano.project.hymns.datamodel.CatalogPlaylist;

public interface IPlaylistPresenter {
    public void onCreateView(View view);
    public void onItemPlaylistClick(int position);
    public void onClickOptionMenuCreateNewPlaylist();
    public void onClickContextMenuEditPlaylist(int position);
    public void onClickContextMenuRemovePlaylist(int position);
    public void onSubmitCreatePlaylist(String playlistName);

    public void onSubmitEditPlaylist(CatalogPlaylist mPlaylist);

    public void onSubmitRemovePlaylist(int playlist_id);
}
