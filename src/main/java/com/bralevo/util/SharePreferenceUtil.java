/*
 * Opens the preferences file named by the caller; only the "strings" entry has a setter here,
 * while "phonName" is only read.
 */
package com.bralevo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two comma-joined lists (numbers, names) kept in the named preferences; "" when unset.
 */
public class SharePreferenceUtil {

    private final SharedPreferences prefs;

    public SharePreferenceUtil(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStrings() {
        return prefs.getString("strings", "");
    }

    public void setStrings(String strings) {
        // apply stores in memory at once and writes to disk in the background.
        prefs.edit().putString("strings", strings).apply();
    }

    public String getPhonName() {
        return prefs.getString("phonName", "");
    }
}
