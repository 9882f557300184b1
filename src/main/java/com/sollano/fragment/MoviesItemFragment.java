/*
 * Shows a web page for the URL passed in through transmitData, with JavaScript enabled, no cache
 * and a progress bar. transmitData must run before initData, because initWeb loads whatever getUrl
 * holds at that moment. Every navigation stays inside this WebView, except links starting with the
 * two client schemes, which are dropped.
 */
package com.sollano.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.bralevo.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

/**
 * 点击线上影片后,打开的webvew界面
 */
public class MoviesItemFragment extends BaseFragment {
    private ProgressBar progress;
    private WebView webView;
    private String getUrl = "";

    @Override
    public void transmitData(Map map) {
        if (map != null) {
            try {
                // If the map has no "url" key, toString on null throws. The exception is caught,
                // and getUrl keeps its earlier value.
                getUrl = map.get("url").toString();

                if (!TextUtils.isEmpty(getUrl)) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_movies_item;
    }

    @Override
    public void onActivityFragmentResult(String msg) {

    }

    @Override
    public void initView() {
        webView = (WebView) findView(R.id.movies_item_web_view);
        progress = (ProgressBar) findView(R.id.movies_item_progress);
    }

    @Override
    public void onCustomClick(View v) {

    }

    @Override
    public void initData() {
        initWeb();
    }

    private void initWeb() {
        webView.loadUrl(getUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许使用js打开窗口
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.i("data===", "===MoviesItemFragment===url===" + url);
                if (url.startsWith("youku://play") || url.startsWith("letvclient://")) {//优酷和乐视客户端的唤起链接不加载

                } else {
                    webView.loadUrl(url);
                }
                // Returning true after handling the URL here stops the WebView's own loading, so
                // links with the matching schemes open nothing at all.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again and sets it, so a new
                // page load brings the bar back.
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.VISIBLE != progress.getVisibility()) {//开始加载网页时显示进度条
                        progress.setVisibility(View.VISIBLE);
                    }
                    progress.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
