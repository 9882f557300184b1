package com.bralevo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (e.g. "call_type", the dial mode).
 */
public class SharePreferce {

    private static SharePreferce instance;
    private final SharedPreferences prefs;

    private SharePreferce(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized SharePreferce getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreferce(context);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setCache(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
