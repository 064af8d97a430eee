/*
 * Supplies the list data for the sheet catalog screen from two sources: the subfolders of the
 * sheet folder on storage, or the playlists held by PlaylistSheetRepository. The presenter calls
 * it synchronously and refreshes the view only when a playlist write returns true. The presenter
 * reference passed in is only stored.
 */
package drarano.project.hymns.app.sheet.ListCatalog;

import drarano.project.hymns.app.sheet.ListCatalog.MVP_ListSheetCatalog.ProvidedModelOps;
import drarano.project.hymns.app.sheet.ListCatalog.MVP_ListSheetCatalog.RequiredPresenterOps;
import drarano.project.hymns.datamodel.CatalogPlaylist;
import drarano.project.hymns.repository.PlaylistSheetRepository;
import drarano.project.hymns.setting.SystemSetting;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class ListSheetCatalogModel implements ProvidedModelOps
{
    private RequiredPresenterOps mPresenter;
    private int sheetType;

    public ListSheetCatalogModel(RequiredPresenterOps mPresenter)
    {
        this.mPresenter=mPresenter;
    }

    // Hàm lấy danh sách các catalog cho việc đổ vào ListView
    @Override
    public ArrayList<CatalogPlaylist> getAllCatalogSheet()
    {
        // Each direct subfolder becomes one entry carrying only its name, plain files are skipped,
        // and the order is whatever listFiles returns. A missing or unreadable folder gives an
        // empty list, never null.
        File sheetFolder=new File(SystemSetting.PATH_SHEET_FOLDER);
        ArrayList<CatalogPlaylist> listCatalog=new ArrayList<CatalogPlaylist>();

        if(sheetFolder.exists())
        {
            File[] entries=sheetFolder.listFiles();

            // listFiles() trả về null khi không đọc được thư mục.
            if(entries!=null)
            {
                for (final File fileEntry : entries)
                {
                    if (fileEntry.isDirectory())
                    {
                        CatalogPlaylist c = new CatalogPlaylist();
                        c.setName(fileEntry.getName());
                        listCatalog.add(c);
                    }
                }
            }
        }
        return listCatalog;
    }

    // Lấy tất cả Playlist.
    @Override
    public ArrayList<CatalogPlaylist> getAllPlaylistSheet()
    {
        // Returns the same element type as the folder list, so one adapter can show either source.
        return PlaylistSheetRepository.getAllPlaylistToArrayList();
    }

    // Tạo mới một playlist.
    @Override
    public boolean insertPlaylist(String playlistName)
    {
        // true means the insert succeeded, and only then does the presenter reload the list.
        return PlaylistSheetRepository.InsertNewPlaylist(playlistName);
    }

    // Cập nhật playlist.
    @Override
    public boolean editPlaylist(CatalogPlaylist playlist)
    {
        return PlaylistSheetRepository.UpdatePlaylist(playlist);
    }

    // Xóa một playlist.
    @Override
    public boolean removePlaylist(int playlistID)
    {
        return PlaylistSheetRepository.DeletePlaylistById(playlistID);
    }

    // Lọc tên file là *.pdf.
    static class FileExtensionFilter implements FilenameFilter
    {
        public boolean accept(File dir, String name)
        {
            // A case-sensitive check on two spellings: "a.pdf" and "A.PDF" pass, while "a.Pdf"
            // does not.
            return (name.endsWith(".pdf") || name.endsWith(".PDF"));
        }
    }
}
