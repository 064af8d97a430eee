/*
 * Lists the downloaded catalog folders on external storage and lets the user open or delete them.
 * In onCreate, the fragment wires itself into an MVP trio. DownloadFolderPresenter receives every
 * UI event and calls back into this fragment, and DownloadFolderModel keeps only the subfolders
 * whose trimmed names match the catalog_item_name resource entries. Deleting a folder takes three
 * steps. The context menu asks the presenter, which asks this fragment to show a confirm dialog.
 * The dialog's positive button then sends the remembered name and position back to the presenter,
 * which drops the row only if the model deletes the folder.
 */
package drarano.project.hymns.app.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.MyCatalogAdapter;
import drarano.project.hymns.app.Song.SongContainerFragment;
import drarano.project.hymns.datamodel.MyCatalog;
import drarano.project.hymns.datamodel.MyCatalogNavigation;
import drarano.project.hymns.setting.AudioType;
import drarano.project.hymns.utils.Utilities;

import java.util.ArrayList;

public class DownloadFolderFragment extends Fragment implements MVP_DownloadFolder.RequiredViewOps,
        AdapterView.OnItemClickListener,
        DialogInterface.OnClickListener {
    // Strong reference to the Presenter
    private MVP_DownloadFolder.ProvidedPresenterOps mPresenter;

    private ListView folderListView;
    private ArrayList<MyCatalog> arrFolderList;
    /**
     * These fields hold the row chosen in showRemoveFolderItemAlert until the confirm button
     * fires; before any alert they are -1 and "".
     */
    private int removeFolderPosition = -1;
    private String removeFolderName = "";
    // Adapter
    private MyCatalogAdapter myCatalogAdapter;

    public static DownloadFolderFragment newInstance() {
        return new DownloadFolderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and model must exist before onCreateView, because onCreateView calls
        // mPresenter, which calls the model.
        setUpMVP();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_downloaded_catalog, container, false);
        mPresenter.onCreateView(v);
        return v;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_context_dowloaded_catalog, menu);
        menu.setHeaderTitle("Tùy chọn");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the long-pressed row, which the presenter passes back as an index into
        // arrFolderList.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.mnDeleteDownloadedCatalogItem:
                mPresenter.onContextSelectRemoveFolder(info.position);
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void initFolderListViewWithData(View v, ArrayList<MyCatalog> arrFolderList) {
        this.arrFolderList = arrFolderList;
        folderListView = (ListView) v.findViewById(R.id.lvDownloadedCatalog);
        // Adapter
        this.myCatalogAdapter = new MyCatalogAdapter(getActivity(), R.layout.list_item_downloaded_catalog, this.arrFolderList);
        folderListView.setAdapter(this.myCatalogAdapter);
        folderListView.setOnItemClickListener(this);
        // Registering the list makes a long press open the menu built in onCreateContextMenu.
        registerForContextMenu(folderListView);
    }

    // List item
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPresenter.onClickFolderItem(position);
    }

    // Dialog Button
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button uses this listener, because the negative button has its own, so
        // every call here is a confirmed delete.
        mPresenter.onSubmitRemoveFolder(removeFolderName, removeFolderPosition);
    }

    @Override
    public void showRemoveFolderItemAlert(int position){
        // The position and name are stored before the dialog opens: the message shows the name,
        // and onClick needs both later.
        MyCatalog folder = arrFolderList.get(position);
        removeFolderPosition = position;
        removeFolderName = folder.getCatalogName();
        new AlertDialog.Builder(getActivity())
                .setTitle("Xác Nhận Xóa")
                .setMessage("Tất cả bài hát trong danh mục này sẽ bị xóa khỏi thiết bị.\n" +
                        "Bạn thật sự muốn xóa Danh mục: '" + removeFolderName + "'?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, this)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void navigateToFolderDetails(int position) {
        // Only the name is set on the entry, and DOWNLOAD is used as the audio type; the bundle
        // keys match those used by the catalog screen.
        MyCatalogNavigation catalog = new MyCatalogNavigation();
        catalog.setName(arrFolderList.get(position).getCatalogName());
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_CATALOG", catalog);
        bundle.putSerializable("KEY_AUDIO_TYPE", AudioType.DOWNLOAD);
        SongContainerFragment songFragment = new SongContainerFragment();
        songFragment.setArguments(bundle);
        Utilities.replaceFragment(songFragment, getActivity());
    }

    @Override
    public void removeFolderItemInListview(int position) {
        // The row is removed from the same list the adapter wraps, so notifyDataSetChanged alone
        // refreshes the display.
        arrFolderList.remove(position);
        myCatalogAdapter.notifyDataSetChanged();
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
    public void onResume() {
        super.onResume();
        // Sets the screen title and asks the activity to rebuild its options menu for this screen.
        getActivity().setTitle("Downloads");
        getActivity().invalidateOptionsMenu();
    }

    // MVP implement for download module
    void setUpMVP() {

        // The order matters. The presenter is built with the view, then the model with the
        // presenter (it reads resources through getActivityContext), then setModel links them.
        DownloadFolderPresenter downloadFolderPresenter = new DownloadFolderPresenter(this);

        DownloadFolderModel downloadFolderModel = new DownloadFolderModel(
                downloadFolderPresenter);
        // Set model
        downloadFolderPresenter.setModel(downloadFolderModel);
        // Set presenter
        mPresenter = downloadFolderPresenter;

    }
}
