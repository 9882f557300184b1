// Stand-in for the Tencent X5 web view (com.tencent.smtt): the settings the callers set, passed to
// the platform web view's settings.
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setDefaultTextEncodingName(String encoding) {
        settings.setDefaultTextEncodingName(encoding);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean allowed) {
        settings.setJavaScriptCanOpenWindowsAutomatically(allowed);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }
}
