/*
 * Declares the events a download folder view forwards: creation, folder taps, delete requests and
 * confirmed deletions.
 */
package drarano.project.hymns.app.download;

import android.view.View;

public interface IDownloadFolderPresenter {
    void onCreateView(View v);
    void onClickFolderItem(int position);
    void onContextSelectRemoveFolder(int position);
    void onSubmitRemoveFolder(String folderName, int position);
}
