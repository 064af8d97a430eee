/*
 * Static helpers for app start. They copy bundled asset databases into internal storage and
 * refresh them from assets or the server, using a version string saved in shared preferences under
 * KEY_REFERENCE_DATABASE_VERSION. That version, "1.0" when absent, is compared with the bundled
 * resource or sent to the server, and it is saved only after a copy or download succeeds. Other
 * helpers create the external music folder, post a notification that reopens MainActivity, and
 * show suggestion and share popups gated by integer preference flags.
 */
package drarano.project.hymns.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.app.main.MainActivity;
import drarano.project.hymns.app.main.PopupAppListSuggestion;
import drarano.project.hymns.app.main.PopupShareApp;
import drarano.project.hymns.datamodel.AppSuggest;
import drarano.project.hymns.setting.SystemSetting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class AppStartUtils {
	/**
	 * Copies the asset fileName to internalPath/fileName only when FileManager reports it missing,
	 * so an existing file is never overwritten here. An IOException is only logged, no success
	 * toast appears, and whatever was written stays.
	 */
	public static void createInternalDatabase(Context context,
			String internalPath, String fileName) {

		if (!FileManager.checkFileInInternalStorage(context, internalPath,
				fileName)) {
			AssetManager am = context.getAssets();
			try (InputStream in = am.open(fileName);
					FileOutputStream out = new FileOutputStream(internalPath + "/"
						+ fileName)) {
				byte[] buff = new byte[1024];
				int read = 0;
				// read returns -1 at end of stream, so the copy ends there; 1 KB passes per loop.
				while ((read = in.read(buff)) > 0) {
					out.write(buff, 0, read);
				}
				out.flush();
				Toast.makeText(context, "Đã tạo dữ liệu bộ nhớ trong",
						Toast.LENGTH_SHORT).show();

			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void removeOldDatabase(){
		// Deletes a playlist database at a fixed external path; its file name matches
		// NAME_DB_FILE.
		Utilities.deleteFile(SystemSetting.PATH_EXTERNAL
				+ SystemSetting.PATH_ROOT_FOLDER + "/data/Playlist_DB.db");
	}
	/**
	 * Streams the response body into checkingFilePath + "dl", then renames it onto
	 * checkingFilePath, e.g. files/Playlist_DB.dbdl becomes files/Playlist_DB.db. It returns true
	 * only when the rename succeeds. Each caught exception returns false before the rename, so the
	 * existing database is untouched.
	 */
	private static boolean downloadNewDatabase(String checkingFilePath,
			String urlDownload) {
		try {
			URL url = new URL(urlDownload);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.connect();
			int size = c.getContentLength();
			File f = new File(checkingFilePath + "dl");
			try (FileOutputStream fos = new FileOutputStream(f);
					InputStream is = c.getInputStream()) {
				byte[] buffer = new byte[100 * 1024];
				long total = 0;
				int len1 = 0;
				while ((len1 = is.read(buffer)) != -1) {
					total += len1;
					long process = total * 100 / size;

					fos.write(buffer, 0, len1);

				}
			}
			// the temporary download replaces the database file
			File oldfFile = new File(checkingFilePath);
			// renameTo reports failure with false instead of throwing, and the temporary file then
			// remains.
			return f.renameTo(oldfFile);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Overwrites internalPath/fileName from assets when the bundled R.string.database_version is
	 * numerically greater than the saved version. Example: saved "1.0" and bundled "1.2" copy,
	 * then save "1.2". Versions compare as floats, so "1.10" is read as 1.1 and ranks below "1.2".
	 * Both strings must parse as floats or NumberFormatException escapes.
	 */
	public static void updateDatabaseFromLocal(Context context,
			String internalPath, String fileName){
		String lastDatabaseVersion = ShareReferenceManager.loadStringReferences(
				context, SystemSetting.KEY_REFERENCE_DATABASE_VERSION, "1.0");
		float lastDB = Float.valueOf(lastDatabaseVersion.trim());
		String installedDatabaseVersion = context.getResources().getString(R.string.database_version);
		float installedDB = Float.valueOf(installedDatabaseVersion.trim());
		if(installedDB > lastDB){
			Log.d("android","check Database version: " + "có phiên bản mới " + installedDB);
			AssetManager am = context.getAssets();
			try (InputStream in = am.open(fileName);
					FileOutputStream out = new FileOutputStream(internalPath + "/"
						+ fileName)) {
				byte[] buff = new byte[1024];
				int read = 0;
				while ((read = in.read(buff)) > 0) {
					out.write(buff, 0, read);
				}
				out.flush();
				Toast.makeText(context, "Đã tạo dữ liệu bộ nhớ trong",
						Toast.LENGTH_SHORT).show();
				// Saved only after the copy completes, so a failed copy is tried again at the next
				// start.
				ShareReferenceManager.saveStringPreferences(context,
						SystemSetting.KEY_REFERENCE_DATABASE_VERSION,
						installedDatabaseVersion.trim());
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			
		}
	}
	/**
	 * Sends the saved version to the checking URL and joins the reply lines into one string. A
	 * numeric reply triggers a download into the files directory and is then saved as the new
	 * version. Opening a URL is blocking network I/O, which Android refuses on the main thread.
	 */
	public static void updateDatabaseFromServer(Context context) {
		StringBuilder st = new StringBuilder();
		String lastDatabaseVersion = ShareReferenceManager.loadStringReferences(
				context, SystemSetting.KEY_REFERENCE_DATABASE_VERSION, "1.0");
		// Without a connection nothing is requested and the saved version is unchanged.
		if (Utilities.hasConnection(context)) {
			try {
				URL oracle = new URL(SystemSetting.URL_CHECKING_DATABASE+ lastDatabaseVersion);
				try (BufferedReader in = new BufferedReader(new InputStreamReader(
						oracle.openStream()))) {
					String inputLine = "";
					while ((inputLine = in.readLine()) != null)
						st.append(inputLine);
				}
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}

			Log.d("android", "Database version: " + st.toString().trim());
			// the server answers "No" when there is no newer database
			// and its version number otherwise; the number is saved only once the database is in place
			if (!st.toString().trim().equals("No") && st.toString().trim().matches("\\d+(\\.\\d+)?")) {
				String checkingFilePath = context.getFilesDir().toString()+"/" + SystemSetting.NAME_DB_FILE;
				if (downloadNewDatabase(checkingFilePath, SystemSetting.URL_UPDATE_DATABASE))
					ShareReferenceManager.saveStringPreferences(context,
						SystemSetting.KEY_REFERENCE_DATABASE_VERSION,
						st.toString().trim());
			}
		}
	}

	/**
	 * Ensures PATH_EXTERNAL/THANH_CA exists as a directory when external storage is mounted. It
	 * creates the folder if missing, and replaces a plain file of that name with a directory. Each
	 * failure shows a long toast. mkdir creates only the last level, so the parent must already
	 * exist.
	 */
	public static void CreateDataFolder(Context context) {
		File data = new File(SystemSetting.PATH_EXTERNAL
				+ SystemSetting.PATH_ROOT_FOLDER);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			if (!data.exists()) {
				Log.d(SystemSetting.LOG_APP, "NO ROOT FOLDER ---");

				if (!data.mkdir()) {
					Log.d(SystemSetting.LOG_APP, "NOT EXIST ---");

					Toast.makeText(context,
							"không tạo được nơi lưu trữ nhạc",
							Toast.LENGTH_LONG).show();
				}
			} else {
				if (!data.isDirectory()) {
					Log.d(SystemSetting.LOG_APP, "HAS ROOT FOLDER ---");

					// Short-circuit order means mkdir is tried only after the file was deleted.
					if (!data.delete() || !data.mkdir()) {
						Log.d(SystemSetting.LOG_APP, "EXIST ---");

						Toast.makeText(context,
								"không tạo được nơi lưu trữ nhạc",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		} else {
			Toast.makeText(
					context,
					"Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng!"
							+ "Vui lòng kiểm tra để thực hiện chức năng tải nhạc.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Posts under NOTIFICATION_RESUME_ID a notification that reopens MainActivity when tapped;
	 * posting again with the same id replaces the earlier one. context builds the notification
	 * while parentContext creates the intent and PendingIntent.
	 */
	@SuppressWarnings("deprecation")
	public static void notifyme(String title, NotificationManager NM,
			Context context, Context parentContext, Resources res) {
		// ảnh lớn hiển thị trên thanh notify
		Bitmap bitmapicon = BitmapFactory.decodeResource(res,
				R.mipmap.ic_status_large);
		String body = title + " đang hoạt động";
		// Lấy thời gian hiện tại
		long when = System.currentTimeMillis();
		// lấy âm thanh mặc định cho notification
		RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// tạo NM builder
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		// tạo intent để mở lại activity
		Intent notifIntent = new Intent(parentContext,
				MainActivity.class);
		// MAIN plus LAUNCHER gives the intent the same shape as tapping the app icon.
		notifIntent.setAction(Intent.ACTION_MAIN);
		notifIntent
				.addCategory(Intent.CATEGORY_LAUNCHER);

		// FLAG_UPDATE_CURRENT reuses any existing PendingIntent with request code 0 and updates
		// its extras.
		PendingIntent pintent = PendingIntent.getActivity(
				parentContext, 0, notifIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// thiết lập builder
		builder.setContentTitle(title).setContentText("Quay lại ứng dụng")
				.setWhen(when).setTicker(body)
				.setSmallIcon(R.mipmap.ic_status_small)
				.setLargeIcon(bitmapicon).setContentIntent(pintent);
		NM.notify(SystemSetting.NOTIFICATION_RESUME_ID, builder.build());

	}

	/**
	 * Returns 0 when the key was never saved; the popup helpers below skip only when it is 1.
	 */
	public static int getShowDialogFlag(Context context, String referenceKey) {
		return ShareReferenceManager.loadIntReferences(context, referenceKey,
				0);
	}

	public static void saveShowDialogFlag(Context context,
			String referenceKey, int flag) {
		ShareReferenceManager.saveIntPreferences(context, referenceKey, flag);
	}

	/**
	 * With isShowOnce true, returns at once when the suggest flag is 1. Otherwise, if online, it
	 * collects every app from the two parallel resource arrays that is not installed and shows
	 * them in a popup. The arrays pair by index, so the name array must be at least as long as the
	 * package array. A message for no new apps or no connection appears only when isShowOnce is
	 * false.
	 */
	public static void showAppSuggestPopup(Context context, boolean isShowOnce) {
		if (isShowOnce
				&& getShowDialogFlag(context,
						SystemSetting.KEY_REFERENCE_APP_SUGGEST_SHOW) == 1) {
			return;
		}
		if (Utilities.hasConnection(context)) {

			String[] appName = context.getResources().getStringArray(
					R.array.app_suggest_name_array);
			String[] appID = context.getResources().getStringArray(
					R.array.app_suggest_package_array);

			ArrayList<AppSuggest> appList = new ArrayList<AppSuggest>();
			for (int i = 0; i < appID.length; i++) {
				if (!Utilities.checkAppInstalled(context, appID[i])) {
					AppSuggest app = new AppSuggest();
					app.setName(appName[i]);
					app.setAppPackageName(appID[i]);
					Log.d(SystemSetting.LOG_APP, "--- APP NAME: "
							+ appName[i] + " - " + appID[i]);
					appList.add(app);
				}
			}
			if(appList.size()>0)
				new PopupAppListSuggestion(context,
						R.layout.popup_list_app_suggestion, appList)
						.show(isShowOnce);
			else
				if(!isShowOnce)
					Toast.makeText(context, "Hiện tại Không có ứng dụng mới",
							Toast.LENGTH_SHORT).show();
				
		} else {

			if (!isShowOnce)
				Utilities.showErrorInternetConnectionDialog(context);
		}

	}

	/**
	 * Same flag gate as the suggestion popup, but here the no-connection dialog shows even when
	 * isShowOnce is true.
	 */
	public static void showSharePopup(Context context, boolean isShowOnce) {

		if (isShowOnce
				&& getShowDialogFlag(context,
						SystemSetting.KEY_REFERENCE_APP_SHARE_FLAG) == 1) {
			return;
		}
		if (Utilities.hasConnection(context)) {
			new PopupShareApp(context, R.layout.popup_share_app)
					.show(isShowOnce);
		} else {
			Utilities.showErrorInternetConnectionDialog(context);
		}

	}
}
