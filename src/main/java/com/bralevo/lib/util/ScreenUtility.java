/*
 * Reads display size and density from the application context on each call, so results follow
 * rotation; BaseApplication.appContext must already be set.
 */
package com.bralevo.lib.util;

import android.util.DisplayMetrics;

import com.bralevo.lib.BaseApplication;

/**
 * The screen's size in pixels and dp conversion.
 */
public class ScreenUtility {

    private static final ScreenUtility instance = new ScreenUtility();

    public static ScreenUtility getInstance() {
        return instance;
    }

    private DisplayMetrics metrics() {
        return BaseApplication.appContext.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int dip2px(float dp) {
        // Adds 0.5 before truncating to round: 10 dp at density 2.75 is 27.5, giving 28 pixels.
        return (int) (dp * metrics().density + 0.5f);
    }
}
