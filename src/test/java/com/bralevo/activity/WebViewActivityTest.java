/*
 * Drives WebViewActivity through ShopScreens' start helper, passing the "title" and "url" extras
 * the screen reads. It checks the header text, the URL handed to the WebView, the back button, the
 * startBrowser launcher and the static cookie clearing. The shadow WebView records the last URL it
 * was asked to load, so loading is checked without any network.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.bralevo.R;

import org.junit.Test;

import testing.ShopScreens;

public class WebViewActivityTest extends ShopScreens {

    private static WebViewActivity open(String title, String url) {
        return start(WebViewActivity.class, new Intent().putExtra("title", title).putExtra("url", url));
    }

    @Test
    public void showsTitleLoadsUrlAndGoesBack() {
        WebViewActivity activity = open("帮助说明", "http://127.0.0.1/help.html");
        assertEquals("帮助说明", text(activity, R.id.left_title_text));
        assertEquals("http://127.0.0.1/help.html", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        activity.findViewById(R.id.left_back_layout).performClick();
        assertTrue(activity.isFinishing());

        // startBrowser is expected to open this same activity and to pass the link through the
        // "url" extra.
        WebViewActivity.startBrowser(activity, "http://127.0.0.1/ad.html");
        Intent started = next(activity);
        opens(WebViewActivity.class, started);
        assertEquals("http://127.0.0.1/ad.html", started.getStringExtra("url"));
    }

    @Test
    public void emptyUrlLoadsNothingAndLogoutClearsCookies() {
        WebViewActivity activity = open("", "");
        // An empty url extra leaves the WebView with no recorded load at all, so the shadow
        // reports null.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "sid=1");
        // clearWebViewCache is static, so it can be called without an activity; the cookie set
        // just before must be gone afterwards.
        WebViewActivity.clearWebViewCache();
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
    }
}
