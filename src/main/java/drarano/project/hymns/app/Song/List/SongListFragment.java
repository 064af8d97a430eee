/*
 * Shows one catalog's songs as a list and passes taps, menus and context actions to a presenter,
 * whose callbacks fill the list, play songs and ask for delete confirmation. The arguments bundle
 * gives the catalog, the AudioType that picks nearly every branch, and the id of a ViewPager in
 * the host activity whose page 1 is cast to a LyricFragment. onCreate builds the presenter and
 * model before onCreateView asks the presenter for data, so that order must hold. songList and
 * adapter are shared by the click handlers, the search filter, the download-all task and the
 * delete dialog, and each load call replaces both.
 */
package drarano.project.hymns.app.Song.List;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.SongCatalogAdapter;
import drarano.project.hymns.adapter.SongPagerAdapter;
import drarano.project.hymns.app.Song.IAudioController;
import drarano.project.hymns.app.Song.IAudioListController;
import drarano.project.hymns.app.lyric.LyricFragment;
import drarano.project.hymns.app.multiDownload.MultiDownloadDialog;
import drarano.project.hymns.app.multiDownload.MultiDownloadSongFragment;
import drarano.project.hymns.datamodel.GlobalVals;
import drarano.project.hymns.datamodel.MyCatalogNavigation;
import drarano.project.hymns.dataprovider.model.SongDetailsObj;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.setting.AudioType;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

@SuppressWarnings("ALL")
public class SongListFragment extends Fragment implements MVP_SongList.RequiredViewOps, IAudioListController,
        AdapterView.OnItemClickListener, MenuItem.OnMenuItemClickListener, SongCatalogAdapter.ISongItemDelegate
        ,PopupSongListForPlaylist.IPopupSongListDelegate{

    /**
     * Bundle keys that callers fill before newInstance; onCreate reads the catalog, type and pager
     * id back, and the switch on audioType in onCreateView needs a non-null type.
     */
    public final static String KEY_CATALOG = "KEY_CATALOG";
    public final static String KEY_AUDIO_TYPE = "KEY_AUDIO_TYPE";
    public final static String KEY_AUDIO_CONTROLLER = "KEY_AUDIO_CONTROLLER";
    public final static String KEY_VIEW_PAGER_ID = "VIEW_PAGER_ID";
    /**
     * Current rows, replaced by each load call and handed to the adapter; the delete dialog and
     * the sheet download read it by position.
     */
    private ArrayList<SongObj> songList;
    /**
     * Player taken from the GlobalVals application object, so it is shared beyond this fragment
     * and outlives it.
     */
    private IAudioController audioController;
    private ViewPager viewPager;
    private SongCatalogAdapter adapter;
    private MVP_SongList.ProvidedPresenterOps mPresenter;
    private MyCatalogNavigation catalog;
    private AudioType audioType;
    /**
     * Id looked up on the activity, not in this fragment's view; when nothing matches, viewPager
     * stays null and playSong skips the lyric page.
     */
    private int viewPagerId;
    private ListView songlistView;
    private Menu menu;
    private boolean isAddedSongList = false;
    /**
     * Page 1 of the pager's SongPagerAdapter, fetched again in onResume so a page registered after
     * onCreateView is still picked up.
     */
    private LyricFragment lyricFragment;



    /**
     * Stores args as the fragment arguments, so the keys above are also there when the system
     * recreates the fragment.
     */
    public static SongListFragment newInstance(Bundle args) {
        SongListFragment f = new SongListFragment();
        f.setArguments(args);
        return f;
    }

    // <editor-fold desc="LIFE CYCLE" >

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and neither search nor the download
        // submenu appears.
        setHasOptionsMenu(true);
        this.catalog = getArguments().getParcelable(KEY_CATALOG);
        this.audioType = (AudioType) getArguments().get(KEY_AUDIO_TYPE);
        // The cast needs the application class to be GlobalVals.
        this.audioController = ((GlobalVals)this.getActivity().getApplicationContext()).getAudioController();
        this.viewPagerId = getArguments().getInt(KEY_VIEW_PAGER_ID);
        // Must run here because onCreateView calls mPresenter straight away.
        try {
            setUpMVP();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Looked up on the activity because the pager belongs to the host layout; the cast assumes
        // its adapter is a SongPagerAdapter.
        this.viewPager = (ViewPager) getActivity().findViewById(viewPagerId);
        if (viewPager != null) {
            lyricFragment = (LyricFragment) ((SongPagerAdapter) viewPager.getAdapter()).getRegisteredFragment(1);
        }

        View rootView = inflater.inflate(R.layout.fragment_catalog_details, container, false);
        songlistView = (ListView) rootView.findViewById(R.id.lvCatalogSong);
        // A new view loads a new list, and another list may have taken the controller meanwhile.
        isAddedSongList = false;
        // Each type keys its data differently: online and lyric lists use catalog.getId(),
        // downloads use the catalog name as a folder, and playlists use get_id(). A JSON error is
        // logged, and the searchable lists then get an empty adapter.
        switch (audioType) {
            case ONLINE_BEAT:
                try {
                    mPresenter.onCreateOnlineView(rootView, catalog.getId(),AudioType.ONLINE_BEAT);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadOnlineSongListData(rootView, new ArrayList<SongObj>());
                }
                break;

            case ONLINE_SINGER:
                try {
                    mPresenter.onCreateOnlineView(rootView, catalog.getId(),AudioType.ONLINE_SINGER);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadOnlineSongListData(rootView, new ArrayList<SongObj>());
                }
                break;
            case DOWNLOAD:
                try {
                    mPresenter.onCreateOfflineView(rootView, catalog.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case PLAYLIST:
                mPresenter.onCreatePlaylistView(rootView, catalog.get_id());
                break;
            case LYRIC:
                try {
                    mPresenter.onCreateLyricView(rootView, catalog.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadOfflineSongListData(rootView, new ArrayList<SongObj>());
                }
                break;
            default:
                break;
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null) {
            lyricFragment = (LyricFragment) ((SongPagerAdapter) viewPager.getAdapter()).getRegisteredFragment(1);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        this.menu = menu;
        // PLAYLIST gets only the add-song menu, the ONLINE types and LYRIC get search, and
        // DOWNLOAD gets no options menu.
        if (audioType == AudioType.PLAYLIST) {
            menuInflater.inflate(R.menu.menu_playlist_manager_song, menu);
        }

        if (audioType == AudioType.ONLINE_SINGER || audioType == AudioType.ONLINE_BEAT || audioType == AudioType.LYRIC) {
            menuInflater.inflate(R.menu.menu_catalog_details, menu);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            // The search field is the action view of the mnSearch item from menu_catalog_details.
            SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.mnSearch));
            if (mSearchView != null) {
                mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                // Keeps the field expanded instead of showing only an icon.
                mSearchView.setIconifiedByDefault(false);
            } else {
                Log.d("hymns", "SEARCHVIEW NULL...");
            }
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on each keystroke as well as on submit, so the list narrows while
                    // typing.
                    adapter.getFilter().filter(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {

                    adapter.getFilter().filter(query);
                    return true;
                }
            });

            if (audioType == AudioType.ONLINE_SINGER || audioType == AudioType.ONLINE_BEAT) {
                // Item ids 10 and 15 are the ones onOptionsItemSelected switches on, so change
                // both places together.
                SubMenu subMenu1 = menu.addSubMenu(Menu.NONE, 1, Menu.NONE, "Menu");
                subMenu1.setIcon(R.mipmap.ic_action_overflow);
                subMenu1.add(0, 10, 0, "Download nhiều bài hát");
                subMenu1.add(0, 15, 0, "Download tất cả sheet");
                subMenu1.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                        MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            }

        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getActivity().getMenuInflater();
        // PLAYLIST and DOWNLOAD share one context menu, so deletePlaylistItem serves both; the
        // menu is only registered in loadOfflineSongListData, never for LYRIC.
        if (audioType == AudioType.PLAYLIST) {
            inflater.inflate(R.menu.menu_context_playlist, menu);
        } else if (audioType == AudioType.DOWNLOAD) {
            inflater.inflate(R.menu.menu_context_playlist, menu);
        }
        menu.setHeaderTitle("Tùy chọn");

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the tapped row index, passed on unchanged to the presenter.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (audioType == AudioType.PLAYLIST) {

            switch (item.getItemId()) {
                case R.id.deletePlaylistItem:
                    mPresenter.onClickDeleteContextItem(info.position);
                    break;
                default:
                    break;
            }
        } else if(audioType== AudioType.DOWNLOAD){
            switch (item.getItemId()){
                case R.id.deletePlaylistItem:
                    mPresenter.onClickDeleteContextItem(info.position);
                    break;
                default:
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (audioType == AudioType.ONLINE_SINGER || audioType == AudioType.ONLINE_BEAT) {
            switch (item.getItemId()) {

                // Opens the multi-download screen with the catalog's get_id() and name, whereas
                // the online list itself was loaded with getId().
                case 10:
                    Bundle bundle = new Bundle();
                    bundle.putInt("catalog_id", catalog.get_id());
                    bundle.putString("catalog_name", catalog.getName());
                    Utilities.replaceFragment(MultiDownloadSongFragment.newInstance(bundle), getActivity());
                    break;
                case 15: {
                    // Captured on the main thread so the background step can build the image path
                    // without calling getActivity there.
                    final Context activity = getActivity();
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            // Only the first song's image is probed, off the main thread. A non-zero
                            // length is taken to mean the whole catalog has sheets, and an empty or
                            // null list never starts a download.
                            return songList != null && !songList.isEmpty()
                                    && FileManager.getLengthOfFileFromURL(
                                            Utilities.getImagePath(activity, songList.get(0).get_id())) > 0;
                        }

                        @Override
                        protected void onPostExecute(Boolean hasSheets) {
                            if (getActivity() == null) return; // the screen was left meanwhile
                            if (hasSheets) {

                                downloadAllSheet(songList);
                            } else {
                                Toast.makeText(getActivity(), "Dạnh mục này hiện chưa có sheet nhạc", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute();
                    break;
                }
                default:
                    break;
            }

        } else if (audioType == AudioType.PLAYLIST) {
            switch(item.getItemId()){
                case R.id.mnAddSongItem:
                    // The popup gets this fragment as its delegate and the playlist id from
                    // get_id().
                    PopupSongListForPlaylist popup = new PopupSongListForPlaylist(getActivity(),this,catalog.get_id());
                    popup.showDialog();
                    break;
                default:
                    break;
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false so the normal menu handling still runs after the popup opens.
        if (audioType == AudioType.PLAYLIST) {
            PopupSongListForPlaylist popup = new PopupSongListForPlaylist(getActivity(),this,catalog.get_id());
            popup.showDialog();
        } else if (audioType == AudioType.ONLINE_SINGER) {

        } else if (audioType == AudioType.ONLINE_BEAT) {

        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("HYMNS_LOG", "DESTROY SONG LIST ---");
    }

    // </editor-fold>

    // <editor-fold desc="MVP PATTERN" >

    @Override
    public Context getAppContext() {
        // Reached through getActivity, so it is only available while the fragment is attached.
        return this.getActivity().getApplicationContext();
    }

    @Override
    public Context getActivityContext() {
        return this.getActivity();
    }

    @Override
    public void loadOnlineSongListData(View rootView, ArrayList<SongObj> songs) {

        // Online rows use the catalog row layout and get no context menu; the click listener is
        // set again with every new adapter.
        songList = songs;

        adapter = new SongCatalogAdapter(getActivity(), R.layout.list_item_song_catalog, songList,audioType, this);

        songlistView.setAdapter(adapter);
        songlistView.setOnItemClickListener(this);

    }

    @Override
    public void loadOfflineSongListData(View rootView, ArrayList<SongObj> songs) {
        songList = songs;

        // Offline rows use list_item_song; DOWNLOAD and PLAYLIST lists then get the delete context
        // menu.
        adapter = new SongCatalogAdapter(getActivity(), R.layout.list_item_song, songList ,audioType, this);

        songlistView.setAdapter(adapter);
        songlistView.setOnItemClickListener(this);
        if (audioType != AudioType.LYRIC) {
            registerForContextMenu(songlistView);
        }
    }


    @Override
    public void playSong(SongDetailsObj songInfo, int position) throws JSONException {

        // play song with song info
        if (lyricFragment != null && viewPager != null) {
            viewPager.setCurrentItem(1);
            lyricFragment.showLyric(songInfo.getName(), songInfo.getLyric(), songInfo.getSheetUrl());
        }

        if (audioType != AudioType.LYRIC) {
            audioController.PlayAudio(songInfo, position);
        }

    }


    @Override
    public void refreshPlaylistAfterDeleteSong(ArrayList<SongObj> songlist) {
    }

    @Override
    public void refreshPlaylistAfterAddSongToPlaylist(ArrayList<SongObj> songlist, int song_Added) {
        // Only the adapter gets the new list here; the toast reports how many songs were added and
        // names the playlist.
        adapter.refresAdapter(songlist);
        Toast.makeText(getActivity(), "Đã thêm " + song_Added + " bài hát mới vào Playlist '" + catalog.getName() + "'.", Toast.LENGTH_SHORT).show();
    }
    // </editor-fold>


    // IAUDIOLISTCONTROLLER

    @Override
    public void playAudioInListController(int positon) throws JSONException {
        // Called back by the shared controller; this goes through the same presenter path as a tap
        // at that position.
        Log.d("HYMNS_LOG", "IAUDIOLIST: PLAY AUDIO ---");
        mPresenter.onClickSongItem(positon);
    }

    @Override
    public void OnAudioCompleteInListController(int positon) throws JSONException {
        // On completion the controller supplies the position to play next, and it is handled like
        // a tap there.
        mPresenter.onClickSongItem(positon);
    }

    // CLICK ITEM SONG CATALOG
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is handed to the shared controller on the first tap after each view is made, so
        // that completion and next-track callbacks come back here. LYRIC lists never register,
        // which keeps another list's playback queue in place.
        if (isAddedSongList == false && audioType != AudioType.LYRIC) {
            audioController.setAudioListController(this, songList, catalog, audioType);
            isAddedSongList = true;
        }
        try {
            mPresenter.onClickSongItem(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // download all sheet
    public void downloadAllSheet(ArrayList<SongObj> mSong) {
        // Checks run in order: external storage mounted, sheet folder created, network available;
        // the first one that fails shows its message and nothing is downloaded.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // The folder is the sheet root plus the catalog name, e.g. catalog "Hymns A" gives
            // PATH_SHEET_FOLDER + "/Hymns A".
            final String PATHSHEET = SystemSetting.PATH_SHEET_FOLDER
                    + "/" + catalog.getName();
            if (FileManager
                    .checkAndCreateFolderInExtenalDownloadRootFolder(PATHSHEET)) {
                if (Utilities.hasConnection(getActivity())) {
                    try {

                        String type = Utilities.getTypeScreen(getActivity());
                        MultiDownloadDialog multiDownload = new MultiDownloadDialog(
                                getActivity(), mSong,
                                PATHSHEET, "http://hymns.example/Download/FileImage?songId=",
                                catalog.getName(), "");
                        // NONE is passed as the audio type because only sheet images are fetched,
                        // together with the screen type string from Utilities.
                        multiDownload.show(AudioType.NONE, type);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } else {
                    Utilities
                            .showErrorInternetConnectionDialog(getActivity());
                }
            } else {
                Toast.makeText(getActivity(),
                        "Không tạo được nơi lưu trữ Sheet !",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(),
                    "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! Vui lòng kiểm tra để tải Sheet.",
                    Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onTouchDownloadItemAtPosition(int position) throws JSONException {

        // The model later uses audioType to choose the audio or beat URL and uses the catalog name
        // as the save folder.
        mPresenter.onClickDownloadAtItem(position,audioType,catalog.getName());
    }

    @Override
    public void showAlertRemoveSongInPlaylist(final int position) {

        // Types other than PLAYLIST and DOWNLOAD get an empty message.
        String alertMessage = "";
        if(audioType == AudioType.PLAYLIST){
            alertMessage = "Bạn thật sự muốn xóa bài hát '" + songList.get(position).getName() + "' khỏi Playlist '" + catalog.getName() + "'?";
        }else if(audioType== AudioType.DOWNLOAD){
            alertMessage = "Bạn thật sự muốn xóa bài hát '" + songList.get(position).getName() + "' khỏi thiết bị?";
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("Xác Nhận Xóa")
                .setMessage(alertMessage)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Stays false unless the presenter reports success, so a failed delete
                        // leaves the row in place.
                        boolean isProcess = false;
                        if(audioType == AudioType.PLAYLIST){
                            // Playlists delete by the row's get_id(), downloads by the song name,
                            // because downloaded songs are files named after the song.
                            isProcess = mPresenter.onSubmitAlertToDeleteSongInPlaylist(songList.get(position).get_id());
                        }else if(audioType==AudioType.DOWNLOAD){
                            isProcess = mPresenter.onSubmitAlertToDeleteSongInDownloadFolder(songList.get(position).getName());
                        }

                        if(isProcess == true){
                            // position is captured when the dialog is built, so the list must not
                            // change order while the dialog is open.
                            songList.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // do nothing
                    }
                }).show();
    }

    @Override
    public void showToastWithMessage(String message) {
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
    }

    /**
     * The model's constructor asks the presenter for the activity context, so the presenter is
     * built first, the model second, and setModel links them before any call uses it.
     */
    void setUpMVP() throws JSONException {
        SongListPresenter presenter = new SongListPresenter(this);
        SongListModel model = new SongListModel(presenter);
        presenter.setModel(model);
        mPresenter = presenter;
    }
}
