/*
 * Sets up process-wide state in onCreate, which runs before any activity: the static context and
 * the start-up of both libraries.
 */
package com.bralevo.lib;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * The application: keeps the application context for code that has none, and starts the image
 * loader and xUtils before any screen uses them.
 */
public class BaseApplication extends Application {

    /**
     * Null until onCreate runs; HttpRequest, AppInfoUtil and the other utilities read it.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        x.Ext.init(this);
    }
}
