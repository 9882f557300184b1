/*
 * Receives SDK callbacks after share, auth or other requests. onCreate hands the launching intent
 * to IWXAPI.handleIntent, which routes it to onReq or onResp. onResp shows a toast for the outcome
 * and then closes the activity.
 */
package com.dalvorix.huitong.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bralevo.activity.share.ShareActivity;
import com.bralevo.lib.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The API is built with ShareActivity.APP_ID, not TenpayHelper's static value.
        api = WXAPIFactory.createWXAPI(this, ShareActivity.APP_ID, true);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("share", "req:" + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("share===", "resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);

        // Error codes other than these three fall through without a toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    // 授权结果不提示
                } else if (resp instanceof SendMessageToWX.Resp) {
                    ToastUtil.show("分享成功");
                }else if(resp.getType() == 5){
                    // Responses of type 5 that are neither auth nor share results get the success
                    // toast.
                    ToastUtil.show("支付成功");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp instanceof SendMessageToWX.Resp) {
                    ToastUtil.show("分享取消");
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (resp instanceof SendMessageToWX.Resp) {
                    ToastUtil.show("分享拒绝");
                }
                break;
        }

        // Runs for every response, whatever its code.
        finish();
    }

    /**
     * Returns true only when the app is installed and reports API support.
     */
    private static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        return api.isWXAppInstalled()
                && api.isWXAppSupportAPI();
    }
}
