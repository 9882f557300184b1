/*
 * Shows a short toast through BaseApplication.appContext, so callers need no activity; that
 * context must be set first.
 */
package com.bralevo.lib.util;

import android.widget.Toast;

import com.bralevo.lib.BaseApplication;

/**
 * A short toast on the application context.
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(BaseApplication.appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
