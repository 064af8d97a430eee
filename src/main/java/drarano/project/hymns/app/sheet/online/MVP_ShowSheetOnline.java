package drarano.project.hymns.app.sheet.online;

import android.content.Context;
import android.view.View;

import drarano.project.hymns.utils.DownloadSingleFileTask;

/**
 * 	The contract between Presenter and View
 * 	Tạo ra 2 interface bên phía presenter
 * 
 */
public class MVP_ShowSheetOnline {

	public interface ProvidedPresenterOps{
		/**
		 * Lấy link url và chiếu hình lên webview
		 */
		public void onCreateView(View view, String path);
		/**
		 * Bắt sự kiện click hoặc option menu, sau đó tải sheet về
		 * @param url
		 */
		public void onClickDownloadSheet(String url, String catalogName, String fileTitle);
	}
	public interface RequiredPresenterOps {
		/** Application Context **/
		Context getAppContext();
		/** Activity Context **/
		Context getActivityContext();
	}
	/**
	 * The second argument names the catalog subfolder the sheet is saved under. The third is the
	 * file title, which is used as the download key.
	 */
	public interface ProvidedModelOps {
		/**
		 * Tải hình lên
		 * @param url
		 * @param fileName
		 */
		public void downloadImageWithPath(String url, String catalogName, String fileName, DownloadSingleFileTask.SingleDownloadDelegate sync);
    }
	public interface RequiredViewOps{
		/** Application Context **/
		Context getAppContext();
		/** Activity Context 
		 * 
		 * **/
		Context getActivityContext();
		/**
		 * Load hình ảnh lên Web View
		 * @param view
		 * @param url
		 */
		void loadImageOnWebView(View view, String url);
		/**
		 * Thông báo sau khi tải xong
		 * @param title: tên file tải
		 */
		void notifyFinishDownloadSheet(String title);
	}
}
