/*
 * One holder, reached through getInstance, that groups the screen and app info singletons with a
 * DeviceData that gives the installation sign.
 */
package com.bralevo.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.ScreenUtility;

import java.util.UUID;

/**
 * The app-wide data holders: the screen, this device and the app's configuration.
 */
public class GlobalData {

    private static final GlobalData instance = new GlobalData();

    public final ScreenUtility screenData = ScreenUtility.getInstance();
    public final DeviceData deviceData = new DeviceData();
    public final AppInfoUtil appInfoUtil = AppInfoUtil.getInstance();

    public static GlobalData getInstance() {
        return instance;
    }

    public static class DeviceData {
        /** A sign of this installation: a UUID made on first use and kept in the preferences. */
        public String getUniqueSign() {
            // BaseApplication.appContext must be set before the first call.
            SharedPreferences prefs = BaseApplication.appContext.getSharedPreferences("device_data", Context.MODE_PRIVATE);
            // Every later call finds the stored value, so the sign stays the same until the app's
            // data is cleared.
            String sign = prefs.getString("unique_sign", null);
            if (sign == null) {
                // A random UUID with the hyphens removed, which leaves 32 hex characters.
                sign = UUID.randomUUID().toString().replace("-", "");
                // apply writes in the background, but later reads in this process see the new
                // value at once.
                prefs.edit().putString("unique_sign", sign).apply();
            }
            return sign;
        }
    }
}
