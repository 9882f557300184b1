/*
 * A general page screen plus two static helpers. startBrowser opens it with only a url extra, so
 * the title is null on that path. clearWebViewCache wipes the WebView cache and all cookies
 * through a temporary WebView built on the application context.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralevo.R;
import com.bralevo.lib.BaseApplication;

/**
 * A web page: the title bar shows the extra "title" (with back), the page is the extra "url"
 * (nothing is loaded when it is empty). Links open in the same view.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setNewBack();
        setNewTitle(getIntent().getStringExtra("title"));
        WebView webView = findView(R.id.web_view);
        // JavaScript is enabled for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /** Drops the pages' cache and cookies (on logout). */
    public static void clearWebViewCache() {
        // clearCache acts on the app-wide WebView cache, so a temporary view is enough; true also
        // deletes the files on disk.
        new WebView(BaseApplication.appContext).clearCache(true);
        // A null callback means removal runs without a completion notice.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
