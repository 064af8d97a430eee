/*
 * Downloads a fixed set of six JSON files, one after another, into the THANH_CA folder under the
 * app's internal files directory. execute makes sure the folder exists, shows the progress
 * indicator and starts an AsyncTask that builds the file list off the main thread; its
 * onPostExecute starts the first download. Each DownloadSingleFileTask reports back through
 * notifyFinishDownload, which uses the finished file's order number to start the next one, and the
 * delegate's onDownloadDataComplete fires after the last.
 */
package drarano.project.hymns.dataprovider;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import drarano.project.hymns.utils.DownloadSingleFileTask;
import drarano.project.hymns.utils.FileDownload;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.ServerUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class DownloadData implements DownloadSingleFileTask.SingleDownloadDelegate {

    /**
     * Replaced wholesale by the background task; it is read on the main thread only after
     * doInBackground returns, which AsyncTask orders before onPostExecute.
     */
    private ArrayList<FileDownload> arrayFileDownloads;
    private Context mContext;
    private ServerUtils.NotifyIndicatorDownloadDataTaskDelegate notifyDownloadDataTaskDelegate;
    /**
     * Passed through unchanged to onDownloadDataComplete so the caller knows which kind of run
     * finished.
     */
    private boolean isUpdate;
    /**
     * ReparteeProvider opens KTDD.txt and KTDD-Details.txt in the same folder, so this extension
     * and the titles below must stay in step with those names.
     */
    private static final String EXTENSION_JSON = ".txt";
    private int countDownloadBook;

    public DownloadData(Context context,  ServerUtils.NotifyIndicatorDownloadDataTaskDelegate notifyDownloadDataTaskDelegate, boolean isUpdate) throws IOException {
        this.mContext = context;
        this.notifyDownloadDataTaskDelegate = notifyDownloadDataTaskDelegate;
        this.isUpdate = isUpdate;
        arrayFileDownloads = new ArrayList<FileDownload>();
    }

    /**
     * If the folder can't be found or created, nothing is downloaded, the indicator is not shown
     * and the delegate gets no callback.
     */
    public void execute() {
        boolean isRootExisted = FileManager.checkAndCreateFolderInInternalStorage(mContext, "THANH_CA");
        if (isRootExisted) {
            notifyDownloadDataTaskDelegate.showIndicatorDownloadData();
            new TaskGetDownloadFile(this.isUpdate).execute();
        } else {
            Log.d("HYMNS_LOG", "Root Not Existed ---");
        }
    }

    /**
     * Order numbers run 1 to 6 while list indexes run 0 to 5, so the finished file's order is the
     * index of the next one: after order 1 finishes, get(1) (order 2) starts; after order 6, 6 is
     * not below the size 6 and completion is reported.
     */
    @Override
    public void notifyFinishDownload(FileDownload result) throws JSONException, IOException {
        if(result.getOrder() < arrayFileDownloads.size()){
            downloadFile(arrayFileDownloads.get(result.getOrder()));
        }else{
            notifyDownloadDataTaskDelegate.onDownloadDataComplete(isUpdate);
        }
    }

    @Override
    public void notifyFinishDownload(String progress) throws JSONException, IOException {

    }

    private class TaskGetDownloadFile extends AsyncTask<Void, Void, Void> {
        private boolean isDataUpdate;

        public TaskGetDownloadFile(boolean isDataUpdate) {
            this.isDataUpdate = isDataUpdate;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                arrayFileDownloads = getDownloadFileList( this.isDataUpdate);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // An empty list ends the run with only a log line; onDownloadDataComplete is not
            // called.
            if (arrayFileDownloads.size() > 0) {
                downloadFile(arrayFileDownloads.get(0));
            } else {
                Log.d("HYMNS_LOG", "NO DOWNLOAD LIST ---");
            }
        }
    }

    private ArrayList<FileDownload> getDownloadFileList(boolean isUpdate) throws IOException {
        if (isUpdate) {
            return getArrayDownloadFileForInitData();
        } else {
            return getArrayDownloadFileForInitData();
        }

    }

    /**
     * Each file gets its own task with this object as delegate, so the next download starts only
     * from its finish callback.
     */
    private void downloadFile(FileDownload download) {
        new DownloadSingleFileTask(mContext, download, this).execute();
    }


    /**
     * Entries come in pairs, a summary file then its -Details file, all saved to the same folder
     * with the .txt extension; each order value must equal its list index plus one, or
     * notifyFinishDownload would skip or repeat files.
     */
    private ArrayList<FileDownload> getArrayDownloadFileForInitData() {
        ArrayList<FileDownload> arrayFileDownloads = new ArrayList<FileDownload>();
        FileDownload tc = new FileDownload();
        tc.setFileTitle("TC");
        tc.setUrlDownload("https://hymn-library.example/doc-sach/TC/thanh-ca?format=json");
        tc.setFileExtension(EXTENSION_JSON);
        tc.setSavePathFolder(mContext.getFilesDir().toString() + "/THANH_CA");
        tc.setDownloadKey("TC");
        tc.setOrder(1);

        FileDownload tc_detail = new FileDownload();
        tc_detail.setFileTitle("TC-Details");
        tc_detail.setUrlDownload("https://hymn-library.example/doc-sach/TC/thanh-ca/all?format=json");
        tc_detail.setFileExtension(EXTENSION_JSON);
        tc_detail.setSavePathFolder(mContext.getFilesDir().toString() + "/THANH_CA");
        tc_detail.setDownloadKey("TC-Details");
        tc_detail.setOrder(2);

        arrayFileDownloads.add(tc);
        arrayFileDownloads.add(tc_detail);

        FileDownload tvchh = new FileDownload();
        tvchh.setFileTitle("TVCHH");
        tvchh.setUrlDownload("https://hymn-library.example/doc-sach/BTC/TVCHH?format=json");
        tvchh.setFileExtension(EXTENSION_JSON);
        tvchh.setSavePathFolder(mContext.getFilesDir().toString() + "/THANH_CA");
        tvchh.setDownloadKey("TVCHH");
        tvchh.setOrder(3);

        FileDownload tvchh_detail = new FileDownload();
        tvchh_detail.setFileTitle("TVCHH-Details");
        tvchh_detail.setUrlDownload("https://hymn-library.example/doc-sach/BTC/TVCHH/all?format=json");
        tvchh_detail.setFileExtension(EXTENSION_JSON);
        tvchh_detail.setSavePathFolder(mContext.getFilesDir().toString() + "/THANH_CA");
        tvchh_detail.setDownloadKey("TVCHH-Details");
        tvchh_detail.setOrder(4);

        arrayFileDownloads.add(tvchh);
        arrayFileDownloads.add(tvchh_detail);

        FileDownload ktdd = new FileDownload();
        ktdd.setFileTitle("KTDD");
        ktdd.setUrlDownload("https://hymn-library.example/doc-sach/TC/ktdd?format=json");
        ktdd.setFileExtension(EXTENSION_JSON);
        ktdd.setSavePathFolder(mContext.getFilesDir().toString() + "/THANH_CA");
        ktdd.setDownloadKey("KTDD");
        ktdd.setOrder(5);

        FileDownload ktdd_detail = new FileDownload();
        ktdd_detail.setFileTitle("KTDD-Details");
        ktdd_detail.setUrlDownload("https://hymn-library.example/doc-sach/TC/ktdd/all?format=json");
        ktdd_detail.setFileExtension(EXTENSION_JSON);
        ktdd_detail.setSavePathFolder(mContext.getFilesDir().toString() + "/THANH_CA");
        ktdd_detail.setDownloadKey("KTDD-Details");
        ktdd_detail.setOrder(6);

        arrayFileDownloads.add(ktdd);
        arrayFileDownloads.add(ktdd_detail);

        return arrayFileDownloads;
    }
}
