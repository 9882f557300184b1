/*
 * Runs the second login step. The user enters a verification code for the account shown, can
 * request a new code once a 60-second countdown ends, and on success hands the credentials back to
 * LoginActivity. The countdown runs on a background thread that shares the countdown field with
 * the activity and posts its text updates through mHandler to the main thread. initData must run
 * after initView because it fills the views found there, and it starts the first countdown at
 * once.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ValidateActivity extends BaseActivity implements
		View.OnClickListener{
	private EditText user_name,editText;
	private LinearLayout edit_clear;
	private Button button_sure, button_replaylisten;
	private TextView errLable;
	/**
	 * Counts the countdown field down once per second and posts the remaining seconds to the
	 * resend button. At the end it restores the button's label and clickability and resets
	 * countdown to 60 for the next run. The posted runnables read the field when they execute, not
	 * when posted.
	 */
	public class ClassCut implements Runnable {

		public void run() {
			// Starting from 60, the loop posts 59s down to 0s, about 60 seconds in all. Setting
			// countdown to 0 from elsewhere ends the loop after the current sleep.
			while (countdown > 0) {
				countdown--;
				mHandler.post(new Runnable() {
					public void run() {
						button_replaylisten.setText(String.valueOf(countdown)
								+ "s");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mHandler.post(new Runnable() {

				public void run() {
					button_replaylisten.setText("重听");
					button_replaylisten.setClickable(true);
				}

			});
			countdown = 60;

		}
	}

	/**
	 * The button is disabled right after the thread starts and only ClassCut re-enables it, so
	 * clicking cannot start a second countdown while one is running.
	 */
	private void startCountdown() {
		new Thread(new ClassCut()).start();
		button_replaylisten.setClickable(false);
	}

	/**
	 * Seconds left before a resend is allowed; 60 is both the starting value and the value
	 * ClassCut restores.
	 */
	private int countdown = 60;

	private Handler mHandler = new Handler();
	/**
	 * Account being verified, taken from the number extra or else the cached account; sent as
	 * username in both requests.
	 */
	private String userName = "";
	/**
	 * Login mode from the type extra, left empty when the extra is absent; sent as mode to
	 * loginStep2.
	 */
	private String type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validate);
		initView();
		setListener();
		initData();
	}

	private void initView() {
		setNewBack();
		setNewTitle("账户认证");
		user_name = (EditText) findView(R.id.validate_user_name);

		editText = (EditText) findViewById(R.id.edit_validate);
		edit_clear = (LinearLayout) findView(R.id.validate_edit_clear);
		button_sure = (Button) findViewById(R.id.button_sure);
		button_replaylisten = (Button) findViewById(R.id.button_replaylisten);

		button_sure.setOnClickListener(this);
		button_replaylisten.setOnClickListener(this);
		errLable = (TextView) findViewById(R.id.err_lable);
	}

	private void setListener() {
		edit_clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A code is posted only when its trimmed length is 2 to 10: "1" fails the length check,
		// while "12" is sent.
		case R.id.button_sure:
			String code = editText.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.show("请输入验证码。");
				return;
			} else if (code.length() < 2 || code.length() > 10) {
				ToastUtil.show("请输入2-10位的验证码。");
				return;
			} else {
				postCheckCode(code);
			}

			break;
		// Asks the server to resend the code with mode "0". Only success restarts the countdown; a
		// failure shows the server message both in the label and as a toast.
		case  R.id.button_replaylisten:
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", userName);
			params.put("password", UserDataCache.getSingle().getPassword());
			params.put("mode", "0");
			HttpRequest.getSingle().post("apisc/reloadcodebylogin", params,
					String.class,
					new HttpCallBackListener() {

						@Override
						public void onBack(HttpResult result) {
							if(result.errcode == 0){
								startCountdown();
							}else{
								errLable.setText(result.errmsg);
								ToastUtil.show(result.errmsg);
							}
						}
					});
			break;
		case R.id.validate_edit_clear:
			if (!TextUtils.isEmpty(editText.getText())) {
				editText.setText("");
			}
			break;
		default:
			break;
		}

	}


	/**
	 * An empty or missing number extra falls back to the cached account. The cursor is placed
	 * after the shown name, and a non-empty prompt extra replaces the error label text.
	 */
	private void initData() {
		if(!TextUtils.isEmpty(getIntent().getStringExtra("number"))){
			userName = getIntent().getStringExtra("number");
		}else{
			userName = UserDataCache.getSingle().getAccount();
		}
		user_name.setText(userName);
		user_name.setSelection(user_name.length());
		if(!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
			type = getIntent().getStringExtra("type");
		}
		if(!TextUtils.isEmpty(getIntent().getStringExtra("prompt"))){
			errLable.setText(getIntent().getStringExtra("prompt"));
		}
		startCountdown();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the countdown thread after its current second.
		countdown = 0;
	}

	/**
	 * Back opens a fresh LoginActivity in a new, cleared task instead of returning to the previous
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Sends the code together with the cached password and mode. On success it calls doLogin
	 * through the static LoginActivity.loginActivity reference, so that reference must be set
	 * before this screen opens; it then closes this screen.
	 */
	private void postCheckCode(String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		params.put("password", UserDataCache.getSingle().getPassword());
		params.put("captcha", code);
		params.put("mode",type);
		HttpRequest.getSingle().post("apisc/loginStep2", params,
				String.class, new HttpCallBackListener() {

					@Override
					public void onBack(HttpResult result) {
						if (result.errcode == 0) {
							LoginActivity.loginActivity.doLogin(context,
									userName,
									UserDataCache.getSingle().getPassword());
							finish();
						} else {
							ToastUtil.show(result.errmsg);
						}
					}
				});

	}
}
