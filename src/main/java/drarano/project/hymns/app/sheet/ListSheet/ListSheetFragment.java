/*
 * Shows the sheets of one catalog or playlist in a list, opens a tapped sheet in an offline
 * viewer, and deletes a sheet after a confirmation dialog. newInstance packs the sheet type and
 * the catalog id and name into arguments, and onCreate reads them back. onCreateView then builds
 * the presenter and model, and the presenter fills sheetNameList through loadSongList before the
 * adapter is made over it. For a playlist, an options menu item opens a song picker, and deleting
 * removes only the playlist row through the presenter. For a catalog, deleting removes the PDF
 * file from storage.
 */
package drarano.project.hymns.app.sheet.ListSheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.PlaylistSongAdapter;
import drarano.project.hymns.app.Song.IAudioController;
import drarano.project.hymns.app.Song.List.PopupSongListForPlaylist;
import drarano.project.hymns.app.sheet.ListCatalog.ListSheetCatalogFragment;
import drarano.project.hymns.app.sheet.offline.ShowSheetOfflineFragment;
import drarano.project.hymns.datamodel.CatalogPlaylist;
import drarano.project.hymns.datamodel.GlobalVals;
import drarano.project.hymns.datamodel.PlaylistSong;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.repository.ManageSongSheetPlaylistRepository;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.Utilities;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * CLass fragment shows the list of sheets.
 */
public class ListSheetFragment extends Fragment implements MVP_ListSheet.RequiredViewOps, PopupSongListForPlaylist.IPopupSongListDelegate,
        AdapterView.OnItemClickListener {
    /**
     * Argument keys shared by newInstance and onCreate; both sides must use the same key for each
     * value.
     */
    public static final String KEY_SHEET_TYPE = "KEY_SHEET_TYPE";
    public static final String KEY_CATALOG_ID = "KEY_CATALOG_ID";
    public static final String KEY_CATALOG_NAME = "KEY_CATALOG_NAME";
    private PlaylistSongAdapter adapter;
    /**
     * Rows behind the adapter, set by loadSongList during onCreateView; removeSheet removes rows
     * from it by position.
     */
    private ArrayList<PlaylistSong> sheetNameList;
    private int catalogPlaylistId;
    private String catalogPlaylistName;
    /**
     * Compared with ListSheetCatalogFragment.SHEET_TYPE_PLAYLIST to choose playlist behaviour; any
     * other value is handled as a catalog folder.
     */
    private int sheetType;

    private IAudioController iAudioController;
    private MVP_ListSheet.ProvidedPresenterOps mPresenter;

    /**
     * Create the fragment through this method, because onCreate reads all three values from the
     * arguments; catalogPlaylist must not be null.
     */
    public static ListSheetFragment newInstance(CatalogPlaylist catalogPlaylist, int sheetType) {
        // pass sheet type and catalog info to the fragment
        Bundle args = new Bundle();
        args.putInt(KEY_SHEET_TYPE, sheetType);
        args.putInt(KEY_CATALOG_ID, catalogPlaylist.get_id());
        args.putString(KEY_CATALOG_NAME, catalogPlaylist.getName());
        ListSheetFragment fragment = new ListSheetFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        sheetType = getArguments().getInt(KEY_SHEET_TYPE);
        catalogPlaylistId = getArguments().getInt(KEY_CATALOG_ID);
        catalogPlaylistName = getArguments().getString(KEY_CATALOG_NAME);
        // The application object must be a GlobalVals for this cast to work; the controller it
        // returns is used in onResume.
        iAudioController = ((GlobalVals) getActivity().getApplicationContext()).getAudioController();
        getActivity().setTitle(catalogPlaylistName);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_playlist, container, false);

        // input hymns into adapter
        ListView lv = (ListView) rootView.findViewById(R.id.lvPlaylistList);

        // connect with control center
        setMVP();
        // The presenter calls loadSongList directly from here, so sheetNameList is set before the
        // adapter below is built over it. Moving the adapter line above this call would give the
        // adapter a list that has not been loaded yet.
        mPresenter.onCreateView(catalogPlaylistId, catalogPlaylistName);



        adapter = new PlaylistSongAdapter(getActivity(), R.layout.list_item_catalog, sheetNameList);

        // Assign adapter to ListView
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // Long-pressing a row opens the menu built in onCreateContextMenu, and the row's position
        // reaches removeSheet through onContextItemSelected.
        registerForContextMenu(lv);
        return rootView;
    }

    //region menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The add-song menu is inflated for playlists only; catalogs show no extra items.
        if (sheetType == ListSheetCatalogFragment.SHEET_TYPE_PLAYLIST)
            inflater.inflate(R.menu.menu_playlist_manager_song, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mnAddSongItem) {
            // Passes this fragment to the popup as its delegate, together with catalogPlaylistId.
            new PopupSongListForPlaylist(getActivity(), ListSheetFragment.this, catalogPlaylistId, true).showDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is read back from the adapter and handed to showSheet.
        PlaylistSong sheet = (PlaylistSong) parent.getItemAtPosition(position);
        showSheet(sheet);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.menu_list_sheet_context, menu);
        menu.setHeaderTitle("Tùy Chọn");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        if (item.getItemId() == R.id.mnDeleteSheetItem) {
            // info.position is the index of the long-pressed row, which removeSheet uses to index
            // sheetNameList.
            removeSheet(info.position);
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Asks for confirmation before deleting; nothing changes unless the user chooses yes. pos must
     * be a valid index into sheetNameList, and the title is read before the dialog is shown.
     */
    void removeSheet(final int pos) {
        final String fileName = sheetNameList.get(pos).getSongTitle();
        // alert to confirm sheet deletion
        AlertDialog.Builder alert = new AlertDialog.Builder(this.getActivity());

        alert.setTitle("Xác Nhận Xóa");// Set Alert dialog title here
        alert.setMessage("Bạn thật sự muốn xóa Sheet bài hát: '" + fileName + "'?");// Message here

        // Set Alert Icon
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() // Set Positive Button
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // A playlist lets go of its row only; the file stays in its catalog
                if (sheetType == ListSheetCatalogFragment.SHEET_TYPE_PLAYLIST) {
                    // The row's _id identifies the playlist entry to delete. The list and adapter
                    // change only when the presenter reports success, so a failed delete leaves
                    // the row on screen.
                    if (mPresenter.onSubmitAlertToDeleteSongInPlaylist(sheetNameList.get(pos)._id)) {
                        sheetNameList.remove(pos);
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                // The path is built as PATH_SHEET_FOLDER/<catalog name>/<title>.pdf, the same file
                // that showSheet opens from a catalog.
                File mFile = new File(SystemSetting.PATH_SHEET_FOLDER + "/" + catalogPlaylistName, fileName + ".pdf");
                // If the file is missing or cannot be deleted, the row stays in the list and the
                // user is not told.
                if (mFile.exists()) {
                    if (mFile.delete()) {
                        Log.d("android", "đã xóa sheet: " + fileName);
                        sheetNameList.remove(pos);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel button click
                dialog.cancel();
            }
        }).show();

    }

    //endregion

    @Override
    public void onResume() {
        super.onResume();
        // While audio is active, the controller view is shown again if it is hidden, so returning
        // to this screen keeps the playback controls visible.
        if (iAudioController.checkActivedAudio()) {
            if (!iAudioController.checkVisibleControllerView())
                iAudioController.showControllerView();
        }
    }

    @Override
    public void refreshPlaylistAfterAddSong(ArrayList<PlaylistSong> arrPlaylistSong, int songId) {
    }

    @Override
    public void refreshPlaylistAfterDeleteSong(ArrayList<PlaylistSong> arrPlaylistSong) {
    }

    @Override
    public void refreshPlaylistAfterAddSongToPlaylist(ArrayList<SongObj> arrPlaylistSong, int song_Added) {
        // Reloads the playlist rows from the repository by catalogPlaylistId, ignoring both
        // arguments, and hands them to the adapter.
        adapter.refresAdapter(ManageSongSheetPlaylistRepository.getAllSongInPlaylistByPlaylistId(catalogPlaylistId));
    }

    private void showSheet(PlaylistSong sheet) {
        // load the sheet from the row's file
        ShowSheetOfflineFragment fm = ShowSheetOfflineFragment.newInstance(sheet.songPath, sheet.getSongTitle());
        Utilities.replaceFragment(fm, getActivity());
    }

    @Override
    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void loadSongList(ArrayList<PlaylistSong> arr) {
        // Only stores the reference and does not touch the adapter, which onCreateView builds
        // after this call.
        sheetNameList = arr;
    }

    @Override
    public void showAlertRemoveSongInPlaylist(int songId) {

    }

    /**
     * Wires the view, presenter and model together. The presenter gets this view and the sheet
     * type, the model gets the presenter, and then the model is set on the presenter. This must
     * run before mPresenter.onCreateView, which depends on the model.
     */
    private void setMVP() {
        ListSheetPresenter mPresenter = new ListSheetPresenter(this, sheetType);
        MVP_ListSheet.ProvidedModelOps mModel = new ListSheetModel(mPresenter);
        mPresenter.setModel(mModel);
        this.mPresenter = mPresenter;
    }

    /**
     * Accepts names ending in .pdf or .PDF; mixed-case endings such as .Pdf are rejected.
     */
    static class FileExtensionFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return (name.endsWith(".pdf") || name.endsWith(".PDF"));
        }
    }
}
