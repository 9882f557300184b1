package com.bralevo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.data.bean.ScratchTextView;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.bralevo.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LotteryActivity extends BaseActivity {

	private Context context;
	private ScratchTextView lotteryView;
	private Button next, tryagain, btn_back, btn_open, vip_gold;
	private View startLottery;
	private String money, confirm;
	private LinearLayout tryll;
	private int leftnum = 0;
	private String beforeMeiTime, todayMeiriTime;
	public static boolean first, meiri;
	private ImageView iv_choujiang_body;
	private LayoutInflater inflater;
	private TextView textLottery;
	private String phone_num, password;
    private Dialog mConnectServerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery);

		context = this;

		addBackListener();
		setMidTitle("免费抽奖");

		setRightButton("抽奖记录", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String account = UserDataCache.getSingle().getAccount();
                String sign = String.format("%s,%s,%s", account, AppInfoUtil.getInstance().getAppId(), AppInfoUtil.getInstance().getMain_manager_key());
                 String  url = AppInfoUtil.getInstance().getHostUrl() + "/sync/mylotterylogs/aid/" + AppInfoUtil.getInstance().getAppId()
                        + "/account/" + account + "/sign/" + EncryptionUtil.md5Encode(sign);
                Intent intent = new Intent(LotteryActivity.this.context, WebViewActivity.class);
                intent.putExtra("title", "抽奖记录");
                intent.putExtra("url", url);
                startActivity(intent);

			}
		});
		
		init();
	}

	private void init() {
		lotteryView = (ScratchTextView) findViewById(R.id.rubbler);
        int[] colors = new int[]{0xFF888888};
		lotteryView.initScratchCard(colors[0], 30, 1F);

		inflater = LayoutInflater.from(context);

		tryll = (LinearLayout) findViewById(R.id.ll);
		tryagain = (Button) findViewById(R.id.tryagain);
		next = (Button) findViewById(R.id.next);
		startLottery = findViewById(R.id.startLottery);
		textLottery = (TextView) findViewById(R.id.lotterydesc);
		
		phone_num = UserDataCache.getSingle().getAccount();
		password = UserDataCache.getSingle().getPassword();
		loadLottery(phone_num);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next:
			onBackPressed();
			break;
		case R.id.tryagain:
			if (NetworkInfoUtil.isAvailable()) {
				int[] colors = new int[]{0xFF888888};
				lotteryView.initScratchCard(colors[0], 30, 1F);
				
				lottery(phone_num, password);
			} else {
				ToastUtil.show(getString(R.string.wrongnet));
			}
			break;

		default:
			break;
		}
	}
	
	private void loadLottery(final String phone_num) {
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("username", phone_num);
		HttpRequest.getSingle().post("apisc/loadlottery", requestData,
				HashMap.class, new HttpCallBackListener<HashMap>() {
					@Override
					public void onBack(HttpResult<HashMap> result) {
						if (result.errcode == 0) {
							HashMap data = result.data;
							textLottery.setText(String.valueOf(data.get("lotterydesc")));
							if ("1".equals(String.valueOf(data.get("openvip")))
									&& !"1".equals(UserDataCache.getSingle().getUserInfo().vip1)) {
								showBackDialog(true, "需要开通VIP才能抽奖。");
							} else {
								registerLotteryClick(phone_num);
							}
						} else {
							ToastUtil.show(result.errmsg);
						}
					}
				});

	}

	private void registerLotteryClick(final String phone_num) {
		startLottery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] colors = new int[]{0xFF888888};
				lotteryView.initScratchCard(colors[0], 30, 1F);
				lottery(phone_num, password);
			}
		});
	}
	
	private void lottery(final String phone_num, final String password) {
		leftnum = 0;
		showProgressDialog("抽奖中...");
		
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("username", phone_num);
		requestData.put("password", password);
		HttpRequest.getSingle().post("apisc/lottery", requestData,
				HashMap.class, new HttpCallBackListener<HashMap>() {
					@Override
					public void onBack(HttpResult<HashMap> result) {
						cancelProgressDialog();
						lotteryView
								.setOnTouchListener(new View.OnTouchListener() {

									public boolean onTouch(View v,
											MotionEvent event) {
										if (event.getAction() == MotionEvent.ACTION_UP) {
											tryll.setVisibility(View.VISIBLE);
											if (leftnum > 0) {
												next.setVisibility(View.GONE);
												tryagain
														.setVisibility(View.VISIBLE);
											} else {
												next.setVisibility(View.VISIBLE);
												tryagain
														.setVisibility(View.GONE);
											}
										}
										return false;
									}
								});
						if (result.errcode == 0) {
							startLottery.setVisibility(View.GONE);

							lotteryView.setText(result.errmsg);
							try {
								HashMap data = result.data;
								leftnum = (Integer) data.get("leftnum");
							} catch (Exception e) {
								ToastUtil.show("返回数据异常 " + e.getMessage());
							}

						} else if (result.errcode == 2026) {
							showBackDialog(true, "需要开通VIP才能抽奖。");
						} else {
							showBackDialog(false, result.errmsg);
						}
					}
				});
	}
	
	private void showBackDialog(final boolean openVip, final String message){
		try {
			final Dialog red_dialog = new Dialog(context, R.style.SimpleDialog);
			View view_dialog = inflater.inflate(
					R.layout.dialog_show_delete_chat, null);
			red_dialog.setContentView(view_dialog);
			TextView text_dialog_title = (TextView) view_dialog
					.findViewById(R.id.dialog_view_title);
			text_dialog_title.setText("温馨提示");
			TextView text_dialog_text = (TextView) view_dialog
					.findViewById(R.id.text);
			text_dialog_text.setText(message);

			btn_back = (Button) view_dialog
					.findViewById(R.id.dialog_button_cancel);
			btn_back.setText("取消");
			btn_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
					red_dialog.dismiss();
				}
			});
			btn_open = (Button) view_dialog
					.findViewById(R.id.dialog_button_ok);
			if(!openVip){
				btn_open.setVisibility(View.GONE);
                btn_back.setText("确定");
			}else{
				btn_open.setText("开通");
				btn_open.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showProgressDialog("开通中...");
						
						Map<String, String> requestData = new HashMap<String, String>();
						requestData.put("username", UserDataCache.getSingle().getAccount());
						requestData.put("password", UserDataCache.getSingle().getPassword());
						requestData.put("type", "1");
						HttpRequest.getSingle().post("apisc/openVip", requestData, String.class,
								new HttpCallBackListener<String>() {

									@Override
									public void onBack(
											HttpResult<String> result) {
										cancelProgressDialog();
										if (result.errcode == 0) {
											UserDataCache.getSingle().getUserInfo().vip1 = "1";
											ToastUtil.show("开通VIP会员成功, 可以抽奖了。");
											registerLotteryClick(phone_num);
										} else {
											ToastUtil.show(result.errmsg);
										}
									}
								});
						red_dialog.dismiss();
					}
				});
			}
			red_dialog.setCancelable(true);
			red_dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
