/*
 * Links the fragment view and the model. View creation is sent back to the view to load the web
 * page. Download requests go to the model, with the presenter itself as the completion delegate,
 * and a finished download is passed to the view as a notice with the file title. setModel must be
 * called before onClickDownloadSheet, or mModel is still null.
 */
package drarano.project.hymns.app.sheet.online;

import android.content.Context;
import android.view.View;

import drarano.project.hymns.utils.DownloadSingleFileTask;
import drarano.project.hymns.utils.FileDownload;

import java.io.IOException;

import org.json.JSONException;

/**
 * Điều hành forward
 */
public class ShowSheetOnlinePresenter implements MVP_ShowSheetOnline.RequiredPresenterOps, MVP_ShowSheetOnline.ProvidedPresenterOps, DownloadSingleFileTask.SingleDownloadDelegate{

	private MVP_ShowSheetOnline.RequiredViewOps mView;

    private MVP_ShowSheetOnline.ProvidedModelOps mModel;
	/**
	 * Khởi tạo constructoro view
	 * @param mView
	 */
	public ShowSheetOnlinePresenter(MVP_ShowSheetOnline.RequiredViewOps mView) {
		super();
		this.mView = mView;
	}
	/**
	 * Khởi tạo constructor của model
	 * @param mModel
	 */
	public void setModel(MVP_ShowSheetOnline.ProvidedModelOps mModel) {
		this.mModel = mModel;
	}

	@Override
	public void onCreateView(View view, String url) {
		this.mView.loadImageOnWebView(view, url);
	}

	@Override
	public void onClickDownloadSheet(String url, String catalogName, String fileTitle) {
		// Passing this as the delegate is what routes the finished download back to
		// notifyFinishDownload and then to the view.
		this.mModel.downloadImageWithPath(url, catalogName, fileTitle, this);
	}

	@Override
	public Context getAppContext() {
		return null;
	}

	@Override
	public Context getActivityContext() {
		// The activity context comes from the view; the model hands it to the download task.
		return this.mView.getActivityContext();
	}

	@Override
	public void notifyFinishDownload(FileDownload fileDownload) throws JSONException, IOException {
		this.mView.notifyFinishDownloadSheet(fileDownload.getFileTitle());
	}
	/**
	 * The key-only completion callback does nothing here; only the FileDownload overload notifies
	 * the view.
	 */
	@Override
	public void notifyFinishDownload(String key) throws JSONException,
			IOException {
	}

}
