/*
 * Works out which of three pairs of JSON data files must be fetched, then downloads them one at a
 * time. execute builds two parallel lists, with a main file and its details file at the same
 * index, and checkFileToUpdate walks the main list with a 1-based cursor. A main file missing on
 * disk queues its pair at once. For a stored file, the server's "version" value is requested, and
 * returnJSONValueFromURL queues the pair when that value differs, then resumes the walk. After the
 * walk, queued files download in order, each finished one starting the next, and the delegate is
 * told when all are done.
 */
package drarano.project.hymns.dataprovider;

import android.content.Context;
import android.util.Log;

import drarano.project.hymns.utils.DownloadSingleFileTask;
import drarano.project.hymns.utils.FileDownload;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.ReadJsonUtil;
import drarano.project.hymns.utils.ServerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as both the download callback and the JSON-read callback, so its counters
 * carry the walk across asynchronous calls.
 */
public class UpdateData
        implements DownloadSingleFileTask.SingleDownloadDelegate,
        ReadJsonUtil.ReadJsonUtilDelegate {
    /**
     * Download queue in start order; each entry's order is its index plus one, which
     * notifyFinishDownload relies on to find the next file.
     */
    ArrayList<FileDownload> arrayFileDownload;
    ArrayList<FileDownload> arrayCheckingFileDownload;
    /**
     * Parallel to arrayCheckingFileDownload: index i here is the details file of index i there, so
     * both lists must be built in the same order.
     */
    ArrayList<FileDownload> arrayCheckingFileDetailsDownload;
    /**
     * Last order handed out; because every add to arrayFileDownload follows one increment, this
     * always equals that list's size.
     */
    int countDownloadFile = 0;
    /**
     * 1-based position of the file being checked, 0 before the first check; checkFileToUpdate
     * increments it before use and the version callback reads it unchanged.
     */
    int numberCheckingFile = 0;
    private Context mContext;
    /**
     * JSON data is stored with a ".txt" extension, and both the existence check and the version
     * read build paths with it.
     */
    private static final String EXTENSION_JSON = ".txt";
    private ServerUtils.NotifyIndicatorUpdateDataTaskDelegate notifyUploadDataTaskDelegate;
    /**
     * Passed through unchanged to onUpdateDataComplete.
     */
    private boolean isUpdate;

    /**
     * Only the download queue is created here; the two checking lists exist only after execute
     * runs, so no callback may arrive before execute.
     */
    public UpdateData(Context context, ServerUtils.NotifyIndicatorUpdateDataTaskDelegate task, boolean isUpdate)
            throws IOException {
        mContext = context;
        notifyUploadDataTaskDelegate = task;
        this.isUpdate = isUpdate;

        arrayFileDownload = new ArrayList<FileDownload>();
    }

    /**
     * Both lists must be built before checkFileToUpdate, which indexes them by the same cursor;
     * the counters are set only at construction.
     */
    public void execute() throws JSONException {
        // Build the lists of files to check
        getArrayDownloadFileForUpdateData();
        getArrayFileDownloadDetailsForUpdateData();

        // Check each file in the list whether it's needed to update
        checkFileToUpdate();
    }

    /**
     * Does nothing; only the FileDownload overload advances the queue.
     */
    @Override
    public void notifyFinishDownload(String result) throws JSONException, IOException {
    }

    /**
     * Example with four queued files: when order 2 finishes, get(2) is the third file (order 3);
     * when order 4 finishes, 4 < 4 fails and completion is reported.
     */
    @Override
    public void notifyFinishDownload(FileDownload fileDownload) throws JSONException, IOException {
        // Orders start at 1, so the finished file's order is the index of the next one
        if (fileDownload.getOrder() < arrayFileDownload.size())
            downloadFile(arrayFileDownload.get(fileDownload.getOrder()));
        else
            notifyUploadDataTaskDelegate.onUpdateDataComplete(isUpdate);
    }

    /**
     * Receives the server's "version" value for the file at the current cursor; on null no
     * comparison is made and the pair is not queued.
     */
    @Override
    public void returnJSONValueFromURL(String value) throws JSONException {
        if (value != null) {
            // Current File for checking
            FileDownload fileDownload = arrayCheckingFileDownload.get(numberCheckingFile - 1);

            String localVersion = getVersionDataOfJsonFile(fileDownload);

            Log.d("HYMNS_LOG", "UPDATE FILE: " + fileDownload.getFileTitle());
            Log.d("HYMNS_LOG", "VERSION FILE: " + localVersion + " - " + value);

            // Any textual difference, not only a higher version, queues the pair.
            if (!localVersion.equals(value)) {
                // Add the important file
                fileDownload.setOrder(++countDownloadFile);
                arrayFileDownload.add(fileDownload);

                // Add the details file
                FileDownload fileDownloadDetails = arrayCheckingFileDetailsDownload.get(numberCheckingFile - 1);
                fileDownloadDetails.setOrder(++countDownloadFile);
                arrayFileDownload.add(fileDownloadDetails);
            }
        }
        // The walk resumes here whether or not the pair was queued.
        checkFileToUpdate();
    }

    /**
     * Example: with three main files and an empty queue, the cursor runs 1, 2, 3; at 4 the else
     * branch either starts downloads or reports completion.
     */
    private void checkFileToUpdate() throws JSONException {
        if (++numberCheckingFile <= arrayCheckingFileDownload.size()) {
            // Current File for checking
            FileDownload fileDownload = arrayCheckingFileDownload.get(numberCheckingFile - 1);

            // A stored file needs an asynchronous check, so this call chain ends here and the walk
            // continues in returnJSONValueFromURL.
            if (checkFileExisted(fileDownload)) {
                checkVersionOfJsonFile(mContext, this, fileDownload);
            } else {
                // Add the important file
                fileDownload.setOrder(++countDownloadFile);
                arrayFileDownload.add(fileDownload);

                // Add the details file
                FileDownload fileDownloadDetails = arrayCheckingFileDetailsDownload.get(numberCheckingFile - 1);
                fileDownloadDetails.setOrder(++countDownloadFile);
                arrayFileDownload.add(fileDownloadDetails);

                // A missing file needs no version check, so the walk continues straight away by
                // recursion.
                checkFileToUpdate();
            }
        } else {
            if (arrayFileDownload.size() > 0) {
                notifyUploadDataTaskDelegate.showIndicatorDownloadData();
                // Only the first download is started here; later ones are chained from
                // notifyFinishDownload.
                downloadFile(arrayFileDownload.get(0));
            } else {
                notifyUploadDataTaskDelegate.onUpdateDataComplete(isUpdate);
            }
        }
    }

    private boolean checkFileExisted(FileDownload fileDownload) {
        // Path is folder, separator, title and extension, e.g. "<files dir>/THANH_CA/TC.txt";
        // getVersionDataOfJsonFile builds the same path.
        return FileManager.checkFileExisted(fileDownload.getSavePathFolder() + File.separator + fileDownload.getFileTitle() + fileDownload.getFileExtension());
    }


    ///---------------------------------------------///
    ///----------KHU VỰC XỬ LÝ DỮ LIỆU--------------///

    private void getArrayDownloadFileForUpdateData() throws JSONException {
        // Builds the main file list; its add order fixes the index pairing with the details list.
        arrayCheckingFileDownload = new ArrayList<FileDownload>();

        // Init TC File
        FileDownload fileDownloadTC = new FileDownload();
        fileDownloadTC.setFileTitle("TC");
        fileDownloadTC.setUrlDownload("https://hymns.example/doc-sach/TC/thanh-ca?format=json");
        fileDownloadTC.setFileExtension(EXTENSION_JSON);
        fileDownloadTC.setSavePathFolder(mContext.getFilesDir().toString() + "/THANH_CA");
        fileDownloadTC.setDownloadKey("TC");

        // Init TVCHH File
        FileDownload fileDownloadTCHHTV = new FileDownload();
        fileDownloadTCHHTV.setFileTitle("TVCHH");
        fileDownloadTCHHTV.setUrlDownload("https://hymns.example/doc-sach/BTC/TVCHH?format=json");
        fileDownloadTCHHTV.setFileExtension(EXTENSION_JSON);
        fileDownloadTCHHTV.setSavePathFolder(mContext.getFilesDir().toString() + "/THANH_CA");
        fileDownloadTCHHTV.setDownloadKey("TVCHH");

        // Init KTDD File
        FileDownload fileDownloadKTDD = new FileDownload();
        fileDownloadKTDD.setFileTitle("KTDD");
        fileDownloadKTDD.setUrlDownload("https://hymns.example/doc-sach/TC/ktdd?format=json");
        fileDownloadKTDD.setFileExtension(EXTENSION_JSON);
        fileDownloadKTDD.setSavePathFolder(mContext.getFilesDir().toString() + "/THANH_CA");
        fileDownloadKTDD.setDownloadKey("KTDD");

        // Add files to array
        arrayCheckingFileDownload.add(fileDownloadTC);
        arrayCheckingFileDownload.add(fileDownloadTCHHTV);
        arrayCheckingFileDownload.add(fileDownloadKTDD);
    }

    private void getArrayFileDownloadDetailsForUpdateData() {
        // Builds the details list, one entry per main file, added in the same TC, TVCHH, KTDD
        // order.
        arrayCheckingFileDetailsDownload = new ArrayList<FileDownload>();

        // Init TC File
        FileDownload fileDownloadTC = new FileDownload();
        fileDownloadTC.setFileTitle("TC-Details");
        fileDownloadTC.setUrlDownload("https://hymns.example/doc-sach/TC/thanh-ca/all?format=json");
        fileDownloadTC.setFileExtension(EXTENSION_JSON);
        fileDownloadTC.setSavePathFolder(mContext.getFilesDir().toString() + "/THANH_CA");
        fileDownloadTC.setDownloadKey("TC-Details");

        // Init TVCHH File
        FileDownload fileDownloadTCHHTV = new FileDownload();
        fileDownloadTCHHTV.setFileTitle("TVCHH-Details");
        fileDownloadTCHHTV.setUrlDownload("https://hymns.example/doc-sach/BTC/TVCHH/all?format=json");
        fileDownloadTCHHTV.setFileExtension(EXTENSION_JSON);
        fileDownloadTCHHTV.setSavePathFolder(mContext.getFilesDir().toString() + "/THANH_CA");
        fileDownloadTCHHTV.setDownloadKey("TVCHH-Details");

        // Init KTDD File
        FileDownload fileDownloadKTDD = new FileDownload();
        fileDownloadKTDD.setFileTitle("KTDD-Details");
        fileDownloadKTDD.setUrlDownload("https://hymns.example/doc-sach/TC/ktdd/all?format=json");
        fileDownloadKTDD.setFileExtension(EXTENSION_JSON);
        fileDownloadKTDD.setSavePathFolder(mContext.getFilesDir().toString() + "/THANH_CA");
        fileDownloadKTDD.setDownloadKey("KTDD-Details");


        arrayCheckingFileDetailsDownload.add(fileDownloadTC);
        arrayCheckingFileDetailsDownload.add(fileDownloadTCHHTV);
        arrayCheckingFileDetailsDownload.add(fileDownloadKTDD);
    }

    /**
     * Asks ReadJsonUtil for the "version" key at the main file's URL, passing task as the delegate
     * that receives the value.
     */
    public void checkVersionOfJsonFile(Context mContext, ReadJsonUtil.ReadJsonUtilDelegate task, FileDownload fileDownload) {
        ReadJsonUtil.readStringFromUrlWithKey(mContext, fileDownload.getUrlDownload(), "version", task);
    }

    /**
     * Parses the stored file as a JSON object and returns its "version" string; throws
     * JSONException if the data is not a JSON object or has no such key, and returns "" when no
     * data comes back.
     */
    public String getVersionDataOfJsonFile(FileDownload file) throws JSONException {
        String fileData = FileManager.getJsonDataFromStorageWithPath(file.getSavePathFolder() + File.separator + file.getFileTitle() + file.getFileExtension());

        if (fileData != null) {
            JSONObject jsonObject = new JSONObject(fileData);
            return jsonObject.getString("version");
        }

        return "";
    }

    /**
     * A new task per file, with this class as its SingleDownloadDelegate.
     */
    private void downloadFile(FileDownload fileDownload) {
        DownloadSingleFileTask task = new DownloadSingleFileTask(mContext, fileDownload, this);
        task.execute();
    }
}
