/*
 * Drives an app payment through the IWXAPI SDK. The constructor copies the cached WXConfig into
 * the static APP_ID, MCH_ID and API_KEY fields and registers the app. requestTenPay then builds a
 * PayReq for a given prepayId, signs it with genAppSign and sends it. requestWXConfig must have
 * filled UserDataCache first, because the constructor reads payconfig from the cached WXConfig.
 * The static fields are shared across the process and are also read by WXPayEntryActivity.
 */
package com.dalvorix.huitong.wxapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bralevo.data.bean.WXConfig;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TenpayHelper {
    private static final String TAG = "MicroMsg.SDKSample.PayActivity";

    /**
     * Every constructor call overwrites these, and they keep the last loaded values for other
     * classes.
     */
    public static String APP_ID = "";
    public static String MCH_ID = "";
    public static String API_KEY = "";

    private final IWXAPI msgApi;
    /**
     * Holds the result of registerApp; requestTenPay retries registration while this is false but
     * sends the request either way.
     */
    private boolean flag;

    public TenpayHelper(Context context) {
        WXConfig wxConfig = UserDataCache.getSingle().getWXConfig();

        APP_ID = wxConfig.payconfig.wxappid;
        MCH_ID = wxConfig.payconfig.wxmchid;
        API_KEY = wxConfig.payconfig.wxkey;

        // Missing values only raise a toast; registration and later requests still go ahead with
        // them.
        if (TextUtils.isEmpty(APP_ID) || TextUtils.isEmpty(MCH_ID) || TextUtils.isEmpty(API_KEY)) {
            ToastUtil.show("请设置微信支付配置！");
        }

        msgApi = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        flag = msgApi.registerApp(APP_ID);
    }

    public boolean requestTenPay(String prepayId) {
        if (!flag) {
            flag = msgApi.registerApp(APP_ID);
        }
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        // The timestamp is in seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // Entries are already in ascending name order, and genAppSign joins them as given without
        // sorting, so this order is the signed order.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = genAppSign(signParams);

        return msgApi.sendReq(req);
    }

    private String genAppSign(List<NameValuePair> params) {
        // Builds "appid=…&noncestr=…&…&timestamp=…&key=API_KEY" and returns its MD5 from
        // EncryptionUtil in upper case.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(API_KEY);

        String appSign = EncryptionUtil.md5Encode(sb.toString()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    private String genNonceStr() {
        // The nonce is the MD5 of a SecureRandom long's decimal text.
        final Random random = new SecureRandom();
        return EncryptionUtil.md5Encode(String.valueOf(random.nextLong()));
    }

    public static void requestWXConfig(final HttpCallBackListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need/getwechatconfig", params, WXConfig.class, new HttpCallBackListener<WXConfig>() {
            @Override
            public void onBack(HttpResult<WXConfig> result) {
                // Only errcode 0 caches the config and reaches the listener; failures produce no
                // callback.
                if (result.errcode == 0) {
                    UserDataCache.getSingle().setWXConfig(result.data);
                    if (listener != null) {
                        listener.onBack(result);
                    }
                }
            }
        });
    }

}
