/*
 * Hosts the playlist management screen as the passive view of a presenter and interactor. The
 * presenter is built in onCreate from the type in the fragment arguments. It loads the list into
 * the ListView when the view is created and turns taps, option-menu and context-menu choices into
 * calls back to this view. The fragment keeps the shown list in arrayList, which dialogs and
 * position-based actions index into, and swaps the whole list whenever the presenter supplies
 * fresh data. It also sets a navigation flag in the application-wide GlobalVals on resume and
 * stop.
 */
package drarano.project.hymns.app.playlist;

import android.app.AlertDialog;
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
import drarano.project.hymns.adapter.CatalogPlaylistAdapter;
import drarano.project.hymns.app.Song.SongContainerFragment;
import drarano.project.hymns.datamodel.CatalogPlaylist;
import drarano.project.hymns.datamodel.GlobalVals;
import drarano.project.hymns.datamodel.MyCatalogNavigation;
import drarano.project.hymns.setting.AudioType;
import drarano.project.hymns.utils.Utilities;

import java.util.ArrayList;

public class PlaylistFragment extends Fragment implements IPlaylistView, InputPlaylistDialog.IDialogInputDelegate,
        AdapterView.OnItemClickListener {

    public enum PLAYLIST_TYPE{
        AUDIO,
        SHEET
    };

    /**
     * Integer codes passed to newInstance; the interactor compares against PLAYLIST_TYPE_AUDIO and
     * treats any other value, including 2, as sheet playlists.
     */
    public static int PLAYLIST_TYPE_AUDIO = 1;
    public static int PLAYLIST_TYPE_SHEET = 2;
    public static final String ARG_PLAYLIST_TYPE = "ARG_PLAYLIST_TYPE";

    public static final String ARG_PLAYLIST_NAME = "playlist_name";
    public static final String ARG_PLAYLIST_ID = "playlist_id";

    ListView lvPlaylist;
    CatalogPlaylistAdapter adapter;
    /**
     * The list the adapter displays and that positions from clicks and menus refer to;
     * loadPlaylistListView and refreshPlaylistData replace it.
     */
    ArrayList<CatalogPlaylist> arrayList;

    GlobalVals globalVals;
    IPlaylistPresenter iPlaylistPresenter;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PlaylistFragment() {
    }

    /**
     * onCreate reads the type back from these arguments, so an instance needs them set before
     * onCreate runs.
     */
    public static PlaylistFragment newInstance(int playlist_type) {
        PlaylistFragment fragment = new PlaylistFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PLAYLIST_TYPE, playlist_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Log.d("android", "onCreate PlaylistFragment");
        // The application object is cast to GlobalVals; onResume and onStop set the navigation
        // flag it holds.
        globalVals = ((GlobalVals)getActivity().getApplicationContext());

        int playlist_type = getArguments().getInt(ARG_PLAYLIST_TYPE);

        // The presenter must exist before onCreateView, which hands list loading to it.
        this.iPlaylistPresenter = new PlaylistPresenter(this, playlist_type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        // The presenter calls back loadPlaylistListView with this root view and the stored
        // playlists, which sets up lvPlaylist and adapter.
        this.iPlaylistPresenter.onCreateView(rootView);

        return rootView;
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.memu_playlist_context, menu);
        menu.setHeaderTitle("Tùy chọn");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context menus are registered only on the ListView, so the menu info is adapter info and
        // its position indexes arrayList.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        int position = info.position;
        switch(item.getItemId()) {
            case R.id.mnDeletePlaylistItem:
                iPlaylistPresenter.onClickContextMenuRemovePlaylist(position);
                break;
            case R.id.mnEditPlaylistItem:
                iPlaylistPresenter.onClickContextMenuEditPlaylist(position);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_playlist_manager, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mnAddPlaylistItem:
                // Opens the dialog in create mode; the presenter passes position -1 to
                // showCreateEditForm.
                iPlaylistPresenter.onClickOptionMenuCreateNewPlaylist();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.iPlaylistPresenter.onItemPlaylistClick(position);

    }

    @Override
    public void loadPlaylistListView(View view, ArrayList<CatalogPlaylist> mArrayList) {
        this.arrayList = mArrayList;

        lvPlaylist = (ListView) view.findViewById(R.id.lvPlaylistList);

        // The adapter is created only here, and refreshPlaylistData reuses it, so this must run
        // before any refresh.
        adapter = new CatalogPlaylistAdapter(getActivity(),
                R.layout.list_item_catalog,
                arrayList);

        lvPlaylist.setAdapter(adapter);
        lvPlaylist.setOnItemClickListener(this);
        // Enables the long-press menu built in onCreateContextMenu for list rows.
        this.registerForContextMenu(lvPlaylist);

    }

    @Override
    public void gotoPlaylistDetails(int position) {
        // put data
        MyCatalogNavigation myCatalog = new MyCatalogNavigation();
        // Copies the id and name of the tapped row into a parcelable navigation object and opens
        // the song container for it with the PLAYLIST audio type, whatever this fragment's
        // playlist type.
        myCatalog.set_id(arrayList.get(position).get_id());
        myCatalog.setName(arrayList.get(position).getName());

        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_CATALOG", myCatalog);
        bundle.putSerializable("KEY_AUDIO_TYPE", AudioType.PLAYLIST);
        SongContainerFragment mFragment = new SongContainerFragment();
        mFragment.setArguments(bundle);
        Utilities.replaceFragment(mFragment, getActivity());
    }

    @Override
    public void showCreateEditForm(int position) {
        // A negative position means create, so the dialog gets null; otherwise the row's object is
        // passed for renaming. Both cases pass arrayList for the duplicate-name check.
        if(position >= 0) {
            final CatalogPlaylist playlist = this.arrayList.get(position);

            if(playlist != null){
                InputPlaylistDialog.showDialog(getActivity(), playlist, this.arrayList, this);
            }

        }else{
            InputPlaylistDialog.showDialog(getActivity(), null, this.arrayList, this);
        }

    }

    @Override
    public void showRemoveAlert(final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("Xác Nhận Xóa")
                .setMessage("Bạn thật sự muốn xóa Playlist: '" + arrayList.get(position).Name + "'?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes
                        , new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The id is looked up when the user confirms, from the arrayList
                                // current at that moment, and the presenter reloads the list only
                                // if deletion succeeds.
                                iPlaylistPresenter.onSubmitRemovePlaylist(arrayList.get(position)._id);
                            }
                        })
                .setNegativeButton(android.R.string.no
                        , new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
        alertDialog.show();
    }

    @Override
    public void refreshPlaylistData(ArrayList<CatalogPlaylist> mArrayList) {
        // Keeping the new list keeps positions from later clicks in step with the adapter's rows.
        this.arrayList = mArrayList;
        adapter.refresAdapter(mArrayList);

    }

    @Override
    public void onResume() {
        super.onResume();
        // inject menu onto Navigation + Title
        getActivity().setTitle("My Playlists");
        Log.d("android", "onResume PlaylistFragment");

        // isChildrenCall decides whether resuming this screen clears or sets the start-navigate
        // flag in GlobalVals.
        if(globalVals.isChildrenCall()){
            Log.d("android", "Children call PlaylistFragment");
            // force call function navigate+titleBar
            globalVals.setStartNavigate(false);
        }else{
            Log.d("android", "No Children call PlaylistFragment");
            // force call function navigate+titleBar
            globalVals.setStartNavigate(true);
        }

    }

    @Override
    public void onSubmitEditPlaylist(CatalogPlaylist mPlaylist) {
        // Dialog callbacks are forwarded unchanged; the presenter does the storage work and the
        // refresh.
        this.iPlaylistPresenter.onSubmitEditPlaylist(mPlaylist);
    }

    @Override
    public void onSubmitCreatePlaylist(String title) {
        this.iPlaylistPresenter.onSubmitCreatePlaylist(title);
    }



    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen always clears the start-navigate flag, whatever onResume set.
        globalVals.setStartNavigate(false);
        Log.d("android", "onStop PlaylistFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("android", "onDestroy PlaylistFragment");
    }
}
