/*
 * Shows a payment result dialog. onCreate fills the title, builds an IWXAPI with
 * TenpayHelper.APP_ID and hands it the launching intent, and onResp writes the outcome into tvMsg.
 */
package com.dalvorix.huitong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvorix.huitong.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;

	private TextView tvTitle;
	private TextView tvMsg;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.alert_dialog);
		
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("支付结果");
		
		tvMsg = (TextView) findViewById(R.id.alert_message);
		
    	// APP_ID holds whatever the last TenpayHelper constructor loaded.
    	api = WXAPIFactory.createWXAPI(this, TenpayHelper.APP_ID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step when the activity is reused for a new callback.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	public void ok(View v){
		finish();
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of other types leave the message unchanged; errCode 0 shows success, -2 shows
		// the cancellation text, and anything else shows a generic failure.
		if (resp.getType() == 5) {
			String msg = "";
			if (resp.errCode == 0) {
				msg = "支付成功。";
			} else if (resp.errCode == -2) {
				msg = "支付失败：您取消了当前支付。";
			} else {
				msg = "支付失败：其他异常。";
			}
			tvMsg.setText(msg);
		}
	}
}
