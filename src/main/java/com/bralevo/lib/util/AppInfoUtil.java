/*
 * Reads package details through the application context and configuration strings from resources.
 * The host URL is derived from HttpRequest's domain, so the server property applies to it as well.
 * Every method needs BaseApplication.appContext to be set.
 */
package com.bralevo.lib.util;

import android.content.pm.PackageManager;

import com.bralevo.R;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpRequest;

/**
 * The app's version and its configuration: app id, keys and the host of its web pages.
 */
public class AppInfoUtil {

    private static final AppInfoUtil instance = new AppInfoUtil();

    public static AppInfoUtil getInstance() {
        return instance;
    }

    public int getVersionCode() {
        try {
            return BaseApplication.appContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getPackageName() {
        return BaseApplication.appContext.getPackageName();
    }

    /** The API domain without its trailing "/". */
    public String getHostUrl() {
        String domain = HttpRequest.getSingle().getApiDomain();
        return domain.substring(0, domain.length() - 1);
    }

    public String getAppId() {
        return BaseApplication.appContext.getString(R.string.appid);
    }

    public String getAppKey() {
        return BaseApplication.appContext.getString(R.string.app_key);
    }

    public String getMain_manager_key() {
        return BaseApplication.appContext.getString(R.string.main_manager_key);
    }
}
