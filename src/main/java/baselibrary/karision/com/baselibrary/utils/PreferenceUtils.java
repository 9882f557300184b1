/*
 * Static wrappers over the default SharedPreferences of the given context. Every call looks the
 * preferences up again.
 */
package baselibrary.karision.com.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk in the background; a read right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clearPref(Context context) {
        // Removes every key of the default file, the search history among them.
        prefs(context).edit().clear().apply();
    }
}
