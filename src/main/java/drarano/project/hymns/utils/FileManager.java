/*
 * Static helpers for storage and HTTP downloads. They report free space on external storage,
 * format byte counts, check for and create folders under the download root, app-internal storage
 * or a given path, and delete files and folder trees. Downloads use HttpURLConnection with a 100
 * KB buffer. Each one writes to a temporary path ending in "dl" and renames it to the final path
 * only after the stream ends. DownloadByUrl runs on its own thread and reports progress in a
 * notification, while Download blocks the calling thread. The class keeps no state of its own.
 */
package drarano.project.hymns.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import drarano.project.hymns.setting.SystemSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class FileManager {
    /**
     * Free bytes = available blocks × block size. From API 18 the long getters are used. Below
     * that, the int results are cast to long before multiplying, so 1,000,000 blocks × 4096 bytes
     * = 4,096,000,000 does not overflow int.
     */
    public static long getSDCardFreeSpaceInByte(){
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = (long) stat.getAvailableBlocksLong()	* (long) stat.getBlockSizeLong();
        }
        else {
            bytesAvailable = (long) stat.getAvailableBlocks()	* (long) stat.getBlockSize();
        }
        return bytesAvailable;
    }
    /**
     * Same free-space calculation as getSDCardFreeSpaceInByte, returned as a readable string.
     */
    public static String getFreeSpaceInSDCard(){

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = (long) stat.getAvailableBlocksLong()	* (long) stat.getBlockSizeLong();
        }
        else {
            bytesAvailable = (long) stat.getAvailableBlocks()	* (long) stat.getBlockSize();
        }
        if (bytesAvailable < 1024) {
            return bytesAvailable + " B";
        } else {
            int unit = 1024;
            // exp is the whole number of 1024 powers in the value, and the letter at exp - 1 names
            // the unit. For 5,242,880 bytes, log1024 ≈ 2.23, so exp = 2, the letter is 'M' and
            // 5,242,880 / 1,048,576 gives "5.0 MB". String.format uses the default locale, so the
            // decimal mark can be a comma.
            int exp = (int) (Math.log(bytesAvailable) / Math.log(unit));
            String pre = ("KMGTPE").charAt(exp - 1) + "";
            return String.format("%.1f %sB", bytesAvailable / Math.pow(unit, exp), pre);
        }
    }
    /**
     * Zero or negative sizes give "0" with no unit. Otherwise the same scheme applies as for free
     * space, e.g. 1536 gives exp = 1, "K" and "1.5 KB".
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        if (size < 1024) {
            return size + " B";
        } else {
            int unit = 1024;
            int exp = (int) (Math.log(size) / Math.log(unit));
            String pre = ("KMGTPE").charAt(exp - 1) + "";
            return String.format("%.1f %sB", size / Math.pow(unit, exp), pre);
        }
    }
    /**
     * File(parent, child) joins the two parts, so a folder path with or without a trailing
     * separator gives the same file.
     */
    public static boolean checkFileExisted(String folderPath,String filename){
        File file = new File(folderPath,filename);
        Log.d("HYMNS_LOG", "CHECK PATH: "+file.getPath());
        return file.exists();
    }
    public static boolean checkFileExisted(String path){
        return new File(path).exists();
    }
    /**
     * Looks under the configured download root: root + separator + folderName, then fileName
     * inside it.
     */
    public static boolean checkFileInRootFolderExternalStorage(String folderName, String fileName) {
        File file = new File(SystemSetting.PATH_DOWNLOAD_ROOT_FOLER+File.separator+folderName, fileName);
        return file.exists();
    }
    public static boolean checkFileInExternalStorage(String folderPath, String fileName){
        File file = new File(folderPath,fileName);
        return file.exists();
    }
    public static boolean checkFileInInternalStorage(Context context, String folderPath, String fileName){
        String rootFolder = context.getFilesDir().toString();
        File file = new File(folderPath,fileName);
        return file.exists();
    }
    /**
     * True only when the path under getFilesDir() exists and is a directory; a plain file with
     * that name gives false.
     */
    public static boolean checkFolderInInternalStorage(Context context, String folderName) {
        String path = context.getFilesDir().toString()+ File.separator + folderName;
        File file = new File(path);
        if (file.isDirectory() && file.exists()) {
            return true;
        }
        return false;
    }
    /**
     * When the root is missing, only the root is created and its mkdirs result is returned; the
     * subfolder is not made in that call. True is returned when the subfolder already exists.
     */
    public static boolean checkAndCreateFolderInExtenalDownloadRootFolder(String folderName){
        File file;
        String rootFolder = SystemSetting.PATH_DOWNLOAD_ROOT_FOLER;
        Log.d("android",rootFolder);
        file = new File(rootFolder);
        if(file.exists()){
            file = new File(rootFolder+"/"+folderName);
            Log.d("android",rootFolder+"/"+folderName);
            if(!file.exists()){
                return file.mkdirs();
            }
        }else {
            return file.mkdirs();
        }
        return true;
    }
    /**
     * Unlike the method above, this returns false when the root is missing and creates at most one
     * level with mkdir.
     */
    public static boolean checkFolderAvailable(String folderName){
        File file;
        String rootFolder = SystemSetting.PATH_DOWNLOAD_ROOT_FOLER;
        file = new File(rootFolder);
        if(file.exists()){
            file = new File(rootFolder+"/"+folderName);
            if(!file.exists()){
                return file.mkdir();
            }
        }else {
            return false;
        }
        return true;
    }
    /**
     * Creates any missing parent folders inside the app's files directory; true if the folder
     * already existed or mkdirs succeeded.
     */
    public static boolean checkAndCreateFolderInInternalStorage(Context context,String folderName){
        String path = context.getFilesDir().toString()+File.separator+folderName;
        Log.d("HYMNS_LOG", "CHECK FOLDER PATH: "+path);
        File file = new File(path);
        if(!file.exists()){
            Log.d("HYMNS_LOG", "CREATE FOLDER PATH: "+path);
            return file.mkdirs();
        }
        return true;
    }

    /**
     * Returns entry names under PATH_EXTERNAL/THANH_CA, or an empty array when that folder is
     * missing. File.list() returns null for a path that is not a directory or on an I/O error.
     */
    public static String[] getAllSubFolderInRootFolderFromExternalStorage(){
        String[] filesName = {};
        File rootFolder = new File(SystemSetting.PATH_EXTERNAL+"/THANH_CA");
        if(rootFolder.exists()){
            filesName = rootFolder.list();
        }
        return filesName;
    }
    /**
     * Deletes depth-first so each directory is empty before its own delete. It stops at the first
     * failure and returns false, leaving the remaining entries in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    /**
     * True means the path existed before the call; the result of delete() is not checked.
     */
    public static boolean deleteFile(String pathFile){
        File file = new File(pathFile);
        if(file.exists()){
            file.delete();
            return true;
        }
        return false;
    }

    /**
     * Returns the Content-Length header, which is -1 when the server does not send it, or 0 when
     * any listed exception occurs. The finally block disconnects even after the return in the try.
     */
    public static int getLengthOfFileFromURL(String urlDownload){
        HttpURLConnection urlConnection = null;
        URL url = null;
        try {
            url = new URL(urlDownload);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            return urlConnection.getContentLength();

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return 0;
    }
    /**
     * Returns at once; the download runs on a new thread. Progress is shown in notification id 1,
     * the same id NotifyUtil posts with, so either one replaces the other.
     */
    public static void DownloadByUrl(final String mUrlDownload, final String mSavePath, final String songTitle, FragmentActivity fragmentActivity){
        final NotificationManager mNotifyManager = (NotificationManager) fragmentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(fragmentActivity);
        mBuilder.setContentTitle(songTitle)
                .setContentText("Đang tải ...")
                .setSmallIcon(android.R.drawable.stat_sys_download);

        final Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                URL url = null;
                long downloadedBytes = 0;
                try {
                    url = new URL(mUrlDownload);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();
                    int lengthOfFile = urlConnection.getContentLength();

                    File saveFile = new File(mSavePath + "dl");
                    try (FileOutputStream outputStream = new FileOutputStream(saveFile);
                            InputStream inputStream = urlConnection.getInputStream()) {
                        byte[] buffer = new byte[102400];
                        int bufferLength = 0;

                        while ((bufferLength = inputStream.read(buffer)) != -1) {
                            downloadedBytes += bufferLength;
                            // Percent = bytes so far × 100 / total, e.g. 512,000 of 2,048,000 gives
                            // 25. The product is a long, so it cannot overflow int before the
                            // division. An unknown length (-1) gives 0.
                            int percentDownloaded = lengthOfFile > 0 ? (int) (downloadedBytes * 100 / lengthOfFile) : 0;
                            // The notification is rebuilt and reposted once per read, at most
                            // every 100 KB.
                            mBuilder.setProgress(100, percentDownloaded, false);
                            mBuilder.setContentTitle(songTitle + " " + percentDownloaded + "%");
                            outputStream.write(buffer, 0, bufferLength);
                            mNotifyManager.notify(1, mBuilder.build());
                        }
                        // Marks the notification complete after the stream ends and before the
                        // "dl" file is renamed.
                        mBuilder.setContentTitle(songTitle);
                        mBuilder.setContentText("Đã tải xong").setProgress(0, 0, false);
                        mNotifyManager.notify(1, mBuilder.build());
                    }
                    saveFile.renameTo(new File(mSavePath));

                    // Keeps the finished notification visible for 3 seconds on this worker thread,
                    // then removes it. On an exception the last progress notification stays.
                    Thread.sleep(3000);
                    mNotifyManager.cancel(1);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (InterruptedException ex){
                    ex.printStackTrace();
                }
            }
        });
        mThread.start();
    }
    /**
     * Same temp-file-then-rename download, run synchronously on the caller's thread. On Android it
     * must not be called on the main thread.
     */
    public static void Download(String urlDownload,String savePath){
        HttpURLConnection urlConnection = null;
        URL url = null;
        try {
            url = new URL(urlDownload);
            Log.i("Android", "URL download: " + urlDownload);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            File saveFile = new File(savePath+"dl");
            try (FileOutputStream outputStream = new FileOutputStream(saveFile);
                    InputStream inputStream = urlConnection.getInputStream()) {
                byte[] buffer = new byte[102400];
                int bufferLength = 0;

                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bufferLength);
                }
            }
            saveFile.renameTo(new File(savePath));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Unlike getLengthOfFileFromURL, this throws IOException to the caller and does not cast to
     * HttpURLConnection. It returns -1 when the length is unknown.
     */
    public static int getContentLengthOfFileFromURL(String urlDownload) throws IOException {
        URL url = new URL(urlDownload);
        URLConnection connection = url.openConnection();
        connection.connect();
        return connection.getContentLength();
    }
    /**
     * Maps the whole file read-only and decodes it with the platform default charset (UTF-8 on
     * Android). It returns null when the file is missing or any read or decode step fails.
     */
    public static String getJsonDataFromStorageWithPath(String path){
        File file = new File(path);
        FileInputStream stream = null;
        String jsonStr = null;
        try {
            stream = new FileInputStream(file);
            try {
                FileChannel fc = stream.getChannel();
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());

                jsonStr = Charset.defaultCharset().decode(bb).toString();
            }catch (Exception ex){
                ex.printStackTrace();
            } finally {
                stream.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }
}
