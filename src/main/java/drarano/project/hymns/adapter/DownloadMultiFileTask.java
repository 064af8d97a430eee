/*
 * Downloads a list of songs one after another on a background thread, saves each as Title.mp3
 * under the save folder and shows per-song progress in notification 3. Parameters come in a fixed
 * order: Context, song list, save folder, base URL (each song's _id is appended to it) and catalog
 * name. doInBackground returns a summary of saved songs. onPostExecute then marks as downloaded in
 * SongRepository each song whose file exists in the catalog's download folder, shows the summary
 * as a toast and calls Utilities.setMobileDataEnabled with true.
 */
package drarano.project.hymns.adapter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import drarano.project.hymns.datamodel.Song;
import drarano.project.hymns.repository.SongRepository;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadMultiFileTask extends AsyncTask<Object, String, String> {

    /**
     * Filled from params in doInBackground and read again in onPostExecute, so the background step
     * must run first.
     */
    ArrayList<Song> downloadSongList;
    String savePath;
    String urlDownload;
    Context context;
    String catalogName;

    @Override
    protected String doInBackground(Object... params) {
        // These casts fix the order of the execute arguments; a wrong type or fewer than five
        // arguments throws here, before any notification exists.
        context = (Context) params[0];
        downloadSongList = (ArrayList<Song>) params[1];
        savePath = (String) params[2];
        urlDownload = (String) params[3];
        catalogName = (String) params[4];

        int lenghtOfFile = 0;

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        Intent emptyIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(downloadSongList.size() + " bài nhạc thánh.").setContentText("Đang tải ...").setSmallIcon(android.R.drawable.stat_sys_download).setContentIntent(pendingIntent);
        int count = 0;
        int saved = 0;

        // Each song's failures are caught inside the loop body, so one bad song does not stop the
        // rest; count still advances but saved does not.
        for (Song downloadSong : downloadSongList) {

            count ++;
            mBuilder.setContentTitle("Đang tải " + count + "/" + downloadSongList.size() +" bài hát");

            String savedName = savePath + "/" + downloadSong.Title + ".mp3";
            // A title with path parts such as "../" could resolve outside savePath; such a song is
            // skipped without a request and is not counted as saved.
            if (!isInsideFolder(savePath, savedName))
                continue;
            try {
                URL url = new URL(urlDownload + downloadSong._id); //Create Download URl
                HttpURLConnection c = (HttpURLConnection) url.openConnection(); //Open Url Connection
                c.setRequestMethod("GET"); //Set Request Method to "GET" since we are getting data
                c.connect(); //connect the URL Connection

                lenghtOfFile = c.getContentLength();
                // Because the stream goes to a name ending in "dl", an interrupted download never
                // leaves a partial song under the final .mp3 name.
                File outputFile = new File(savedName + "dl"); //Temporary file, renamed once the download completes
                try (FileOutputStream fos = new FileOutputStream(outputFile); //Create Output stream
                        InputStream is = c.getInputStream()) { //Get InputStream for connection
                    byte[] buffer = new byte[1024 * 100]; //Set buffer type
                    int len1 = 0;//init length

                    String notifyTitle = downloadSong.Title;
                    if (downloadSong.Title.length() > 15)
                        notifyTitle = downloadSong.Title.substring(0, 14) + "...";

                    long total = 0;
                    while ((len1 = is.read(buffer)) != -1) {
                        total += len1;
                        // total restarts at 0 for each song, so the bar shows per-song progress, not
                        // overall progress; 0 while the length is unknown (-1).
                        int progress = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;

                        mBuilder.setProgress(100, progress, false);
                        mBuilder.setContentText(notifyTitle + " " + progress + "%");
                        fos.write(buffer, 0, len1); //Write new file
                        mNotifyManager.notify(3, mBuilder.build());
                    }

                    // A max of 0 removes the progress bar between songs; the next song's first
                    // chunk brings it back.
                    mBuilder.setProgress(0, 0, false);
                    mNotifyManager.notify(3, mBuilder.build());
                }

                // saved rises only when the rename succeeds, so the returned count matches files
                // under their final names.
                if (outputFile.renameTo(new File(savedName)))
                    saved++;
                Thread.sleep(3000);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mNotifyManager.cancel(3);
        // The message reports how many songs of the list were saved.
        return "Đã tải về " + saved + "/" + downloadSongList.size() + " bài hát trong danh mục '" + catalogName + "'";
    }

    /**
     * Both paths are resolved canonically, so ".." and links are followed, and the file must start
     * with the folder plus a separator. An IOException counts as outside. For example, folder /a/b
     * with file /a/b/../c.mp3 resolves to /a/c.mp3 and is rejected.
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

        //Check file exists and update IsDownloadedStatus
        for (Song downloadSong : downloadSongList) {
            // The check uses the download root plus catalogName rather than savePath, so statuses
            // change only when both name the same folder; a song already there from an earlier
            // download is marked as well.
            if (FileManager.checkFileInExternalStorage(SystemSetting.PATH_DOWNLOAD_ROOT_FOLER + "/" + catalogName, downloadSong.Title + ".mp3")) {
                SongRepository.updateSongDownloadStatusById(downloadSong._id, 1);
            }
        }
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

        //Enable Mobile data
        Utilities.setMobileDataEnabled(context.getApplicationContext(), true);
    }
}
