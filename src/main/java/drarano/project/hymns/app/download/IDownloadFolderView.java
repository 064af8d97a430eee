/*
 * Declares what a download folder view must do: show the folder list, open a folder by position,
 * drop a row and confirm a deletion.
 */
package drarano.project.hymns.app.download;

import android.view.View;

import drarano.project.hymns.datamodel.MyCatalog;

import java.util.ArrayList;

public interface IDownloadFolderView {
    void initFolderListViewWithData(View v, ArrayList<MyCatalog> folders);
    void navigateToFolderDetails(int position);
    void removeFolderItemInListview(int position);
    void showRemoveFolderItemAlert(int position);
}
