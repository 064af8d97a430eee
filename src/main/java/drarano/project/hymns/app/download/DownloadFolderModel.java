package drarano.project.hymns.app.download;

import drarano.project.hymns.R;
import drarano.project.hymns.datamodel.MyCatalog;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.SongManager;

import java.io.File;
import java.util.ArrayList;

/**
 * This ModelImpl class implements the ProvidedModelOps interface,
 * methods in this class will be called by the DownloadFolderPresenter class
 * to handle the data of the download folders.
 *
 * ModelImpl class asks the Presenter for
 * the current activity Context
 */

public class DownloadFolderModel implements MVP_DownloadFolder.ProvidedModelOps {
    // Presenter reference
    private MVP_DownloadFolder.RequiredPresenterOps mPresenter;

    // Simple constructor
    public DownloadFolderModel(MVP_DownloadFolder.RequiredPresenterOps mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * Keeps only storage folders whose trimmed name equals a trimmed catalog_item_name entry, in
     * resource order, while storing the untrimmed name. For example, entries ["A","B"] and folders
     * ["B ","C","A"] give ["A","B "]. With no matches the list is empty.
     */
    @Override
    public ArrayList<MyCatalog> getAllFolderFromStorage() {
        ArrayList<MyCatalog> catalogs = new ArrayList<>();
        // Get all sub folders of the root folder on external storage
        String[] rootFolderArray = FileManager.getAllSubFolderInRootFolderFromExternalStorage();
        String[] localFolderNameArray = mPresenter.getActivityContext().getResources().getStringArray(R.array.catalog_item_name);
        ArrayList<String> rootFolderList = new ArrayList<>();
        for (String folderName: localFolderNameArray) {
            for (int i = 0; i < rootFolderArray.length; i++) {
                if (rootFolderArray[i].trim().equals(folderName.trim())) {
                    rootFolderList.add(rootFolderArray[i]);
                }
            }
        }
        if (rootFolderList.size() > 0) {
            // count the files in each folder
            SongManager songManager = new SongManager();
            for (int i = 0; i < rootFolderList.size(); i++) {
                MyCatalog folder = new MyCatalog();
                folder.setCatalogName(rootFolderList.get(i));
                // The song count is stored as text.
                int songnumber = songManager.getFileNumberInFolder(rootFolderList.get(i));
                folder.setSongNumber(String.valueOf(songnumber));
                catalogs.add(folder);
            }
        }
        return  catalogs;
    }

    @Override
    public boolean deleteFolder(String folderName) {
        // folderName is the untrimmed name from getAllFolderFromStorage, so the path matches the
        // folder on disk.
        File dir = new File(SystemSetting.PATH_DOWNLOAD_ROOT_FOLER + "/" + folderName);
        return FileManager.deleteDir(dir);
    }
}
