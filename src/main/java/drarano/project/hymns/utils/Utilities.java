package drarano.project.hymns.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import drarano.project.hymns.R;
import drarano.project.hymns.setting.SystemSetting;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.Normalizer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers shared by the screens: connection checks, fragment navigation, settings,
 * services, intents to other apps, timers, text and files.
 */
public class Utilities {

    // 16 bytes, so the key is AES-128
    private static final byte[] SHEET_KEY = {
            0x3a, 0x71, 0x0c, 0x5e, 0x22, 0x19, 0x6b, 0x47,
            0x0f, 0x58, 0x2d, 0x63, 0x14, 0x7e, 0x31, 0x4c};

    // <editor-fold desc="CONNECTION" >

    public static boolean hasConnection(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean checkConnection(Context context) {
        return hasConnection(context);
    }

    /**
     * context must be an activity. OK only closes the dialog.
     */
    public static void showErrorInternetConnectionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Lỗi kết nối Internet")
                .setMessage("Vui lòng kiểm tra kết nối Internet để sử dụng được tính năng này")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Mobile data cannot be switched by an ordinary app: the hidden method is tried and any
     * failure is ignored.
     */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            method.setAccessible(true);
            method.invoke(connManager, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // </editor-fold>

    // <editor-fold desc="NAVIGATION" >

    /**
     * context must be a FragmentActivity. Every screen goes on the back stack, the first
     * (CatalogFragment) included.
     */
    public static void replaceFragment(Fragment fragment, Context context) {
        ((FragmentActivity) context).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    // </editor-fold>

    // <editor-fold desc="SETTINGS" >

    public static int getDefaultSettingValue(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void saveDefaultSettingValue(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    // </editor-fold>

    // <editor-fold desc="SERVICE AND OTHER APPS" >

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void sendEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        context.startActivity(Intent.createChooser(intent, "Gửi email"));
    }

    /**
     * Shares the store link of this app; the package comes from the manifest.
     */
    public static void shareMyApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Chia sẻ ứng dụng"));
    }

    /**
     * Opens the store app, or the store web page when no store app is installed.
     */
    public static void openAppRating(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // </editor-fold>

    // <editor-fold desc="AUDIO TIMER" >

    /**
     * Example: 65000 gives "1:05", 3725000 gives "1:02:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * Percent of the track played, 0 when the total is not known.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * Progress 0..100 back to a position in milliseconds.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }

    // </editor-fold>

    // <editor-fold desc="TEXT" >

    /**
     * Drops the Vietnamese marks: "Đức Chúa Trời" gives "Duc Chua Troi".
     */
    public static String deAccent(String text) {
        String normalized = Normalizer.normalize(text, Normalizer.Form.NFD);
        return normalized.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd').replace('Đ', 'D');
    }

    /**
     * Screen size parameter for the image URLs, e.g. "&typeSize=Normal".
     */
    public static String getTypeScreen(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        String type;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                type = "Small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                type = "Large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                type = "Xlarge";
                break;
            default:
                type = "Normal";
                break;
        }
        return "&typeSize=" + type;
    }

    public static String getImagePath(Context context, int songId) {
        return SystemSetting.URL_IMAGE + songId + getTypeScreen(context);
    }

    // </editor-fold>

    // <editor-fold desc="FILE" >

    public static void deleteFile(String path) {
        FileManager.deleteFile(path);
    }

    /**
     * Encrypts the saved sheet image <folder>/<name>.png in place (AES).
     */
    public static void encrypt(String folder, String name) throws Exception {
        File file = new File(folder, name + ".png");
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        in.readFully(data);
        in.close();

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SHEET_KEY, "AES"));
        byte[] encrypted = cipher.doFinal(data);

        FileOutputStream out = new FileOutputStream(file);
        out.write(encrypted);
        out.flush();
        out.close();
    }

    // </editor-fold>
}
