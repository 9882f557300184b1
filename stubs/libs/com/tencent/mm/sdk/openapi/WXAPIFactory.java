// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), a sign-in/share/payment service: plain.
// No WeChat app is here: it is never installed, registering needs an app id, sendReq keeps the
// request (lastReq) and answers false. handleIntent reads an answer from the intent's extras:
// EXTRA_TYPE (int: 1 sign-in, 2 share, 5 pay), EXTRA_ERR_CODE (int) and EXTRA_ERR_STR (String).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static final String EXTRA_TYPE = "wxapi_resp_type";
    public static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";
    public static final String EXTRA_ERR_STR = "wxapi_resp_err_str";

    /** The last request any IWXAPI was asked to send, and the last app id registered. */
    public static BaseReq lastReq;
    public static String registeredAppId;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are ignored here, unlike the SDK, which checks WeChat's signature
     * when checkSignature is true; every API made shares the static lastReq and registeredAppId.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return id != null && !id.isEmpty();
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp;
                switch (intent == null ? 0 : intent.getIntExtra(EXTRA_TYPE, 0)) {
                    case SendAuth.TYPE:
                        resp = new SendAuth.Resp();
                        break;
                    case SendMessageToWX.TYPE:
                        resp = new SendMessageToWX.Resp();
                        break;
                    case PayReq.TYPE:
                        resp = new PayResp();
                        break;
                    default:
                        return false;
                }
                // A missing EXTRA_ERR_CODE reads as 0, ERR_OK, so an intent holding only
                // EXTRA_TYPE 5 reports a successful payment.
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
