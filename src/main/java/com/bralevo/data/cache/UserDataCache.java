/*
 * Wraps the user_data preferences. Strings are read and written directly, while the three beans
 * are stored as Gson JSON and kept in memory after their first read. prefs() runs before every
 * bean access and drops the in-memory copies whenever BaseApplication.appContext is a different
 * object, so the beans are reloaded from storage. The user and merchant getters never return null,
 * while the WeChat configuration can be null. refreshData posts the cached account to apisc/login
 * and, on success, saves the answer and sends a broadcast.
 */
package com.bralevo.data.cache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.bean.WXConfig;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's account, password and data, and the merchant login, kept in the
 * preferences. The beans are live: callers change them in place and read the change back.
 */
public class UserDataCache {

    private static final UserDataCache single = new UserDataCache();
    private static final Gson gson = new Gson();

    /**
     * The application context the in-memory copies belong to; it starts null, so the first prefs()
     * call sets it.
     */
    private Context loadedFor;
    private UserLoginBean userInfo;
    private BusinessLoginInfo businessLoginInfo;
    private WXConfig wxConfig;

    public static UserDataCache getSingle() {
        return single;
    }

    private SharedPreferences prefs() {
        // A new application (a new process) starts from what was saved.
        if (loadedFor != BaseApplication.appContext) {
            loadedFor = BaseApplication.appContext;
            userInfo = null;
            businessLoginInfo = null;
            wxConfig = null;
        }
        return BaseApplication.appContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // A missing key reads as an empty string, never as null.
        return prefs().getString(key, "");
    }

    private void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private <T> T load(String key, Class<T> clazz) {
        String json = get(key);
        // An empty string means nothing was stored, since get maps a missing key to "".
        return json.isEmpty() ? null : gson.fromJson(json, clazz);
    }

    public String getAccount() {
        return get("account");
    }

    public void setAccount(String account) {
        set("account", account);
    }

    public String getPassword() {
        return get("password");
    }

    public void setPassword(String password) {
        set("password", password);
    }

    public UserLoginBean getUserInfo() {
        // Called for its side effect: it may clear stale copies before the null check below.
        prefs();
        if (userInfo == null) {
            userInfo = load("user_info", UserLoginBean.class);
            if (userInfo == null) {
                // The empty bean is returned but not saved, so storage stays empty until
                // setUserInfo is called.
                userInfo = new UserLoginBean();
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserLoginBean info) {
        set("user_info", gson.toJson(info));
        // The same object is kept in memory, so a caller's later in-place changes show up in
        // getUserInfo but are not saved until setUserInfo is called again.
        userInfo = info;
    }

    public String getMzAccount() {
        return get("mz_account");
    }

    public void setMzAccount(String account) {
        set("mz_account", account);
    }

    public String getMzPassword() {
        return get("mz_password");
    }

    public void setMzPassword(String password) {
        set("mz_password", password);
    }

    public BusinessLoginInfo getBusinessLoginInfo() {
        prefs();
        if (businessLoginInfo == null) {
            businessLoginInfo = load("business_info", BusinessLoginInfo.class);
            if (businessLoginInfo == null) {
                businessLoginInfo = new BusinessLoginInfo();
            }
        }
        return businessLoginInfo;
    }

    public void setBusinessLoginInfo(BusinessLoginInfo info) {
        set("business_info", gson.toJson(info));
        businessLoginInfo = info;
    }

    /** Null until the WeChat configuration has been fetched. */
    public WXConfig getWXConfig() {
        prefs();
        if (wxConfig == null) {
            // Unlike the other bean getters there is no fallback bean here, so callers must check
            // for null.
            wxConfig = load("wx_config", WXConfig.class);
        }
        return wxConfig;
    }

    public void setWXConfig(WXConfig config) {
        set("wx_config", gson.toJson(config));
        wxConfig = config;
    }

    /** "adsimg,adsimg_url" of the splash advert. */
    public String getAdImageUrl() {
        return get("ad_image_url");
    }

    public void setAdImageUrl(String url) {
        set("ad_image_url", url);
    }

    public void clearAll() {
        // Clears every key in user_data, including the account, password and ad image url, then
        // drops the in-memory copies.
        prefs().edit().clear().apply();
        userInfo = null;
        businessLoginInfo = null;
        wxConfig = null;
    }

    /**
     * Logs in again with the cached account to re-read the user's data; on success the data
     * replaces the cached one and "update_login_data" is broadcast.
     */
    public void refreshData(final Context context) {
        Map<String, String> params = new HashMap<String, String>();
        // Uses the cached account and password, which read as empty strings when nothing was
        // stored.
        params.put("username", getAccount());
        params.put("password", getPassword());
        HttpRequest.getSingle().post("apisc/login", params, UserLoginBean.class, new HttpCallBackListener<UserLoginBean>() {
            @Override
            public void onBack(HttpResult<UserLoginBean> result) {
                // A failed answer, or a success without data, changes nothing and sends no
                // broadcast.
                if (result.errcode == 0 && result.data != null) {
                    setUserInfo(result.data);
                    // Sent only after the cache is updated, so receivers that call getUserInfo see
                    // the new data.
                    context.sendBroadcast(new Intent("update_login_data"));
                }
            }
        });
    }
}
