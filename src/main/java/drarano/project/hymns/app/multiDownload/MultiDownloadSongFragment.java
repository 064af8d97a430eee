/*
 * Lists a catalog's songs for multi-selection and hands the chosen ones to MultiDownloadDialog.
 * Tapping a row toggles its SongObj and keeps the adapter's running total file size in step. The
 * first selection opens a contextual action mode on the toolbar, and the mode closes once nothing
 * is checked. The action mode's download item gathers the selected songs, compares their total
 * size with the free SD-card bytes, and either calls downloadMultiSong or shows a storage-full
 * dialog. Closing the action mode clears every selection and the size total, and the search view
 * filters the adapter as the query changes.
 */
package drarano.project.hymns.app.multiDownload;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.MultiDownloadSongAdapter;
import drarano.project.hymns.dataprovider.CatalogProvider;
import drarano.project.hymns.dataprovider.SongProvider;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.setting.AudioType;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.Utilities;
import drarano.project.hymns.viewholder.MultiDownloadSongViewHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class MultiDownloadSongFragment extends Fragment implements IActionMode {
	/**
	 * Null whenever no action mode is open. It is set on start and reset in onDestroyActionMode
	 * and onDestroy, and every start checks it first so only one mode is open at a time.
	 */
	private ActionMode actionMode;

	private String catalogName;
	private int catalogId;

	private ListView lvMultiDownloadSong;

	private MultiDownloadSongAdapter adapter;
	/**
	 * Loaded once in onCreate and shared by the adapter and the action-mode callback, which scans
	 * it for selected songs and later clears them.
	 */
	private ArrayList<SongObj> songLists;

	// Lưu đường dẫn thư mục
	private String saveFolderPath = "";

	// Bundle key
	public static final String KEY_CATALOG_NAME = "catalog_name";
	public static final String KEY_CATALOG_ID = "catalog_id";

	private Toolbar toolBar;

	/**
	 * The bundle must carry KEY_CATALOG_NAME, because onCreate reads it and onCreateView
	 * upper-cases it; KEY_CATALOG_ID is read as well.
	 */
	public static MultiDownloadSongFragment newInstance(Bundle bundle) {
		MultiDownloadSongFragment multiDownloadSongFragment = new MultiDownloadSongFragment();
		multiDownloadSongFragment.setArguments(bundle);

		return multiDownloadSongFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		Bundle bundle = getArguments();
		catalogName = bundle.getString(KEY_CATALOG_NAME);
		catalogId = bundle.getInt(KEY_CATALOG_ID);
		// The songs of the catalog the list was opened from
		try {
			// The catalog id is looked up again from the name rather than taken from the bundle.
			// On JSONException the trace is only printed and songLists stays null.
			songLists = new SongProvider(getActivity()).getAllSongWithCatalogId(
					CatalogProvider.getCatalogIdFromCatalogName(getActivity(), catalogName));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_multi_download, container, false);

		// The toolbar comes from the host activity, not from this fragment's layout, so the host
		// must contain R.id.tool_bar for the action mode to open.
		toolBar = (Toolbar) getActivity().findViewById(R.id.tool_bar);
		getActivity().setTitle(catalogName.toUpperCase());

		// Download root plus catalog name, the same catalog name downloadMultiSong passes to
		// FileManager when it checks for or creates the folder.
		saveFolderPath = SystemSetting.PATH_DOWNLOAD_ROOT_FOLER + "/" + catalogName;

		lvMultiDownloadSong = (ListView) rootView.findViewById(R.id.lvMultiDownloadSong);

		// The adapter receives the fragment itself along with the shared song list.
		adapter = new MultiDownloadSongAdapter(getActivity(), this, R.layout.list_item_select_song, songLists);

		lvMultiDownloadSong.setAdapter(adapter);
		lvMultiDownloadSong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				SongObj songObj = adapter.getItem(position);

				// The toggle happens before the branch, so isSelected already reflects the new
				// state.
				songObj.toggleChecked();

				if (songObj.isSelected()) {
					// Set ActionMode
					if (actionMode == null)
						actionMode = toolBar.startActionMode(callback);

					// addTotalFileSize
					adapter.addTotalFileSize(songObj.get_id());

					// removeTotalFileSize
				} else {
					// When the last checked song is unticked the mode is finished, and
					// onDestroyActionMode then clears the selections and the size total.
					adapter.removeTotalFileSize(songObj.get_id());
					if (actionMode != null && !adapter.hasItemChecked()) {
						actionMode.finish();
					}
				}

				((MultiDownloadSongViewHolder) view.getTag()).setValueCbSelectSong(adapter.getItem(position)
						.isSelected());
			}
		});

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_catalog_details, menu);

		SearchManager manager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.mnSearch);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		if (searchView != null) {
			searchView.setSearchableInfo(manager.getSearchableInfo(getActivity().getComponentName()));
			searchView.setIconifiedByDefault(false);
		}

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String newText) {
				// Both a change and a submit filter the same way, so the list narrows while the
				// user types.
				adapter.getFilter().filter(newText);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				adapter.getFilter().filter(query);
				return true;
			}
		});
	}

	// Khoi tao ActionMode wrap Callback and Listener
	private ActionMode.Callback callback = new ActionMode.Callback() {
		// Reused across clicks and cleared at the start of each download click, so songs from
		// earlier selections do not carry over.
		ArrayList<SongObj> selectedSongList = new ArrayList<SongObj>();

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

			if (item.getItemId() == R.id.mnMultiDownload) {

				// Danh sách Bai hát đượ chọn
				selectedSongList.clear();

				for (SongObj songObj : songLists) {
					if (songObj.isSelected()) {
						selectedSongList.add(songObj);
					}
				}

				// An empty selection only gets a toast. Otherwise, for example, a total of
				// 5,000,000 bytes against 4,000,000 free bytes shows the storage-full dialog, and
				// no download dialog opens.
				if (selectedSongList.size() > 0) {
					// Khi đuuợc chọn để tải về phải so sánh kích thước các file
					// trong bộ nhớ còn lại.
					// 1:Đủ -> Tải về.
					// 2:Không -> Thông báo kích thước bộ nhớ không đủ. Xóa để
					// tải tiếp
					if (adapter.getTotalFileSize() <= FileManager.getSDCardFreeSpaceInByte()) {
						downloadMultiSong(selectedSongList);

					} else {
						showStorageFullDialog();
					}
				} else {
					Toast.makeText(getActivity(), "không có bài hát nào được chọn", Toast.LENGTH_SHORT).show();
				}
			}
			
			// Returns true for every item, marking the click as handled.
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Nulling the field lets the next selection open a fresh mode. Every song is then
			// deselected, the list is redrawn and the size total is reset, so a later selection
			// counts from zero.
			actionMode = null;

			for (SongObj songObj : songLists) {
				songObj.setSelected(false);
			}

			adapter.notifyDataSetChanged();
			adapter.resetTotalFileSize();

		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			getActivity().getMenuInflater().inflate(R.menu.menu_action_mode_multi_download, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

			// Returning false tells the framework the menu did not change during prepare.
			return false;
		}

	};

	// Ham tai nhac Tai da file
	public void downloadMultiSong(ArrayList<SongObj> selectedSongList) {
		// The checks run in order: external storage mounted, catalog folder present or created,
		// network available. Each failure shows its own message and stops. On success, the dialog
		// is shown as ONLINE_BEAT with a null screen type, and its size text is the adapter's
		// total formatted by FileManager.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			// Check and Create folder in SDCard
			if (FileManager.checkAndCreateFolderInExtenalDownloadRootFolder(catalogName)) {

				// Check using internet to get file
				if (Utilities.hasConnection(getActivity())) {
					// Show Dialog download confirm
					try {
						MultiDownloadDialog multiDownloadDialog = new MultiDownloadDialog(getActivity(),
								selectedSongList, saveFolderPath, SystemSetting.URL_AUDIO_ONLINE, catalogName,
								FileManager.getFileSize(adapter.getTotalFileSize()));

						multiDownloadDialog.show(AudioType.ONLINE_BEAT, null);

					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Utilities.showErrorInternetConnectionDialog(getActivity());
				}
			} else {
				Toast.makeText(getActivity(), "Không tạo được nơi lưu bài hát!", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getActivity(), "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! Vui lòng kiểm tra để tải nhạc.",
					Toast.LENGTH_LONG).show();
		}

	}

	// ==============DIALOG FUNCTION..............
	void showStorageFullDialog() {
		// Create Dialog
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		// Set Tittle
		alertDialog.setTitle("Bộ nhớ đầy").setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("Bộ nhớ hiện tại không đủ để lưu trữ." +
						"Vui lòng xóa những dữ liệu không cần thiết để giải phóng bộ nhớ." +
						"\nKích thước: " + FileManager.getFileSize(adapter.getTotalFileSize())
						+ "\nBộ nhớ còn trống: " + FileManager.getFreeSpaceInSDCard())

				// Set Button Close Handler
				.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Create Alert Dialog
		alertDialog.show();
	}

	/**
	 * Offers Cancel and a button that opens the system Wi-Fi settings screen through
	 * ACTION_WIFI_SETTINGS.
	 */
	void showWifiErrorConnectionDialog() {
		// Create Dialog
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		// Set Tittle
		alertDialog.setTitle("Lỗi kết nối Wifi").setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("Không có kết nối Wifi, hoặc kết nối chưa sẵn sàng." +
						"Bạn có muốn kiểm tra cài đặt kết nối Wifi không?")

				// Set Button Cancel Handler
				.setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})

				// Set Button OK Handler
				.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
						startActivity(i);
					}
				});

		// Create Alert Dialog
		alertDialog.show();
	}

	// ---------- IMPLEMENT METHOD ---------
	@Override
	public void startActionMode() {
		// Uses the same guard as the item click, so calling it while a mode is open does nothing.
		if (actionMode == null) {
			actionMode = toolBar.startActionMode(callback);
		}
	}

	@Override
	public void stopActionMode(boolean keepActionMode) {
		// Finishes the mode unless keepActionMode is true. Finishing triggers onDestroyActionMode,
		// which deselects every song.
		if (actionMode != null && !keepActionMode)
			actionMode.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Finishes any open mode so it does not outlive the fragment, then clears the field.
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
	}

}
