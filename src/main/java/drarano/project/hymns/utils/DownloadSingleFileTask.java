/*
 * Downloads one file described by a FileDownload on an AsyncTask background thread. It streams the
 * response into a temporary path ending in "dl" and renames it to the final path once the whole
 * body has been read. doInBackground returns a success or failure message, but onPostExecute does
 * not use that message. Instead it checks on the main thread whether the final file exists and
 * calls the delegate with the FileDownload only when it does. The context, descriptor and delegate
 * are fixed in the constructor and read on both threads.
 */
package drarano.project.hymns.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public class DownloadSingleFileTask extends AsyncTask<Object,String,String>{
    Context mContext;
    FileDownload mFileDownload;

    /**
     * Callback for the caller; onPostExecute calls only the FileDownload overload, and only after
     * the final file exists.
     */
    public interface SingleDownloadDelegate {
        void notifyFinishDownload(String message) throws JSONException, IOException;
        void notifyFinishDownload(FileDownload fileDownload) throws JSONException, IOException;
    }

    SingleDownloadDelegate mDownloadDelegate;

    public DownloadSingleFileTask(Context context, FileDownload fileDownload,SingleDownloadDelegate downloadDelegate){
        mContext = context;
        mFileDownload = fileDownload;
        mDownloadDelegate = downloadDelegate;
    }
    @Override
    protected String doInBackground(Object... params) {

        // The final path is folder + "/" + title + extension, with no separator before the
        // extension, so the extension must carry its own dot: folder "/sdcard/X", title "a" and
        // extension ".mp3" give "/sdcard/X/a.mp3".
        String savePath  = mFileDownload.getSavePathFolder()+"/"+mFileDownload.getFileTitle()+mFileDownload.getFileExtension();
        Log.d("HYMNS_LOG", "SAVE PATH: "+savePath);
        HttpURLConnection urlConnection = null;
        String stringAfterDownload = null;
        try {
            Log.d("HYMNS_LOG", "URL: "+mFileDownload.getUrlDownload());
            URL url = new URL(mFileDownload.getUrlDownload());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            Log.d("HYMNS_LOG", "URL DOWNLOAD: "+mFileDownload.getUrlDownload());
            int length = urlConnection.getContentLength();

            // Download into a temporary "dl" file, renamed once complete
            File saveFile = new File(savePath + "dl");

            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }

            // Try-with-resources closes both streams before the rename, so the data is flushed to
            // the "dl" file before it takes the final name.
            try (FileOutputStream outputStream = new FileOutputStream(saveFile);
                    InputStream inputStream = urlConnection.getInputStream()) {
                Log.d("HYMNS_LOG", "URL DOWNLOAD AFTER: "+mFileDownload.getUrlDownload());
                byte[] buffer = new byte[102400];
                int bufferLength = 0;

                // Reads up to 100 KB per call and writes exactly the count read; -1 marks end of
                // stream.
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bufferLength);
                }
            }
            // The rename happens only after the loop ends normally; when a read throws, the final
            // path is not created, which is what onPostExecute tests.
            saveFile.renameTo(new File(savePath));
            stringAfterDownload = "Bạn đã tải file: "+mFileDownload.getFileTitle();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            stringAfterDownload = "Download không thành công!";
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            stringAfterDownload = "Download không thành công!";
        } catch (IOException ex) {
            ex.printStackTrace();
            stringAfterDownload = "Download không thành công!";
        }
        Log.d("HYMNS_LOG", "MESSAGE: "+stringAfterDownload);
        return stringAfterDownload;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Rebuilds the same folder and title+extension pair used in doInBackground and checks it
        // with File(parent, child). Exceptions thrown by the delegate are printed and swallowed
        // here.
        if(FileManager.checkFileExisted(mFileDownload.getSavePathFolder(),mFileDownload.getFileTitle()+mFileDownload.getFileExtension())){
            try {
                mDownloadDelegate.notifyFinishDownload(mFileDownload);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            Log.d("HYMNS_LOG", "FILE NOT EXISTED");
        }
    }
}
