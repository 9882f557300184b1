/*
 * Video playback screen. It reads url, title and btn_id from the launching intent and shows the
 * title. It then posts these, with the cached account and the app id, to the configplay endpoint.
 * A successful response supplies six line URLs and a default URL, and the default is loaded into
 * the WebView. Tapping one of the six line labels loads that line's URL and highlights its label.
 * The refresh icon reloads the page and back finishes the activity. onCreate runs initViews,
 * setListener and initDatas in that order, because listeners, the title and the request all need
 * the views to exist already.
 */
package com.sollano.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.data.cache.UserDataCache;
import com.sollano.bean.ConfigPlayBean;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

/**
 * 视屏播放
 */

public class DisplayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header widgets looked up from the shared title-bar ids; the refresh image is hidden by
     * default and made visible in initViews.
     */
    private LinearLayout back;
    private TextView title;
    private ImageView image_refresh;
    private TextView line_one, line_two, line_three, line_four, line_five, line_six;
    private WebView webView;
    private ProgressBar progress;

    /**
     * Intent extras copied in initDatas and sent unchanged as the url, title and btn_id request
     * fields.
     */
    private String getPlayCheckUrl = "";
    private String getTitle = "";
    private String getBtnId = "";

    /**
     * Play URLs for the six line labels, filled only by a successful configplay response; before
     * that, a tap loads whatever initial value is still here.
     */
    private String line1 = "";
    private String line2 = "";
    private String line3 = "";
    private String line4 = "";
    private String line5 = "";
    private String line6 = "";
    private String defaultX = "";

    /**
     * Default play URL taken from the response's defaultX value and loaded by initWeb.
     */
    private String getUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pixel format is changed before setContentView, so it is in place when the
        // views are created.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_display);
        initViews();
        setListener();
        initDatas();
    }

    private void initViews() {
        back = findView(R.id.layout_left);
        title = findView(R.id.center_title);
        image_refresh = findView(R.id.right_image_refresh);
        image_refresh.setVisibility(View.VISIBLE);
        line_one = findView(R.id.display_line_one);
        line_two = findView(R.id.display_line_two);
        line_three = findView(R.id.display_line_three);
        line_four = findView(R.id.display_line_four);
        line_five = findView(R.id.display_line_five);
        line_six = findView(R.id.display_line_six);
        webView = findView(R.id.display_web_view);
        progress = findView(R.id.display_progress);
    }

    private void setListener() {
        back.setOnClickListener(this);
        line_one.setOnClickListener(this);
        line_two.setOnClickListener(this);
        line_three.setOnClickListener(this);
        line_four.setOnClickListener(this);
        line_five.setOnClickListener(this);
        line_six.setOnClickListener(this);
        image_refresh.setOnClickListener(this);
    }

    private void initDatas() {
        // getStringExtra returns null when an extra is missing, and such nulls pass unchanged into
        // the title and the request map.
        getPlayCheckUrl = getIntent().getStringExtra("url");
        getTitle = getIntent().getStringExtra("title");
        getBtnId = getIntent().getStringExtra("btn_id");
        title.setText(getTitle);
        // The request is sent only after the title is shown, so the header text appears before any
        // network result.
        requestConfigPlay(UserDataCache.getSingle().getAccount(),getString(R.string.appid),
                "android",getPlayCheckUrl,getTitle,getBtnId);
    }

    /**
     * Clicks are matched by view identity, so at most one branch runs even though the checks are
     * independent ifs.
     */
    @Override
    public void onClick(View view) {
        // Back only finishes the activity; the WebView is released later in onDestroy.
        if (view == back) {
            finish();
        }
        if (view == image_refresh) {
            webView.reload();
        }
        if (view == line_one) {
            webView.loadUrl(line1);
            setCurrentColor(1);
        }
        if (view == line_two) {
            webView.loadUrl(line2);
            setCurrentColor(2);
        }
        if (view == line_three) {
            webView.loadUrl(line3);
            setCurrentColor(3);
        }
        if (view == line_four) {
            webView.loadUrl(line4);
            setCurrentColor(4);
        }
        if (view == line_five) {
            webView.loadUrl(line5);
            setCurrentColor(5);
        }
        if (view == line_six) {
            webView.loadUrl(line6);
            setCurrentColor(6);
        }

    }

    /**
     * Every case sets all six labels, so exactly one is main_blue and the rest gray_74; for
     * example setCurrentColor(3) turns only line_three blue. A number outside 1 to 6 matches no
     * case and changes no colour.
     */
    private void setCurrentColor(int number) {
        switch (number) {
            case 1:
                line_one.setTextColor(ContextCompat.getColor(context, R.color.main_blue));
                line_two.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_three.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_four.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_five.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_six.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                break;
            case 2:
                line_one.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_two.setTextColor(ContextCompat.getColor(context, R.color.main_blue));
                line_three.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_four.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_five.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_six.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                break;
            case 3:
                line_one.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_two.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_three.setTextColor(ContextCompat.getColor(context, R.color.main_blue));
                line_four.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_five.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_six.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                break;
            case 4:
                line_one.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_two.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_three.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_four.setTextColor(ContextCompat.getColor(context, R.color.main_blue));
                line_five.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_six.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                break;
            case 5:
                line_one.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_two.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_three.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_four.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_five.setTextColor(ContextCompat.getColor(context, R.color.main_blue));
                line_six.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                break;
            case 6:
                line_one.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_two.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_three.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_four.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_five.setTextColor(ContextCompat.getColor(context, R.color.gray_74));
                line_six.setTextColor(ContextCompat.getColor(context, R.color.main_blue));
                break;
        }
    }

    /**
     * Called only from the configplay success path, so the WebView is configured only once getUrl
     * has been assigned.
     */
    private void initWeb() {
        // The default URL is loaded first and the settings and clients are applied afterwards,
        // within the same call on the main thread.
        webView.loadUrl(getUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Every link the page navigates to is loaded back into this same view, and returning true
        // marks the navigation as handled here, so it stays inside the WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("data===", "===MoviesItemFragment===url===" + url);
                view.loadUrl(url);
                return true;
            }
        });

        // The progress bar reflects page loading: it is hidden when a load completes and shown
        // again as soon as a later load reports less than 100.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress reports of 30 and then 80 make the bar visible and set it to
                // 30 and then 80; a report of 100 hides it.
                if (newProgress == 100) progress.setVisibility(View.GONE);
                else {
                    if (View.GONE == progress.getVisibility())
                        progress.setVisibility(View.VISIBLE);

                    progress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    //获取全部播放地址
    private void requestConfigPlay(String userName,String nAppid,String os
                                   ,String url,String title,String btnId){
        // Request fields: the cached account, the appid string resource, the literal "android",
        // and the three intent extras.
        HashMap<String ,Object> map = new HashMap<>();
        map.put("username",userName);
        map.put("n_appid",nAppid);
        map.put("os",os);
        map.put("url",url);
        map.put("title",title);
        map.put("btn_id",btnId);
        // The call is signed with the movies_id and movies_key string resources and parses the
        // response body into ConfigPlayBean.
        HttpUtils.posts(getString(R.string.movies_id),getString(R.string.movies_key),
                "http://api.example:8082/api/configplay", map, this,
                ConfigPlayBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                // Only HttpResultNew results are handled; any other model type is ignored.
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) iBaseModel;
                    // Only results whose what field equals 1 are processed; others are dropped
                    // without any message.
                    if (hrn.what == 1) {
                        // An errcode other than 200 shows the server message as a toast and leaves
                        // the line URLs unchanged.
                        if (hrn.getErrcode() == 200) {
                            // A 200 response with no data does nothing: the WebView is neither
                            // configured nor loaded.
                            if (hrn.getData() != null) {
                                ConfigPlayBean bean = (ConfigPlayBean) hrn.getData();
                                line1 = bean.getLine1();
                                line2 = bean.getLine2();
                                line3 = bean.getLine3();
                                line4 = bean.getLine4();
                                line5 = bean.getLine5();
                                line6 = bean.getLine6();
                                // getUrl must be set before initWeb, because initWeb loads it
                                // immediately.
                                getUrl =bean.getDefaultX();
                                initWeb();
                            }
                        } else {
                            // This toast uses the context field rather than the activity reference
                            // directly.
                            Toast.makeText(context,hrn.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, 1, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The WebView is destroyed after the superclass teardown; it is never null here because
     * initViews assigns it in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, the stored line URLs must not be loaded into the destroyed view.
        webView.destroy();
    }
}
