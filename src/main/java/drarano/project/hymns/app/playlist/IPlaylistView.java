/*
 * Screen actions the presenter drives: binding the list into a root view, opening a playlist,
 * showing the create/edit or remove dialogs, and replacing the list data.
 */
package drarano.project.hymns.app.playlist;

import android.view.View;

import drarano.project.hymns.datamodel.CatalogPlaylist;

import java.util.ArrayList;

public interface IPlaylistView {

    public void loadPlaylistListView(View view, ArrayList<CatalogPlaylist> arrayList);
    public void gotoPlaylistDetails(int position);

    public void showCreateEditForm(int position);
    public void showRemoveAlert(int position);

    public void refreshPlaylistData(ArrayList<CatalogPlaylist> arrayList);

}
