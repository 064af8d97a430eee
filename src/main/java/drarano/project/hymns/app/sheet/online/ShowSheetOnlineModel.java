/*
 * Builds a description of one sheet PDF download and starts a background task that reports back
 * through the delegate it is given. The file goes into a folder named after the catalog, under the
 * sheet folder, and gets the ".pdf" extension.
 */
package drarano.project.hymns.app.sheet.online;

import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.DownloadSingleFileTask;
import drarano.project.hymns.utils.FileDownload;

import java.io.File;

public class ShowSheetOnlineModel implements MVP_ShowSheetOnline.ProvidedModelOps{

	private MVP_ShowSheetOnline.RequiredPresenterOps mPresenter;

	public ShowSheetOnlineModel(MVP_ShowSheetOnline.RequiredPresenterOps mPresenter) {
		super();
		this.mPresenter = mPresenter;
	}

	@Override
	public void downloadImageWithPath(String url, String catalogName, String fileTitle, DownloadSingleFileTask.SingleDownloadDelegate sync) {
		// set địa chỉ nơi lưu
		String saveFilePath = SystemSetting.PATH_SHEET_FOLDER + File.separator + catalogName;

		FileDownload fileDownload = new FileDownload();
		fileDownload.setFileTitle(fileTitle);
		fileDownload.setUrlDownload(url);
		fileDownload.setFileExtension(".pdf");
		fileDownload.setSavePathFolder(saveFilePath);
		// The file title also serves as the download key, so two sheets with the same title share
		// a key.
		fileDownload.setDownloadKey(fileTitle);
		fileDownload.setOrder(1);

		// Creates the catalog folder and any missing parent folders before the task runs. The
		// result of mkdirs is not checked.
		File file = new File(SystemSetting.PATH_SHEET_FOLDER + "/" +catalogName);
	    if(!file.exists()) {
	        file.mkdirs();
	    }
	    // start download sheet
	    new DownloadSingleFileTask(mPresenter.getActivityContext(), fileDownload, sync).execute();
	}

}
