/*
 * Reads and writes ints in the "settings" preferences file, opened through the application context
 * so no activity is held.
 */
package com.bralevo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (e.g. "call_type", the dial mode).
 */
public class SharePreferce {

    private final SharedPreferences prefs;

    private SharePreferce(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** Reads the running application's preferences (a kept instance would hold a former one's). */
    public static SharePreferce getInstance(Context context) {
        return new SharePreferce(context);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setCache(String key, int value) {
        // apply writes to disk in the background, while getInt sees the new value at once.
        prefs.edit().putInt(key, value).apply();
    }
}
