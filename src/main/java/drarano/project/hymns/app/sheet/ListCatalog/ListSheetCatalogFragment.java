/*
 * Shows either the sheet-music folders or the user's playlists in a ListView, chosen by the type
 * stored in the fragment arguments. On view creation it builds a presenter and a model and asks
 * the presenter to load the list. The list comes back through loadListSheet, and only then is the
 * adapter bound to it. Taps go to the presenter for navigation. For playlists, the options menu
 * and the long-press context menu open create, edit and delete dialogs, whose results come back
 * through the delegate callbacks and end in refreshPlaylistData.
 */
package drarano.project.hymns.app.sheet.ListCatalog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import drarano.project.hymns.app.playlist.InputPlaylistDialog;
import drarano.project.hymns.app.sheet.ListCatalog.MVP_ListSheetCatalog.ProvidedModelOps;
import drarano.project.hymns.app.sheet.ListCatalog.MVP_ListSheetCatalog.ProvidedPresenterOps;
import drarano.project.hymns.app.sheet.ListCatalog.MVP_ListSheetCatalog.RequiredPresenterOps;
import drarano.project.hymns.datamodel.CatalogPlaylist;
import drarano.project.hymns.setting.SystemSetting;

import java.io.File;
import java.util.ArrayList;

public class ListSheetCatalogFragment extends Fragment implements MVP_ListSheetCatalog.RequiredViewOps,InputPlaylistDialog.IDialogInputDelegate,AdapterView.OnItemClickListener
{
    /**
     * Null until setMVP runs inside onCreateView.
     */
    private ProvidedPresenterOps mPresenter;
    public static final String KEY_SHEET_TYPE="KEY_SHEET_TYPE";
    /**
     * Values stored under KEY_SHEET_TYPE; the presenter loads folders only for SHEET_TYPE_CATALOG
     * and playlists for any other value.
     */
    public static int SHEET_TYPE_PLAYLIST=1;
    public static int SHEET_TYPE_CATALOG=2;

    /**
     * Read from the arguments in onCreate, before onCreateView needs it for setMVP, the context
     * menu and the options menu.
     */
    private int sheetType;

    // Một ArrrayList lưu trữ những tên thư mục.
    ArrayList<CatalogPlaylist> arrraySheetCatalog;

    /**
     * Built once per view over the list that loadListSheet set; later data reaches it through
     * refreshPlaylistData, not by rebuilding it.
     */
    CatalogPlaylistAdapter adapter;

    /**
     * The type goes into the arguments bundle and is read back in onCreate; for example,
     * newInstance(SHEET_TYPE_PLAYLIST) yields arguments holding 1.
     */
    public static ListSheetCatalogFragment newInstance(int sheetType)
    {
        Bundle bundle=new Bundle();
        bundle.putInt(KEY_SHEET_TYPE,sheetType);
        ListSheetCatalogFragment fragment=new ListSheetCatalogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Requires construction through newInstance so that the arguments bundle exists. A bundle
        // without the key yields 0, which matches neither constant: the presenter then loads
        // playlists, while the menus here stay off.
        sheetType=getArguments().getInt(KEY_SHEET_TYPE);
    }

    // Hàm lấy danh sách các catalog cho việc đổ vào ListView
    void getCatalogListForListView()
    {
        File sheetFolder=new File(SystemSetting.PATH_SHEET_FOLDER);
        arrraySheetCatalog=new ArrayList<CatalogPlaylist>();

        if(sheetFolder.exists())
        {
            for (final File fileEntry : sheetFolder.listFiles())
            {
                if (fileEntry.isDirectory())
                {
                    CatalogPlaylist c = new CatalogPlaylist();
                    c.setName(fileEntry.getName());
                    arrraySheetCatalog.add(c);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View res = inflater.inflate(R.layout.fragment_playlist, container, false);

        ListView listView = (ListView) res.findViewById(R.id.lvPlaylistList);

        // setMVP must run first so that mPresenter exists. The presenter's onCreateView must
        // finish before the adapter is built, because it fills arrraySheetCatalog through
        // loadListSheet; swapping these steps would hand the adapter a null or old list.
        setMVP();

        // Xử lý sự kiện ở presenter
        mPresenter.onCreateView();

        adapter=new CatalogPlaylistAdapter(getActivity(),R.layout.list_item_catalog,arrraySheetCatalog);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // A long press on a playlist opens the context menu, and onContextItemSelected reads the
        // pressed row's position from it. Sheet folders have no rename or delete.
        if(sheetType==SHEET_TYPE_PLAYLIST)
            registerForContextMenu(listView);

        return res;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // Hiển thị menu quản lý playlist.
        if(sheetType==SHEET_TYPE_PLAYLIST)
        {
            inflater.inflate(R.menu.menu_playlist_manager,menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId()==R.id.mnAddPlaylistItem)
        {
            // -1 tells showCreateEditForm to open an empty form for a new playlist instead of
            // editing a row.
            showCreateEditForm(-1);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The inflated menu holds the delete and edit items that onContextItemSelected handles.
        getActivity().getMenuInflater().inflate(R.menu.memu_playlist_context,menu);
        menu.setHeaderTitle("Tùy chọn");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info= (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position indexes arrraySheetCatalog directly, which is right only while the adapter
        // and the field hold the same list, as refreshPlaylistData keeps them.
        int p=info.position;

        switch (item.getItemId())
        {
            // Xóa playlist
            case R.id.mnDeletePlaylistItem:
                showRemoveAlert(p);
                break;

            // Sửa playlist
            case R.id.mnEditPlaylistItem:
                showCreateEditForm(p);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The entry is read from the adapter rather than the field, and the presenter then opens
        // the sheet list for it.
        CatalogPlaylist catalogPlaylist= (CatalogPlaylist) parent.getItemAtPosition(position);
        getActivity().setTitle("Sheet Nhạc");
        Log.d("HYMNS_LOG","SHEET CATALOG: "+catalogPlaylist.getName());
        mPresenter.onclickItem(catalogPlaylist);
    }

    @Override
    public Context getAppContext()
    {
        return getActivity().getApplicationContext();
    }

    @Override
    public Context getActivityContext()
    {
        return getActivity();
    }

    @Override
    public void loadListSheet(ArrayList<CatalogPlaylist> catalogPlaylists)
    {
        // Only swaps the reference, without notifying any adapter. It is called from the
        // presenter's onCreateView before the adapter exists, and the adapter is then built on
        // this list.
        arrraySheetCatalog=catalogPlaylists;
    }

    @Override
    public void showCreateEditForm(int p)
    {
        // A negative p means create, so the dialog gets null instead of a playlist; p >= 0 edits
        // the row at p, so p = 2 edits the third entry. The whole list is passed too, and this
        // fragment is the delegate that receives the submitted result.
        if(p>=0)
        {
            CatalogPlaylist playlist = arrraySheetCatalog.get(p);

            if(playlist!=null)
                InputPlaylistDialog.showDialog(getActivity(), playlist, arrraySheetCatalog,this);
        }
        else
        {
            InputPlaylistDialog.showDialog(getActivity(), null, arrraySheetCatalog,this);
        }
    }

    public void showRemoveAlert(final int p)
    {
        // The name is read when the dialog is built, and the id is read from the same position on
        // confirm. The presenter deletes by that id and reloads the list only if the repository
        // reports success.
        new AlertDialog.Builder(getActivity())
                .setTitle("Xác Nhận Xóa")
                .setMessage("Bạn thật sự muốn xóa Playlist: '" + arrraySheetCatalog.get(p).Name + "'?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        mPresenter.onSubmitRemovePlaylist(arrraySheetCatalog.get(p)._id);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Closes the dialog without deleting anything.
                        dialog.cancel();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }



    @Override
    public void refreshPlaylistData(ArrayList<CatalogPlaylist> catalogPlaylists)
    {
        // Both the field and the adapter get the new list, so later positions from taps and the
        // context menu still index the rows shown.
        arrraySheetCatalog=catalogPlaylists;
        adapter.refresAdapter(catalogPlaylists);
    }

    @Override
    public void gotoPlaylistDetails(int catalogPlaylistID)
    {

    }

    private void setMVP()
    {
        // The local variable hides the field. The presenter is typed by the interface the model
        // needs, then cast to its class to attach the model, and to the view-facing interface for
        // the field. It must have its model before onCreateView calls it.
        RequiredPresenterOps mPresenter=new ListSheetCatalogPresenter(this,sheetType);

        ProvidedModelOps mModel=new ListSheetCatalogModel(mPresenter);

        ((ListSheetCatalogPresenter)mPresenter).setModel(mModel);

        this.mPresenter=(ProvidedPresenterOps)mPresenter;
    }

    @Override
    public void onSubmitEditPlaylist(CatalogPlaylist pl)
    {
        // Delegate callback for the dialog opened with this fragment; the edited playlist is
        // forwarded unchanged.
        mPresenter.onSubmitEditPlaylist(pl);
    }

    @Override
    public void onSubmitCreatePlaylist(String playlistName)
    {
        Log.d("HYMNS_LOG","CREATE PLAYLIST: "+playlistName);
        mPresenter.onSubmitCreatePlaylist(playlistName);
    }
}
