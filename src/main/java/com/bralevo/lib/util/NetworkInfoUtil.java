/*
 * Reads and changes network state through the system ConnectivityManager, using the application
 * context so it can be called without a screen.
 */
package com.bralevo.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.bralevo.lib.BaseApplication;

/**
 * The device's network state.
 */
public class NetworkInfoUtil {

    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, as in airplane mode, gives false, and so does a network that is still
        // connecting.
        return info != null && info.isConnected();
    }

    /**
     * Switches mobile data through ConnectivityManager's hidden setMobileDataEnabled; platforms
     * without it (or without the permission) leave the setting as it is.
     */
    public static void toggleMobileData(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Looked up by name on every call; each exception from the lookup or from the call
            // itself is logged as a warning and not passed to the caller.
            manager.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(manager, on);
        } catch (Exception e) {
            Log.w("NetworkInfoUtil", "mobile data not switched: " + e);
        }
    }
}
