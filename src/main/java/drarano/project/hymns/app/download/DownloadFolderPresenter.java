package drarano.project.hymns.app.download;

import android.content.Context;
import android.view.View;

/**
 * This Presenter class implementing both ProvidedPresenterOps and
 * RequiredPresenterOps to get injected with View and Model references, and to handle all calls from the View via the
 * ProvidedPresenterOps interface.
 */
public class DownloadFolderPresenter implements MVP_DownloadFolder.ProvidedPresenterOps,
        MVP_DownloadFolder.RequiredPresenterOps {
    /**
     * View reference
     */
    private MVP_DownloadFolder.RequiredViewOps mView;

    /**
     * Model reference
     */
    private MVP_DownloadFolder.ProvidedModelOps mModel;

    // Constructor
    public DownloadFolderPresenter(MVP_DownloadFolder.RequiredViewOps mView) {
        this.mView = mView;
    }

    /**
     * Set the ModelImpl into the presenter.
     */
    public void setModel(MVP_DownloadFolder.ProvidedModelOps downloadFolderModel) {
        // Must be called before onCreateView, which dereferences mModel.
        mModel = downloadFolderModel;
    }


    @Override
    public void onCreateView(View v) {

        // Reads storage on the calling thread and then binds the result into the view.
        mView.initFolderListViewWithData(v, mModel.getAllFolderFromStorage());
    }

    @Override
    public void onClickFolderItem(int position) {
        mView.navigateToFolderDetails(position);
    }

    @Override
    public void onContextSelectRemoveFolder(int position) {
        mView.showRemoveFolderItemAlert(position);
    }

    @Override
    public void onSubmitRemoveFolder(String folderName, int position) {
        // delete the folder from storage
        boolean result = mModel.deleteFolder(folderName);
        // The row is removed only when deletion reports success, so a failed delete leaves it
        // visible.
        if (result) {// remove item in listview
            mView.removeFolderItemInListview(position);
        }
    }

    @Override
    public Context getAppContext() {
        // Forwarded to the view; the model reaches resources through these.
        return mView.getAppContext();
    }

    @Override
    public Context getActivityContext() {
        return mView.getActivityContext();
    }
}
