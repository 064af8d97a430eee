/*
 * Supplies the rows for the sheet list from one of two sources: the repository's entries for a
 * playlist id, or the PDF files found in a catalog folder under SystemSetting.PATH_SHEET_FOLDER.
 * The presenter calls these methods, and deleting a playlist entry is passed on to the repository.
 */
package drarano.project.hymns.app.sheet.ListSheet;

import drarano.project.hymns.datamodel.PlaylistSong;
import drarano.project.hymns.repository.ManageSongSheetPlaylistRepository;
import drarano.project.hymns.setting.SystemSetting;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class ListSheetModel implements MVP_ListSheet.ProvidedModelOps {

    private MVP_ListSheet.RequiredPresenterOps mPresenter;

    public ListSheetModel(MVP_ListSheet.RequiredPresenterOps mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public ArrayList<PlaylistSong> getAllSongSheetInPlaylist(int playlistId) {
        return ManageSongSheetPlaylistRepository.getAllSongInPlaylistByPlaylistId(playlistId);
    }

    @Override
    public ArrayList<PlaylistSong> getAllSongSheetInCatalog(String folderName) {
        return getDataForListview(folderName);
    }

    @Override
    public boolean insertSongSheetToPlaylist(int playlistId, String songId) {
        return false;
    }

    @Override
    public boolean removeSongSheetFromStorage(String folderName , String fileName) {
        return false;
    }

    @Override
    public boolean removeSongSheetInPlaylist(int playlistSongId) {
        return ManageSongSheetPlaylistRepository.DeleteASongFromPlaylistByPlaylistSongId(playlistSongId);
    }

    /**
     * Builds one PlaylistSong per PDF, with its title and full path set; a missing folder gives an
     * empty list rather than null.
     */
    private ArrayList<PlaylistSong> getDataForListview(String folderName) {
        File rootFolder = new File(SystemSetting.PATH_SHEET_FOLDER + "/" + folderName);
        ArrayList<PlaylistSong> sheetNameList = new ArrayList<>();
        if (rootFolder.exists()) {
            // The filter keeps only names ending in .pdf or .PDF, so every name here has a
            // four-character extension to cut off.
            for (File file : rootFolder.listFiles(new FileExtensionFilter())) {
                // file name without the ".pdf" extension
                String fileName = file.getName().substring(0, file.getName().length() - 4);
                PlaylistSong sheet = new PlaylistSong();
                sheet.setSongTitle(fileName);
                sheet.songPath = file.getPath();
                sheetNameList.add(sheet);
            }
        }
        return sheetNameList;
    }


    static class FileExtensionFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return (name.endsWith(".pdf") || name.endsWith(".PDF"));
        }
    }


}
