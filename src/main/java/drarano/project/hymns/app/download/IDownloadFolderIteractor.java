/*
 * Declares reading the downloaded folders as catalog entries and deleting one folder by name,
 * reporting success.
 */
package drarano.project.hymns.app.download;

import drarano.project.hymns.datamodel.MyCatalog;

import java.util.ArrayList;

public interface IDownloadFolderIteractor {
    ArrayList<MyCatalog> getAllFolderFromStorage();
    boolean deleteFolder(String folder);
}
