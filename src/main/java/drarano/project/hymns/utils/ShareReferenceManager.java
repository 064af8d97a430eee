/*
 * Thin static wrappers over the default SharedPreferences, the same store
 * Utilities.getDefaultSettingValue uses, so an int key saved here is visible there and the other
 * way round. The saves use apply(): the value can be read at once from memory and is written to
 * disk in the background.
 */
package drarano.project.hymns.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes values in the app's default SharedPreferences.
 */
public class ShareReferenceManager {

    public static String loadStringReferences(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void saveStringPreferences(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static int loadIntReferences(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void saveIntPreferences(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
