// Stand-in for the Tencent X5 web view (com.tencent.smtt): progress and title callbacks.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
