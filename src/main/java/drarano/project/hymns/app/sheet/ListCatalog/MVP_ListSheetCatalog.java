/*
 * Groups the four contracts that wire the sheet catalog screen. The view calls the presenter
 * through ProvidedPresenterOps, and the presenter calls the model through ProvidedModelOps and the
 * view through RequiredViewOps. The model holds a RequiredPresenterOps for contexts.
 */
package drarano.project.hymns.app.sheet.ListCatalog;

import android.content.Context;

import drarano.project.hymns.datamodel.CatalogPlaylist;

import java.util.ArrayList;

public class MVP_ListSheetCatalog
{
    public interface ProvidedPresenterOps
    {
        void onCreateView();

        void onclickItem(CatalogPlaylist catalogPlaylist);

        void onSubmitCreatePlaylist(String playlistName);

        void onSubmitEditPlaylist(CatalogPlaylist playlist);

        /**
         * Takes the stored id of the playlist, not its position in the list.
         */
        void onSubmitRemovePlaylist(int playlistID);
    }

    public interface RequiredPresenterOps
    {
        Context getAppContext();

        Context getActivityContext();
    }

    public interface ProvidedModelOps
    {
        ArrayList<CatalogPlaylist> getAllCatalogSheet();

        ArrayList<CatalogPlaylist> getAllPlaylistSheet();

        boolean insertPlaylist(String playlistName);

        boolean editPlaylist(CatalogPlaylist playlist);

        boolean removePlaylist(int playlistID);
    }

    public interface RequiredViewOps
    {
        Context getAppContext();

        Context getActivityContext();

        void loadListSheet(ArrayList<CatalogPlaylist> catalogPlaylists);

        void refreshPlaylistData(ArrayList<CatalogPlaylist> allPlaylistSheet);

        void gotoPlaylistDetails(int catalogPlaylistID);

        void showRemoveAlert(int p);

        /**
         * A negative p opens a create form; otherwise p is the row to edit.
         */
        void showCreateEditForm(int p);
    }
}
