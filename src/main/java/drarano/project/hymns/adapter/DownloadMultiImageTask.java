/*
 * Downloads a sheet image for each song in a list, decodes it to a bitmap and saves it as
 * Title.png in the save folder, then passes it to Utilities.encrypt. Parameters in order are
 * Context, song list, save folder, base URL, catalog name and a suffix appended after the song id.
 * Progress in notification 4 advances per song handled, not per byte. The returned summary counts
 * saved sheets and is shown as a toast.
 */
package drarano.project.hymns.adapter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import drarano.project.hymns.datamodel.Song;
import drarano.project.hymns.utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class DownloadMultiImageTask extends AsyncTask<Object, String, String> {
    /**
     * A fixed id makes each notify replace the same notification, and the final cancel removes it.
     */
    final int NOTYFY_ID = 4;
    ArrayList<Song> downloadSongList;
    String saveFolderPath;
    String urlDownload;
    Context context;
    String catalogName;
    String screenType;
    @Override
    protected String doInBackground(Object... params) {
        context = (Context) params[0];
        downloadSongList = (ArrayList<Song>) params[1];
        saveFolderPath = (String) params[2];
        urlDownload = (String) params[3];
        catalogName = (String) params[4];
        screenType = (String) params[5];

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        Intent emptyIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(downloadSongList.size() + " bài nhạc thánh.").setContentText("Đang tải ...").setSmallIcon(android.R.drawable.stat_sys_download).setContentIntent(pendingIntent);

        int count = 0;
        int saved = 0;
        for (Song song : downloadSongList) {
            count++;
            mBuilder.setContentTitle("Đang tải " + count + "/" + downloadSongList.size() + " Sheet Nhạc");
            try {
                // Base, id and screenType are joined with nothing between them, e.g. base + "12" +
                // suffix.
                URL sheetURL = new URL(urlDownload + song.get_id() + screenType);
                Bitmap bitmap;
                try (InputStream in = sheetURL.openStream()) {
                    // decodeStream returns null when the data is not an image; compress on null
                    // then throws inside saveImage, which catches it, deletes the file and reports
                    // not saved.
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (saveImage(bitmap, song.getTitle()))
                    saved++;

                // Integer division: the third of eight songs gives 300 / 8 = 37. A song that
                // throws skips this update, so the bar waits for the next success.
                int progress = (count * 100) / downloadSongList.size();

                mBuilder.setProgress(100, progress, false);
                mBuilder.setContentText(progress + "%");
                mNotifyManager.notify(NOTYFY_ID, mBuilder.build());

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }

        mNotifyManager.cancel(NOTYFY_ID);
        // The message counts the sheets of the list that were saved.
        return "Đã tải về " + saved + "/" + downloadSongList.size() + " Sheet Nhạc trong danh mục '" + catalogName + "'";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }

    /** True once the sheet is in the folder. */
    private boolean saveImage(Bitmap finalBitmap, String saveName) {
        File folder = new File(saveFolderPath);
        if (!folder.exists()) {
            folder.mkdirs(); //If there is no folder it will be created.
        }
        File file = new File(folder, saveName + ".png");

        if (!isInsideFolder(folder, file)) return false;

        // An existing sheet is left untouched and counted as saved; the freshly downloaded bitmap
        // is dropped.
        if (file.exists()) return true;

        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

            out.flush();
            out.close();
            // Encryption runs only after the PNG has been written and flushed, and it gets the
            // folder and bare name rather than the File.
            Utilities.encrypt(saveFolderPath, saveName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // No part-written sheet stays behind to pass for a saved one
            file.delete();
            return false;
        }
    }

    /**
     * Canonical paths follow ".." and links, so a title like "../x" that lands outside the folder
     * is refused; an IOException also counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
