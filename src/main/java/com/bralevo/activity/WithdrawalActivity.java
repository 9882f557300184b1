/*
 * Shows the withdrawable share balance and routes a withdrawal request to the right screen.
 * requestData loads the balance into fxData and the balance label on create and again on every
 * resume, so coming back from another screen refreshes it. The withdraw button checks fxData and,
 * when the balance is positive, calls requestBankData. requestBankData opens the card-adding
 * screen when no card exists and the withdrawal form otherwise.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.data.bean.FxData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawalActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btWithdrawal;
	private LinearLayout right_layout;
	private TextView blance_four,right_text;
	/**
	 * Last successful /share/init result; while it is still null, the withdraw button shows the
	 * no-balance toast.
	 */
	private FxData fxData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal);
		initView();
		setListener();
		initData();
	}

	private void initView() {
		setNewBack();
		setNewTitle("收益提现");
		right_layout = (LinearLayout) findView(R.id.text_right_layout);
		right_layout.setVisibility(View.VISIBLE);
		right_text = (TextView) findView(R.id.right_text);
		right_text.setText("提现记录");
		blance_four = (TextView) findView(R.id.withdrawals_blance_four);
		btWithdrawal = (Button) findViewById(R.id.btWithdrawal);
		btWithdrawal.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// share_balance is text parsed as a double: "12.50" passes, while "0" or "-1"
				// shows the no-balance message.
				if(fxData != null && !(Double.valueOf(fxData.share_balance) <=0)){
					requestBankData();
				}else{
					ToastUtil.show("您没有可提现的余额。");
				}

			}
		});

	}

	private void setListener() {
		right_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The title-bar action opens the withdrawal history screen.
		if (v == right_layout) {
			startActivity(new Intent(context,WithdrawalLogActivity.class));
		}
	}
	private void initData() {
		requestData();
	}

	/**
	 * Reloads the balance each time the screen returns to the front, for example after coming back
	 * from MyWithdrawalActivity or RecomdSetActivity.
	 */
	@Override protected void onResume() {
		super.onResume();
		requestData();
	}

	/**
	 * Requests one bank-card page with pagesize 10 and minid 0, only to learn whether any card
	 * exists. An error response is treated like an empty list and also sends the user to
	 * RecomdSetActivity.
	 */
	private void requestBankData() {
		showProgressDialog("请求数据中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", UserDataCache.getSingle().getAccount());
		params.put("password", UserDataCache.getSingle().getPassword());
		params.put("pagesize", "10");
		params.put("minid", "0");
		HttpRequest.getSingle().post("/share/banklist", params,
				RecomdSetActivity.FxBankInfo.class, new HttpCallBackListener<ArrayList<RecomdSetActivity.FxBankInfo>>() {
					@Override public void onBack(HttpResult<ArrayList<RecomdSetActivity.FxBankInfo>> result) {
						cancelProgressDialog();
						if (result.errcode == 0) {
							List<RecomdSetActivity.FxBankInfo> bankInfoList = result.data;
							if(bankInfoList==null || bankInfoList.isEmpty()){
								ToastUtil.show("您需要先添加银行卡。");
								startActivity(new Intent(context,RecomdSetActivity.class));
							}else{
								startActivity(new Intent(context,MyWithdrawalActivity.class));
							}
						}else{
							ToastUtil.show("您需要先添加银行卡。");
							startActivity(new Intent(context,RecomdSetActivity.class));
						}
					}
				});
	}

	/**
	 * The progress dialog is cancelled in every outcome; on failure fxData and the label keep
	 * their previous values.
	 */
	private void requestData() {
		showProgressDialog("请求数据中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", UserDataCache.getSingle().getAccount());
		params.put("password", UserDataCache.getSingle().getPassword());
		HttpRequest.getSingle().post("/share/init", params,
				FxData.class, new HttpCallBackListener<FxData>() {

					@Override
					public void onBack(HttpResult<FxData> result) {
						cancelProgressDialog();
						if (result.errcode == 0) {
							fxData = result.data;
							blance_four.setText(fxData.share_balance);
						}

					}
				});
	}
}
