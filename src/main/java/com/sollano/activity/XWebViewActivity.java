/*
 * Shows the page named by the url extra in a WebView with back, forward, home and reload controls,
 * a title bar fed by the page title, and a progress bar. Two lists and an image string read from
 * preferences steer it. Links containing a notLoadList entry are not loaded. A matching pageJsList
 * entry gets its script injected with the image put in, and the free_play button is shown.
 * Pressing free_play, or following a link containing PlayVideo, posts the current URL and btn_id
 * to a play-check service. The reply either shows a prompt dialog or opens DisplayActivity.
 */
package com.sollano.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.custom.CustomDialog;
import com.sollano.bean.GetMainBean;
import com.sollano.bean.PageJsBean;
import com.sollano.bean.PlayCheckBean;
import com.sollano.bean.UrlListNotLoadBean;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可配置URL
 */
@SuppressLint("SetJavaScriptEnabled")
public class XWebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private LinearLayout back;
    private ImageView bottom_back;
    private ImageView bottom_forward;
    private ImageView bottom_refresh;
    private ImageView back_home;
    private TextView title;
    private ProgressBar progress;
    private TextView free_play;
    /**
     * Starts as the title extra and is replaced by each page title the WebView reports; it is
     * passed on to DisplayActivity.
     */
    private String getTitle = "";
    private String getUrl = "";
    private String getBtnId = "";
    /**
     * URL substrings that clicked links must not load, read from the notLoadList preference.
     */
    private List<UrlListNotLoadBean> notLoadList = new ArrayList<>();
    /**
     * Base64 image text that replaces the [-imgb64-] marker in injected scripts.
     */
    private String getPlayImgBase64 = "";
    /**
     * Pairs of a URL fragment and a script. On a finished page, the first pair whose fragment is
     * in the page URL and whose script has the marker is injected.
     */
    private List<PageJsBean> pageJsList = new ArrayList<>();
    private GetMainBean getMainBean;
    /**
     * URL sent to the play-check service and to DisplayActivity. It is set to the WebView's URL on
     * each received title, and to the finished page's URL when a script is injected. It stays
     * empty until one of these happens.
     */
    private String getPlayCheckUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置画布透明
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        setContentView(R.layout.activity_xweb_view);
        initViews();
        setListener();
        initDatas();
    }

    private void initViews() {
        back = findView(R.id.layout_left);
        title = findView(R.id.center_title);
        webView = findView(R.id.xweb_view_web_view);
        progress = findView(R.id.xweb_view_progress);
        free_play = findView(R.id.web_bottom_free_play);
        bottom_back = findView(R.id.web_bottom_back);
        bottom_forward = findView(R.id.web_bottom_forward);
        back_home = findView(R.id.web_bottom_back_home);
        bottom_refresh = findView(R.id.web_bottom_refresh);
    }

    private void setListener() {
        back.setOnClickListener(this);
        free_play.setOnClickListener(this);
        bottom_back.setOnClickListener(this);
        bottom_forward.setOnClickListener(this);
        back_home.setOnClickListener(this);
        bottom_refresh.setOnClickListener(this);
    }

    private void initDatas() {
        getTitle = getIntent().getStringExtra("title");
        getUrl = getIntent().getStringExtra("url");
        getBtnId = getIntent().getStringExtra("btn_id");
        // Preferences are read before initWeb, so the block list, script list and image are in
        // place when the WebView callbacks start.
        getData();
        Log.i("data===", "===initDatas===getUrl===" + getUrl);
        initWeb();
    }

    private void getData() {
        String notLoadJson = PreferenceUtils.getPrefString(context, "notLoadList", "");
        if (!TextUtils.isEmpty(notLoadJson)) {
            Type type = new TypeToken<List<UrlListNotLoadBean>>() {
            }.getType();
            // Gson needs the TypeToken to learn the list's element type. The decoded entries then
            // replace whatever the list held.
            List<UrlListNotLoadBean> mList = new Gson().fromJson(notLoadJson, type);
            notLoadList.clear();
            notLoadList.addAll(mList);
        }
        if (!TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "getPlayImgBase64", ""))) {
            // Assigned only when a non-empty value is stored; otherwise the field keeps its empty
            // default.
            getPlayImgBase64 = PreferenceUtils.getPrefString(context, "getPlayImgBase64", "");
        }
        String pageJsJson = PreferenceUtils.getPrefString(context, "pageJsList", "");
        if (!TextUtils.isEmpty(pageJsJson)) {
            Type type = new TypeToken<List<PageJsBean>>() {
            }.getType();
            List<PageJsBean> mList = new Gson().fromJson(pageJsJson, type);
            pageJsList.clear();
            pageJsList.addAll(mList);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
        if (v == free_play) {
            // 判断当前页面的URL是否不允许免费看
            requestPlayCheck(UserDataCache.getSingle().getAccount(), getString(R.string.appid), "android", getPlayCheckUrl, getBtnId);
        }
        if (v == bottom_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
        if (v == bottom_forward) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        }
        if (v == back_home) {
            // Steps back until no earlier history entry remains, which returns to the first page
            // loaded in this WebView.
            while (webView.canGoBack()) {
                webView.goBack();
            }
        }
        if (v == bottom_refresh) {
            webView.reload();
        }
    }

    private void initWeb() {
        webView.loadUrl(getUrl);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //告诉WebView不缓存页面
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("data===", "===shouldOverrideUrlLoading===url===" + url);
                // Returning true for these three app-scheme prefixes drops the navigation, so the
                // WebView neither loads the URL nor passes it on.
                if (url.startsWith("baidubox")) {
                    return true;
                } else if (url.startsWith("openapp.jdmobile")) {
                    return true;
                } else if (url.startsWith("bilibili://video")) {
                    return true;
                }
                // A link containing PlayVideo is not loaded. Instead it starts a play check for
                // getPlayCheckUrl, which is the current page's URL rather than the clicked link.
                if (url.contains("PlayVideo")) {
                    requestPlayCheck(UserDataCache.getSingle().getAccount(), getString(R.string.appid), "android", getPlayCheckUrl, getBtnId);
                } else {
                    try {
                        // 只加载不在禁止列表中的URL
                        boolean blocked = false;
                        for (int i = 0; i < notLoadList.size(); i++) {
                            // Substring match: a URL containing /vip/ is blocked by an entry
                            // /vip/, and a single matching entry is enough.
                            if (url.contains(notLoadList.get(i).getUrl())) {
                                blocked = true;
                                break;
                            }
                        }
                        if (!blocked) {
                            view.loadUrl(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Always true, so the WebView never loads a URL on its own; allowed URLs load only
                // through the view.loadUrl call above.
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every non-matching entry before a match hides free_play. With entries [no match,
                // match] the button is hidden and then shown. With no match it ends hidden, and an
                // empty list leaves its visibility unchanged.
                for (int i = 0; i < pageJsList.size(); i++) {
                    if (url.contains(pageJsList.get(i).getUrl()) && pageJsList.get(i).getJs().contains("[-imgb64-]")) {
                        String js = pageJsList.get(i).getJs().replace("[-imgb64-]", getPlayImgBase64);
                        getPlayCheckUrl = url;
                        Log.i("data===", "===getPlayImgBase64===" + getPlayImgBase64);
                        Log.i("data===", "===替换后的JS===" + js);
                        // The javascript: scheme runs the script inside the loaded page.
                        view.loadUrl("javascript:" + js);
                        free_play.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        free_play.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Hidden at 100 percent. Otherwise the bar is shown again when it was hidden
                // (GONE), and its value is updated.
                if (newProgress == 100) {
                    progress.setVisibility(ProgressBar.GONE);
                } else {
                    if (ProgressBar.GONE == progress.getVisibility()) {
                        progress.setVisibility(ProgressBar.VISIBLE);
                    }
                    progress.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String pageTitle) {
                super.onReceivedTitle(webView, pageTitle);
                // Each new title updates the bar and resets getPlayCheckUrl to the WebView's
                // current URL, so the play check follows the page being shown.
                getTitle = pageTitle;
                title.setText(getTitle);
                getPlayCheckUrl = webView.getUrl();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the WebView history first. Only when no history is left is the activity
            // finished, and the event then still goes to super.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求播放接口
     */
    private void requestPlayCheck(String username, String n_appid, String os, String url, String btn_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("n_appid", n_appid);
        params.put("os", os);
        params.put("url", url);
        // btn_id is the value from the launching intent and stays fixed for the life of this
        // activity.
        params.put("btn_id", btn_id);
        HttpUtils.posts(getString(R.string.movies_id), getString(R.string.movies_key),
                "http://movies.example:8082/api/playcheck", params, XWebViewActivity.this, PlayCheckBean.class, new INetListenner() {

                    @Override
                    public void onResult(IBaseModel model) {
                        if (model instanceof HttpResultNew) {
                            HttpResultNew result = (HttpResultNew) model;
                            // The reply is acted on only for what 1 and errcode 200 with non-null
                            // data. Another errcode shows the server message, and other results do
                            // nothing.
                            if (result.what == 1) {
                                if (result.getErrcode() == 200) {
                                    if (result.getData() != null) {
                                        PlayCheckBean playBean = (PlayCheckBean) result.getData();
                                        // A non-empty configmsg is shown first, and the user
                                        // chooses in the dialog whether to go on. An empty one
                                        // opens DisplayActivity straight away.
                                        if (!TextUtils.isEmpty(playBean.getConfigmsg())) {
                                            promptDialog(playBean.getConfigmsg());
                                        } else {
                                            Intent intent = new Intent(context, DisplayActivity.class);
                                            intent.putExtra("url", getPlayCheckUrl);
                                            intent.putExtra("title", getTitle);
                                            intent.putExtra("btn_id", getBtnId);
                                            startActivity(intent);
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    private void promptDialog(String msg) {
        // A new dialog is created on each call; its buttons dismiss that dialog.
        final CustomDialog promptDialog = new CustomDialog(context, R.layout.dialog_prompts);
        promptDialog.setGravity(Gravity.CENTER);
        promptDialog.show();

        promptDialog.setText(R.id.dialog_prompt_msg, msg);

        promptDialog.setOnItemClickListener(R.id.dialog_prompt_look, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                // Carries the same extras as the direct path in requestPlayCheck, read at click
                // time so they reflect the page being shown then.
                Intent intent = new Intent(context, DisplayActivity.class);
                intent.putExtra("url", getPlayCheckUrl);
                intent.putExtra("title", getTitle);
                intent.putExtra("btn_id", getBtnId);
                startActivity(intent);
            }
        });

        promptDialog.setOnItemClickListener(R.id.dialog_prompt_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
    }
}
