package com.bralevo.activity;

import android.content.Context;

public class WebViewActivity extends BaseActivity {

    public static void startBrowser(Context context, String url) {
    }

    public static void clearWebViewCache() {
    }
}
