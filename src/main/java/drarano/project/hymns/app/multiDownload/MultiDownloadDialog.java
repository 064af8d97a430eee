/*
 * Shows a confirmation dialog for downloading several songs or sheet-music images at once, and
 * starts the matching background task once the user confirms. The constructor stores everything
 * the task later needs. show builds the message from the selected list, the audio type and the
 * free SD-card space, and adds a Wi-Fi-only checkbox that starts checked. The Download button
 * passes that checkbox state to settingDownload, which checks the active network before calling
 * startDownloadTask. show must run before any download, because it sets audioType, fileType and,
 * for non-online types, screenType.
 */
package drarano.project.hymns.app.multiDownload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.DownloadMultiFileTask;
import drarano.project.hymns.adapter.DownloadMultiImageTask;
import drarano.project.hymns.datamodel.Song;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.setting.AudioType;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

public class MultiDownloadDialog {
	private Context context;
	private ArrayList<SongObj> downloadSongList;
	private String saveFolderPath;
	private String urlDownload;
	private String catalogName;
	private String totalFileSizeString;

	/**
	 * Set by show and reused in the confirmation toast, so it stays empty until show has run.
	 */
	private String fileType = "";
	private AudioType audioType;
	/**
	 * A query-string fragment that only the image task receives. show replaces it only for
	 * non-online audio types, so a null argument passed with ONLINE_BEAT never overwrites this
	 * default.
	 */
	private String screenType = "&typeSize=Normal";

	public MultiDownloadDialog(Context context, ArrayList<SongObj> downloadSongList, String saveFolderPath,
			String urlDownload, String catalogName, String totalFileSizeString) {
		super();
		this.context = context;
		this.downloadSongList = downloadSongList;
		this.saveFolderPath = saveFolderPath;
		this.urlDownload = urlDownload;
		this.catalogName = catalogName;
		this.totalFileSizeString = totalFileSizeString;
	}

	/**
	 * ONLINE_SINGER and ONLINE_BEAT are treated as songs and get a size line from
	 * totalFileSizeString. Every other type is treated as sheet music, adopts the given screenType
	 * and shows no size.
	 */
	public void show(AudioType audioType, String screenType) throws IOException {
		this.audioType = audioType;

		String fileSize = "";
		
		if (audioType == AudioType.ONLINE_SINGER || audioType == AudioType.ONLINE_BEAT) {
			fileType = "bài hát";
			fileSize = ".\nKích thước: " + totalFileSizeString;
		} else {
			this.screenType = screenType;
			fileType = "Sheet Nhạc";
			fileSize = "";
		}

		LayoutInflater layoutInflater = LayoutInflater.from(context);

		View innerView = layoutInflater.inflate(R.layout.popup_multi_download, null);
		
		TextView msgDialogTextView = (TextView) innerView.findViewById(R.id.tvMultiDownloadMessage);

		final CheckBox cbWifiConection = (CheckBox) innerView.findViewById(R.id.cbWifiConecttion);
		// Wi-Fi-only is the default. The box is read only when Download is pressed, so the
		// listener's toasts are feedback and change nothing else.
		cbWifiConection.setChecked(true);
		
		cbWifiConection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Toast.makeText(context, "chọn wifi", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, "không chọn wifi", Toast.LENGTH_SHORT).show();
				}
			}
		});
		

		// Set Message
		msgDialogTextView.setText("Bạn đã chọn download " + downloadSongList.size() + " " + fileType + fileSize
				+ "\nBộ nhớ còn trống: " + FileManager.getFreeSpaceInSDCard()
				+ "\n\n\tLưu ý: Chọn Download bằng kết nối Wifi để tránh bị tính cước phí phát sinh từ nhà mạng!");

		// Create Dialog
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		// Set Title and View for AlerDialog
		alertDialog.setView(innerView).setTitle("Download bài hát");

		// Set Icon and cancel state
		alertDialog.setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert)

				// Set Button Cancel Handler
				.setNegativeButton("Bỏ qua", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})

				// Set Button OK Handler
				.setPositiveButton("Download", new DialogInterface.OnClickListener() {
					// The checkbox state is read at click time, so the last toggle before pressing
					// Download is the one that counts.
					public void onClick(final DialogInterface dialog, int which) {
						boolean connectedByWifiOnly = cbWifiConection.isChecked();

						settingDownload(connectedByWifiOnly);
					}
				});

		// Create Alert Dialog
		alertDialog.show();
	}

	/**
	 * First lists the chosen titles in a long toast, then requires an active, connected network.
	 * With Wi-Fi-only set, a Wi-Fi network starts the download, a mobile network only shows a
	 * toast, and any other network type does nothing. With it cleared, any connected network
	 * starts the download. With no connection, the shared internet error dialog is shown.
	 */
	private void settingDownload(boolean connectedByWifiOnly) {
		Toast.makeText(context, "Bạn đã chọn tải về " + downloadSongList.size() + " " + fileType + ":\n\n" + showSongTitleList(downloadSongList),
				Toast.LENGTH_LONG).show();

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			// If user only use wifi
			if (connectedByWifiOnly) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					
					startDownloadTask(audioType);
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					Toast.makeText(context, "Bạn đang sử dụng kết nối 3G", Toast.LENGTH_SHORT).show();
				}
			} else {
				startDownloadTask(audioType);
			}
		} else {
			Utilities.showErrorInternetConnectionDialog(context);
		}
	}

	

	/**
	 * Numbers the titles from 1, one per line; for example, songs A and B give "1.A\n2.B\n". A
	 * null or empty list gives an empty string.
	 */
	private String showSongTitleList(ArrayList<SongObj> songList) {
		String show = "";
		if (songList != null && songList.size() > 0) {
			for (int i = 0; i < songList.size(); i++) {
				SongObj song = songList.get(i);
				show += (i + 1) + "." + song.getName() + "\n";
			}
		}
		return show;
	}

	/**
	 * Copies only the id and the name of each SongObj into a new Song. The local list shadows the
	 * field, so the field itself is left unchanged. Song types get DownloadMultiFileTask; any
	 * other type gets DownloadMultiImageTask, which also receives screenType.
	 */
	private void startDownloadTask(AudioType audioType) {
		// The tasks read the songs as datamodel.Song
		ArrayList<Song> downloadSongList = new ArrayList<Song>();
		for (SongObj songObj : this.downloadSongList) {
			Song song = new Song();
			song.set_id(songObj.get_id());
			song.setTitle(songObj.getName());
			downloadSongList.add(song);
		}
		if (audioType == AudioType.ONLINE_SINGER || audioType == AudioType.ONLINE_BEAT) {

			// From Honeycomb on, the task runs on the thread-pool executor so it does not queue
			// behind other AsyncTasks on the default serial executor; older versions use plain
			// execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				DownloadMultiFileTask downloadMultiFileTask = new DownloadMultiFileTask();
				
				downloadMultiFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						context, downloadSongList, saveFolderPath, urlDownload, catalogName);
			} else
				new DownloadMultiFileTask().execute(context, downloadSongList, saveFolderPath, urlDownload,
						catalogName);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				DownloadMultiImageTask downloadMultiImageTask = new DownloadMultiImageTask();
				
				
				downloadMultiImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						context, downloadSongList, saveFolderPath, urlDownload, catalogName, screenType);
			} else
				new DownloadMultiImageTask().execute(context, downloadSongList, saveFolderPath, urlDownload,
						catalogName, screenType);
		}
	}
}
