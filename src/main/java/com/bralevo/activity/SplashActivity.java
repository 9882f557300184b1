/*
 * Runs the launch screen: it shows the cached advertisement image, starts background services,
 * asks for runtime permissions and contacts the server for version, push and ad data before
 * handing off to the next screen. The hand-off starts in the requestUpDated callback. That
 * callback calls jump, jump calls init, and init posts a delayed GO_* message to mHandler.
 * handleMessage then opens the target activity and finishes this one. updateCheck can withdraw
 * those pending messages so a forced update prompt blocks navigation, and onDestroy clears both
 * mHandler and the updateManager dialog.
 */
package com.bralevo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.baidu.android.pushservice.PushManager;
import com.bralevo.MainService;
import com.bralevo.R;
import com.bralevo.ad.AdHelper;
import com.bralevo.data.bean.VersionInfo;
import com.bralevo.data.cache.AppCache;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.newcontact.ContactService;
import com.joker.annotation.PermissionsDenied;
import com.joker.annotation.PermissionsGranted;
import com.joker.annotation.PermissionsRequestSync;
import com.joker.api.Permissions4M;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bralavik.bean.GetPushBean;
import com.bralavik.bean.GetShareConfigBean;
import com.bralavik.bean.UpDatedBean;
import com.bralavik.utils.UpdateManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Permissions4M reads this annotation: each permission in the first array is paired by position
 * with the request code in value, so both arrays must keep the same order and length. The granted
 * or denied codes come back to syncGranted and syncDenied.
 */
@PermissionsRequestSync(permission = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.WRITE_CALL_LOG,
        Manifest.permission.CALL_PHONE ,
},value = {
        SplashActivity.READ_EXTERNAL_STORAGE,
        SplashActivity.WRITE_EXTERNAL_STORAGE,
        SplashActivity.CAMERA,
        SplashActivity.READ_PHONE_STATE,
        SplashActivity.READ_CONTACTS,
        SplashActivity.WRITE_CONTACTS,
        SplashActivity.READ_CALL_LOG,
        SplashActivity.WRITE_CALL_LOG,
        SplashActivity.CALL_PHONE,
})
public class SplashActivity extends BaseActivity{
	// Set from the requestUpDated response so onDestroy can dismiss its dialog; it stays null when
	// that response never arrives or carries no data.
	private UpdateManager updateManager;
	// Shared display options for the welcome ad: the bundled welcome drawable shows while loading,
	// for an empty URL and on failure. The image is cached in memory and on disk, so a URL
	// prefetched by loadAdImage can appear at once on a later launch.
	public static DisplayImageOptions adOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.welcome_android)
			.showImageForEmptyUri(R.drawable.welcome_android)
			.showImageOnFail(R.drawable.welcome_android).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();
	// Request codes for the permission annotations; each must be distinct and sit at the same
	// position in the class annotation's value array as its permission.
	public static final int READ_EXTERNAL_STORAGE = 1;
	public static final int WRITE_EXTERNAL_STORAGE = 2;
	public static final int CAMERA = 3;
	public static final int READ_PHONE_STATE = 4;
	public static final int READ_CONTACTS = 5;
	public static final int WRITE_CONTACTS = 6;
	public static final int READ_CALL_LOG = 7;//获取通话记录
	public static final int WRITE_CALL_LOG = 8;
	public static final int CALL_PHONE = 9;
	// 延迟3秒
	private static final int SPLASH_DELAY_MILLIS = 3000;

	// Preferences file read by init for the isFirstIn flag; nothing in this class writes it.
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	// Message codes posted to mHandler by init and removed by updateCheck when a forced update
	// must hold the user on this screen.
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final int GO_LOGIN = 1002;

	// Runs on the main thread: it opens the screen chosen by the message code, then finishes the
	// splash so Back does not return to it.
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GO_HOME:
					goHome();
					break;
				case GO_GUIDE:
					goLogin();
					break;
				case GO_LOGIN:
					goLogin();
					break;
			}
			super.handleMessage(msg);
			finish();
		}
	};
	// Defaults to true when the preference key is absent, so a fresh install takes the GO_GUIDE
	// branch in init.
	boolean isFirstIn = false;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guid_splash);
		ImageView iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
		// The cached value has the form "imageUrl,linkUrl" as written by loadAdImage. Splitting
		// with limit -1 keeps a trailing empty field, so "a.png," still yields two elements and
		// array[1] exists for the click handler.
		String s = UserDataCache.getSingle().getAdImageUrl();
		if(!TextUtils.isEmpty(s)){
			final String[] array = s.split(",", -1);
			ImageLoader.getInstance().displayImage(array[0],
					iv_welcome, adOptions);
			iv_welcome.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Tapping the ad opens its link target in the in-app browser.
					WebViewActivity.startBrowser(context,array[1]);
				}
			});
		}

		EncryptionUtil.verifyConfig();

		// The requests below are asynchronous and none waits for another; navigation is not
		// scheduled here but from the requestUpDated callback reached through initData.
		loadAdImage();
		updateCheck();
		AdHelper.updateAdConfig();

		initData();
	}

	// Chooses the next screen and schedules it after time milliseconds. A first launch posts
	// GO_GUIDE; otherwise a non-empty cached account posts GO_HOME, and an empty or null account
	// posts GO_LOGIN.
	private void init(int time){
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (!isFirstIn) {
			if(!TextUtils.isEmpty(UserDataCache.getSingle().getAccount())){
				mHandler.sendEmptyMessageDelayed(GO_HOME, time);
			}else {
				mHandler.sendEmptyMessageDelayed(GO_LOGIN, time);
			}
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, time);
		}
	}

	// Asks the server for the latest client version and caches both the raw text and the parsed
	// VersionInfo in AppCache. When the server version code is higher than the installed one and
	// forced is "1", it removes every pending navigation message and shows the update prompt. For
	// example, server 12 against installed 11 with forced "1" blocks navigation, while forced "0"
	// or server 11 lets it proceed.
	private void updateCheck() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", UserDataCache.getSingle().getAccount());
		params.put("os", "android");
		HttpRequest.getSingle().post("apisc/clientVersion", params,
				VersionInfo.class, new HttpCallBackListener<VersionInfo>() {
					@Override public void onBack(HttpResult<VersionInfo> result) {
						if (result.errcode == 0) {
							VersionInfo versionModel = result.data;
							AppCache.getSingle().setVersionInfo(result.text,
									versionModel);
							if (versionModel.version > AppInfoUtil.getInstance()
									.getVersionCode() && "1".equals(versionModel.forced)) {
								mHandler.removeMessages(GO_HOME);
								mHandler.removeMessages(GO_GUIDE);
								mHandler.removeMessages(GO_LOGIN);
								com.bralevo.util.UpdateManager updateManager = new com.bralevo.util.UpdateManager(
										SplashActivity.this, versionModel.msg,
										versionModel.url);
								updateManager.updatePrompt(true);
							}

						}
					}
				});
	}

	// Fetches the ad image and link for the next launch and stores them as "adsimg,adsimg_url" for
	// onCreate to split. String.valueOf turns a missing key into the text "null" rather than
	// throwing. loadImage with a null listener is used to pull the image into ImageLoader's cache
	// ahead of time.
	private void loadAdImage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", UserDataCache.getSingle().getAccount());
		params.put("password", UserDataCache.getSingle().getPassword());

		HttpRequest.getSingle().post("apisc/loadadsimg", params,
				HashMap.class, new HttpCallBackListener<HashMap>() {
					@Override public void onBack(HttpResult<HashMap> result) {
						if (result.errcode == 0) {
							HashMap<String,String> hashMap = result.data;
							String adsimg = String.valueOf(hashMap.get("adsimg"));
							String adsimg_url = String.valueOf(hashMap.get("adsimg_url"));
							UserDataCache.getSingle().setAdImageUrl(adsimg +","+adsimg_url);
							ImageLoader.getInstance()
									.loadImage(adsimg, null);
						}
					}
				});

	}

	/**
	 * 加载提交权限的结果
	 * */
	@Override public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
			// Permissions4M matches the request code against the annotated codes and dispatches to
			// syncGranted or syncDenied.
			Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	// Starts ContactService and then asks for all annotated permissions in one sequence. It then
	// fires the push request and the update request, which carry this app's package name; the
	// update request also sends the version code as text.
	private void initData() {
		Intent intent = new Intent(this, ContactService.class);
		startService(intent);
		Permissions4M.get(SplashActivity.this).requestSync();
		requestGetPush("android", AppInfoUtil.getInstance().getPackageName());
		requestUpDated("android", AppInfoUtil.getInstance().getPackageName(),
				AppInfoUtil.getInstance().getVersionCode() + "");
	}

	// If MainService.getInstance() returns null, this starts the service and fades the splash
	// layout from 30% to full opacity over 2500 ms, then leaves after the full 3000 ms. When the
	// service already exists, the splash is left after 300 ms without animation.
	private void jump() {
		if(MainService.getInstance()==null){
			Intent intent = new Intent(this, MainService.class);
			startService(intent);
			View rootView = findViewById(R.id.splash_layout);
			AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
			alpha.setDuration(2500);
			rootView.startAnimation(alpha);
			init(SPLASH_DELAY_MILLIS);
		}else{
			init(300);
		}


	}

	private void goHome() {
		startActivity(new Intent(SplashActivity.this, MainActivity.class));
		finish();
	}

	private void goGuide() {
		startActivity(new Intent(SplashActivity.this, GuideActivity.class));
		finish();
	}

	private void goLogin() {
		Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	// Skipped when the cached account is null; an empty account string still sends. Only a
	// response with what == 1, errcode 200 and non-null data passes its push_appid to
	// PushManager.startWork.
	public void requestGetPush(String os,String package_name) {
		if (UserDataCache.getSingle().getAccount() != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("os", os);
			params.put("package_name", package_name);
			HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
					BaseApplication.appContext.getString(R.string.diy5),
					"https://shop.example/api/getpush",
					params, context, GetPushBean.class, new INetListenner() {
						@Override public void onResult(IBaseModel m) {
							if(m instanceof HttpResultNew){
								HttpResultNew hrn = (HttpResultNew) m;
								if (hrn.what == 1) {
									if (hrn.getErrcode() == 200) {
										if (hrn.getData() != null) {
											GetPushBean obj = (GetPushBean) hrn
													.getData();
											PushManager.startWork(context, 0,obj.getPush_appid());
										}
									}
								}
							}
						}
					}, 1, true);
		}

	}

	// Reports os, package name and version code, and its callback is the only place in this class
	// that calls jump. Any response with what == 1 leads to jump. With errcode 200 and data
	// present, an UpdateManager is built first, with true as its last argument when force is 1.
	// With errcode 200 and no data, or any other errcode, the callback jumps directly. If what is
	// another value or the cached account is null, this class schedules no navigation.
	public void requestUpDated(String os,String package_name, String ver) {
		if (UserDataCache.getSingle().getAccount() != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("os", os);
			params.put("package_name", package_name);
			params.put("ver", ver);
			HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
					BaseApplication.appContext.getString(R.string.diy5),
					"https://shop.example/api/updated",
					params, context, UpDatedBean.class, new INetListenner() {

						@Override public void onResult(IBaseModel m) {
							if(m instanceof HttpResultNew){
								HttpResultNew hrn = (HttpResultNew) m;
								if (hrn.what == 1) {
									if (hrn.getErrcode() == 200) {
										if (hrn.getData() != null) {
											UpDatedBean obj = (UpDatedBean) hrn
													.getData();
											// Both branches store the manager in the field before
											// calling jump, so onDestroy can dismiss its dialog
											// whichever screen follows.
											if(obj.getForce() == 1){
												updateManager = new UpdateManager(context,obj.getMsg(),obj.getUrl(),true);
												jump();
											}else {
												updateManager = new UpdateManager(context,obj.getMsg(),obj.getUrl(),false);
												jump();
											}
										}else {
											jump();
										}
									}else {
										jump();
									}
								}
							}
						}
					}, 1, true);
		}

	}

	// Uses the same account guard and request shape as requestGetPush, sent to the share-config
	// endpoint with GetShareConfigBean as the response type.
	public void requestGetShareConfig(String os,String package_name) {
		if (UserDataCache.getSingle().getAccount() != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("os", os);
			params.put("package_name", package_name);
			HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
					BaseApplication.appContext.getString(R.string.diy5),
					"https://shop.example/api/getshareconfig",
					params, context, GetShareConfigBean.class, new INetListenner() {

						@Override public void onResult(IBaseModel m) {
							if(m instanceof HttpResultNew){
								HttpResultNew hrn = (HttpResultNew) m;
								if (hrn.what == 1) {
									if (hrn.getErrcode() == 200) {
										hrn.getData();
									}
								}
							}
						}
					}, 1, true);
		}

	}

	// Removing all callbacks and messages keeps a pending GO_* navigation from opening a screen
	// after the splash is gone. dismissDialog is wrapped so a failure there does not escape
	// onDestroy.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);

		try{
			if(updateManager != null){
				updateManager.dismissDialog();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	// Receives any of the nine request codes; every case is empty, so a denied permission changes
	// nothing here and the startup flow continues regardless.
	@PermissionsDenied({
			READ_EXTERNAL_STORAGE,
			WRITE_EXTERNAL_STORAGE,
			CAMERA,
			READ_PHONE_STATE,
			READ_CONTACTS,
			WRITE_CONTACTS,
			READ_CALL_LOG,
			WRITE_CALL_LOG,
			CALL_PHONE
	}) public void syncDenied(int requestCode) {
		switch (requestCode) { case READ_EXTERNAL_STORAGE:
			break;
			case WRITE_EXTERNAL_STORAGE:
				break;
			case CAMERA:
				break;
			case READ_PHONE_STATE:
				break;
			case READ_CONTACTS:
				break;
			case WRITE_CONTACTS:
				break;
			case CALL_PHONE:
				break;
			case WRITE_CALL_LOG:
				break;
			case READ_CALL_LOG:
				break;
		}
	}

	// Mirrors syncDenied for granted codes: every case is empty, so granting changes nothing in
	// this class.
	@PermissionsGranted({
			READ_EXTERNAL_STORAGE,
			WRITE_EXTERNAL_STORAGE,
			CAMERA,
			READ_PHONE_STATE,
			READ_CONTACTS,
			WRITE_CONTACTS,
			READ_CALL_LOG,
			WRITE_CALL_LOG,
			CALL_PHONE
	}) public void syncGranted(int requestCode) {
		switch (requestCode) { case READ_EXTERNAL_STORAGE:
			break;
			case WRITE_EXTERNAL_STORAGE:
				break;
			case CAMERA:
				break;
			case READ_PHONE_STATE:
				break;
			case READ_CONTACTS:
				break;
			case WRITE_CONTACTS:
				break;
			case CALL_PHONE:
				break;
			case READ_CALL_LOG:
				break;
			case WRITE_CALL_LOG:
				break;
		}
	}



}
