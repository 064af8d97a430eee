/*
 * Sits between the fragment and the model. The fragment forwards the view creation, tap and
 * playlist-edit events. The presenter picks the data source by sheet type, pushes the lists back
 * to the view, and opens the sheet list screen. The model must be attached with setModel before
 * onCreateView, since loading and the submit handlers use it.
 */
package drarano.project.hymns.app.sheet.ListCatalog;

import android.content.Context;
import android.support.v4.app.Fragment;

import drarano.project.hymns.app.sheet.ListCatalog.MVP_ListSheetCatalog.ProvidedModelOps;
import drarano.project.hymns.app.sheet.ListCatalog.MVP_ListSheetCatalog.RequiredViewOps;
import drarano.project.hymns.app.sheet.ListSheet.ListSheetFragment;
import drarano.project.hymns.datamodel.CatalogPlaylist;
import drarano.project.hymns.utils.Utilities;

public class ListSheetCatalogPresenter implements
        MVP_ListSheetCatalog.RequiredPresenterOps,
        MVP_ListSheetCatalog.ProvidedPresenterOps
{
    private RequiredViewOps mView;
    private ProvidedModelOps mModel;
    private int sheetType;

    public ListSheetCatalogPresenter(RequiredViewOps view,int sheetType)
    {
        mView=view;
        this.sheetType=sheetType;
    }

    public void setModel(ProvidedModelOps model)
    {
        mModel=model;
    }

    @Override
    public Context getAppContext()
    {
        return mView.getAppContext();
    }

    @Override
    public Context getActivityContext()
    {
        return mView.getActivityContext();
    }

    @Override
    public void onCreateView()
    {
        // Only SHEET_TYPE_CATALOG loads folders; any other value, including a missing 0, loads
        // playlists.
        if(sheetType==ListSheetCatalogFragment.SHEET_TYPE_CATALOG)
            mView.loadListSheet(mModel.getAllCatalogSheet());
        else
            mView.loadListSheet(mModel.getAllPlaylistSheet());
    }

    @Override
    public void onclickItem(CatalogPlaylist catalogPlaylist)
    {
        // The tapped entry goes to the next screen with the matching type, so that screen knows
        // whether the entry names a folder or a playlist; getActivityContext supplies the activity
        // used for the replacement.
        Fragment f= (sheetType==ListSheetCatalogFragment.SHEET_TYPE_CATALOG
                ?ListSheetFragment.newInstance(catalogPlaylist, ListSheetCatalogFragment.SHEET_TYPE_CATALOG)
                :ListSheetFragment.newInstance(catalogPlaylist, ListSheetCatalogFragment.SHEET_TYPE_PLAYLIST));

        Utilities.replaceFragment(f,getActivityContext());
    }

    @Override
    public void onSubmitCreatePlaylist(String playlistName)
    {
        // After a successful write the list is reloaded from the playlist source. On false the
        // view keeps its current list and no message is shown.
        if(mModel.insertPlaylist(playlistName))
            mView.refreshPlaylistData(mModel.getAllPlaylistSheet());
    }

    @Override
    public void onSubmitEditPlaylist(CatalogPlaylist pl)
    {
        if(mModel.editPlaylist(pl))
            mView.refreshPlaylistData(mModel.getAllPlaylistSheet());
    }

    @Override
    public void onSubmitRemovePlaylist(int playlistID)
    {
        if(mModel.removePlaylist(playlistID))
            mView.refreshPlaylistData(mModel.getAllPlaylistSheet());
    }
}
