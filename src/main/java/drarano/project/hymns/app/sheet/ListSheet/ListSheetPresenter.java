/*
 * Sits between the list fragment and its model: it chooses the data source by sheet type and
 * passes delete requests down to the model. The fragment constructs it with the view and sheet
 * type. setModel must be called before onCreateView or onSubmitAlertToDeleteSongInPlaylist, since
 * both rely on the model.
 */
package drarano.project.hymns.app.sheet.ListSheet;

import android.content.Context;

import drarano.project.hymns.app.sheet.ListCatalog.ListSheetCatalogFragment;

public class ListSheetPresenter  implements MVP_ListSheet.RequiredPresenterOps, MVP_ListSheet.ProvidedPresenterOps {

    private MVP_ListSheet.ProvidedModelOps mModel;

    private MVP_ListSheet.RequiredViewOps mView;

    private int sheetType;

    public ListSheetPresenter(MVP_ListSheet.RequiredViewOps mView, int sheetType) {
        this.mView = mView;
        this.sheetType = sheetType;
    }

    public void setModel(MVP_ListSheet.ProvidedModelOps mModel) {
        this.mModel = mModel;
    }

    @Override
    public Context getAppContext() {
        return mView.getAppContext();
    }

    @Override
    public Context getActivityContext() {
        return mView.getActivityContext();
    }

    @Override
    public void onCreateView(int playlistId, String catalogName) {
        // Playlists are loaded by id from the repository. Any other type is read as a catalog
        // folder named catalogName, and playlistId goes unused.
        if (sheetType == ListSheetCatalogFragment.SHEET_TYPE_PLAYLIST) {
            mView.loadSongList(mModel.getAllSongSheetInPlaylist(playlistId));
        } else {
            mView.loadSongList(mModel.getAllSongSheetInCatalog(catalogName));
        }
    }

    @Override
    public boolean onSubmitAlertToDeleteSongInPlaylist(int songId) {
        return mModel.removeSongSheetInPlaylist(songId);
    }

    @Override
    public void onCreatePlaylistView(int playlistId) {

    }

    @Override
    public void onCreateSheetListView(String catalogPlaylistName) {

    }
}
