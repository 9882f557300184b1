/*
 * Shares the promotion link passed in the intent to WeChat. At creation it copies the share app id
 * from the cached WeChat configuration into the static APP_ID, then registers a WeChat API object
 * with that id. It fills the link text and QR image from the intent extras. Each of the two
 * buttons builds a web page message, with the app name as title and the cached recommend message
 * as description, and sends it to the scene that matches the button.
 */
package com.bralevo.activity.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.data.bean.WXConfig;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享: shows the promotion link ("share_url") and its QR image ("share_img") and sends the link to
 * a WeChat chat or the friends' timeline.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /** The WeChat share app id, from the cached WeChat configuration; WXEntryActivity reads it. */
    public static String APP_ID = "";
    /**
     * Created and registered in onCreate; onClick depends on that having happened.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setNewBack();
        setNewTitle("分享");
        WXConfig config = UserDataCache.getSingle().getWXConfig();
        // With no cached configuration, APP_ID keeps whatever it last held, which is the empty
        // initial value in a fresh process.
        if (config != null) {
            APP_ID = config.wxshare_config.wxshare_appid;
        }
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        ((TextView) findView(R.id.share_url)).setText(getIntent().getStringExtra("share_url"));
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("share_img"), (ImageView) findView(R.id.share_img));
        findViewById(R.id.share_session).setOnClickListener(this);
        findViewById(R.id.share_timeline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        WXWebpageObject page = new WXWebpageObject();
        // The link is read from the intent again on each tap, so the text shown and the link sent
        // always come from the same extra.
        page.webpageUrl = getIntent().getStringExtra("share_url");
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = getString(R.string.app_name);
        message.description = UserDataCache.getSingle().getUserInfo().app.recommend_msg;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // Any view other than the timeline button, that is the session button, sends the message
        // to a chat.
        req.scene = v.getId() == R.id.share_timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // sendReq returning false means the request did not reach WeChat; isWXAppInstalled then
        // decides whether the toast reports a general failure or that WeChat is missing.
        if (!api.sendReq(req)) {
            ToastUtil.show(api.isWXAppInstalled() ? "分享失败。" : "未安装微信，无法分享。");
        }
    }
}
