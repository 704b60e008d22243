/*
 * Each getPrefs overload reads one value type and each savePrefs overload writes one, all in the
 * same default SharedPreferences file, so a key must be read with the type it was saved under.
 */
package watch.richface.shared.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences, the ones the settings screens listen to.
 */
public class PreferencesUtil {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A key stored under another type makes SharedPreferences throw ClassCastException; the
     * default is used only when the key is absent.
     */
    public static boolean getPrefs(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static int getPrefs(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static long getPrefs(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static float getPrefs(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static String getPrefs(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void savePrefs(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background; registered change
        // listeners are notified of the key.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void savePrefs(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void savePrefs(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void savePrefs(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void savePrefs(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
