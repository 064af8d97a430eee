package drarano.project.hymns.adapter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file in the background and reports progress in notification 5, apart from the
 * player's 1. Params in order are
 * Context, URL, folder, title and extension. The returned string is the toast text.
 */
public class DownloadFileTask extends AsyncTask<Object, String, String> {
    String mSavePathFolder,fileTitle, fileExtension;
    Context context;

    @Override
    protected String doInBackground(Object... params) {

        //Init param
        context = (Context) params[0];
        String urlDownload = (String) params[1];
        mSavePathFolder = (String) params[2];
        fileTitle = (String) params[3];
        fileExtension = (String) params[4];
        // For example, folder "/sdcard/Hymns", title "Song" and extension ".mp3" give
        // "/sdcard/Hymns/Song.mp3".
        String mSaveFilePath = mSavePathFolder + "/" + fileTitle + fileExtension;
        // Refuses a title whose canonical path leaves the folder, such as one containing "../".
        if (!isInsideFolder(mSavePathFolder, mSaveFilePath))
            return "Download không thành công!";

        //Notification
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        String notifyTitle = fileTitle;
        // Titles longer than 15 characters become the first 14 plus "...". A 20-character title
        // therefore shows as 17 characters.
        if (fileTitle.length() > 15)
            notifyTitle = notifyTitle.substring(0, 14) + "...";

        Intent emptyIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String status = "Đang tải ...";

        mBuilder.setContentTitle(notifyTitle).setContentText(status).setSmallIcon(android.R.drawable.stat_sys_download).setContentIntent(pendingIntent);

        try {
            URL url = new URL(urlDownload); //Create Download URl
            HttpURLConnection c = (HttpURLConnection) url.openConnection(); //Open Url Connection
            c.setRequestMethod("GET"); //Set Request Method to "GET" since we are getting data
            c.connect(); //connect the URL Connection

            int lenghtOfFile = c.getContentLength();

            File outputFile = new File(mSaveFilePath + "dl"); //Temporary file, renamed once the download completes
            try (FileOutputStream fos = new FileOutputStream(outputFile); //Create Output stream
                    InputStream is = c.getInputStream()) { //Get InputStream for connection
                byte[] buffer = new byte[1024 * 100]; //Set buffer type
                int len1 = 0;//init length
                long total = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    total += len1;
                    // The product is computed in long before dividing. For example, 51200 of 102400
                    // bytes gives 50; an unknown length (-1) gives 0.
                    int progress = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;

                    mBuilder.setProgress(100, progress, false);
                    mBuilder.setContentTitle(notifyTitle + " " + progress + "%");
                    fos.write(buffer, 0, len1); //Write new file
                    // The notification is re-posted after every read, which is at most 100 KB.
                    mNotifyManager.notify(5, mBuilder.build());
                }

                mBuilder.setContentTitle(fileTitle);
                mBuilder.setContentText("Đã tải xong").setProgress(0, 0, false);
                mNotifyManager.notify(5, mBuilder.build());
            } //Close all connection after doing task
            // The rename happens only after both streams are closed, so the final name appears
            // only for a completed download.
            outputFile.renameTo(new File(mSaveFilePath));
            // Keeps the finished notice visible for 3 seconds before removing it.
            Thread.sleep(3000);
            mNotifyManager.cancel(5);
            return "Bạn đã tải bài hát: " + fileTitle;

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return "Download không thành công!";
    }


    /**
     * Canonical paths resolve "..", so "/a/b/../c" becomes "/a/c". Appending the separator stops
     * "/a/c2" from counting as inside "/a/c". If canonicalizing fails, the check returns false.
     */
    private static boolean isInsideFolder(String folder, String filePath) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The toast tells the result: the song saved, or the failure message.
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }
}
