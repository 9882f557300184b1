/*
 * One in-memory holder of the last version answer, alongside an area code kept in the app_cache
 * preferences. The version text and bean last only as long as the process, while the area code
 * survives restarts.
 */
package com.bralevo.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.data.bean.VersionInfo;
import com.bralevo.lib.BaseApplication;

/**
 * The latest version answer (its raw text and bean) and the area code that 7- and 8-digit numbers
 * are dialled with.
 */
public class AppCache {

    private static final AppCache single = new AppCache();

    private String versionText;
    private VersionInfo versionInfo;

    public static AppCache getSingle() {
        return single;
    }

    private SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences("app_cache", Context.MODE_PRIVATE);
    }

    /**
     * Sets both together so the raw text and the bean parsed from it stay in step.
     */
    public void setVersionInfo(String rawText, VersionInfo info) {
        versionText = rawText;
        versionInfo = info;
    }

    public String getVersionText() {
        return versionText;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public String getAreaCode() {
        // Returns an empty string, not null, when no code was ever set.
        return prefs().getString("area_code", "");
    }

    public void setAreaCode(String areaCode) {
        prefs().edit().putString("area_code", areaCode).apply();
    }
}
