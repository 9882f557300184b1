/*
 * Places an outgoing call by asking a server to call the user back, instead of dialing the number
 * directly. onCreate checks and normalizes the number from the intent, starts a ringback tone if
 * one is already cached, and shows the contact name and an ad image. It then hands the call
 * details to the PhoneReceiver singleton and posts the callback request. The HTTP result decides
 * what happens next: the call is recorded in CallBackCache, or for two error codes a matching
 * number is dialed directly, or the error text is shown. Phone-state events stop the tone, clear
 * the status text and close the screen, and onDestroy releases the player and the receiver.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.broadcast.PhoneReceiver;
import com.bralevo.data.cache.AppCache;
import com.bralevo.data.cache.CallBackCache;
import com.bralevo.data.cache.MatchNumberCall;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.ContactUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CallBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass the number to dial.
     */
    public static final String KEY_PHONENUMBER = "phone";
    private String mCallee;
    private String contactName; // 姓名
    private String imageURL;
    TextView mTvStatus;
    private TextView btnEndContent;
    /**
     * Stays null when no tone is configured or its file is not in the cache directory, so every
     * use checks for null first.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Callbacks that PhoneReceiver fires as the phone state changes; the idle state finishes the
     * screen, which leads to the onDestroy cleanup.
     */
    private PhoneReceiver.ICALLState icallState = new PhoneReceiver.ICALLState() {
        // 通话有新的状态需要处理（响铃）
        @Override
        public void onRinging() {
            // The tone only fills the wait; once the callback rings in, it is stopped so it does
            // not play over the ringtone.
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }

        // 通话有新的状态需要处理（通电）
        @Override
        public void onOffHook() {
            mTvStatus.setText("");
        }

        // 通话有新的状态需要处理（空闲）
        @Override
        public void onIdle() {
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callback);

        mCallee = getIntent().getStringExtra(KEY_PHONENUMBER);
        // Anything shorter than seven characters is rejected before any network work is done;
        // seven- and eight-character numbers are handled below as local numbers.
        if (TextUtils.isEmpty(mCallee) || mCallee.length() < 7) {
            ToastUtil.show("号码不正确。");
            this.finish();
            return;
        }

        String song = UserDataCache.getSingle().getUserInfo().app.callback_tones;
        if (!TextUtils.isEmpty(song)) {
            // The tone is found by the last path segment of its URL, e.g. ".../tones/ring.mp3" is
            // looked up as "ring.mp3" in the cache dir; if that file is absent nothing plays, and
            // nothing is downloaded here.
            String fileName = song.substring(song.lastIndexOf("/") + 1);
            File path = new File(this.getCacheDir(), fileName);
            if (path.exists()) {
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(path.getAbsolutePath());
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception e) {
                    // A failure to set up or start the tone is only logged; the screen carries on
                    // with a non-null player that is not playing.
                    e.printStackTrace();
                }
            }
        }

        // A seven- or eight-digit number gets the stored area code in front, so a bare local
        // number is sent as a full number.
        if (mCallee.length() == 8 || mCallee.length() == 7) {
            mCallee = AppCache.getSingle().getAreaCode() + mCallee;
        }
        if (mCallee.startsWith("+86")) {
            mCallee = mCallee.substring(3);
        }
        // Removes formatting, so e.g. "+86 138-0013-8000" ends up as "13800138000" (the +86 was
        // cut just above); "#" becomes "%23", its percent-encoded form, because the number travels
        // as a request parameter.
        mCallee = mCallee.replace(" ", "").replace("(", "").replace(")", "").replace("-", "").replace("#", "%23");
        contactName = ContactUtil.getContactNameByNumber(mCallee);
        TextView name = (TextView) findViewById(R.id.name);
        name.setText(contactName);
        TextView tvPhoneNum = (TextView) findViewById(R.id.call_phonenum);
        tvPhoneNum.setText(mCallee);

        // 显示广告图片
        imageURL = UserDataCache.getSingle().getUserInfo().app.callimg;
        if (!TextUtils.isEmpty(imageURL)) {
            ImageView adpng = (ImageView) findViewById(R.id.adpng);
            ImageLoader.getInstance().displayImage(imageURL, adpng);
        }
        btnEndContent = (TextView) findViewById(R.id.buttonClose);
        btnEndContent.setOnClickListener(this);
        // 注册通话状态监听
        PhoneReceiver.getInstance().initData(this, icallState, contactName, mCallee, imageURL);
        // 进行回拨
        doCall();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonClose:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and releasing are separate checks because release must also run when the tone
        // already ended or onRinging stopped it.
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (null != mediaPlayer) {
            mediaPlayer.release();
        }
        PhoneReceiver.getInstance().destory();
    }

    /**
     * Posts the account, password and normalized number to the callback endpoint; the listener
     * runs when the response arrives, after onCreate has returned.
     */
    protected void doCall() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("callnum", mCallee);
        HttpRequest.getSingle().post("apisc/callback", params, String.class, new HttpCallBackListener() {
            @Override public void onBack(HttpResult result) {
                // On success the number and request time go into CallBackCache, and the text shown
                // becomes a "connecting, please wait" notice.
                if (result.errcode == 0) {
                    CallBackCache.getSingle().setPhone(mCallee);
                    CallBackCache.getSingle().setTime(System.currentTimeMillis());
                    result.errmsg = "呼叫成功，正在接通，请稍候...";
                } else if (result.errcode == 10007 || result.errcode == 10010) {
                    // For error codes 10007 and 10010 a matching number is looked up; if one
                    // exists it is dialed with ACTION_CALL and this screen closes, skipping the
                    // status and listener steps below.
                    String phone = MatchNumberCall.getSingle().getMatchNumber(mCallee);
                    if (!TextUtils.isEmpty(phone)) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        // With no matching number the message becomes a network-error notice; any
                        // other error code keeps the server's own errmsg.
                        result.errmsg = "网络异常，请检测手机网络后重试";
                    }
                }
                // mTvStatus is first assigned here, and onOffHook writes to it, so the call-state
                // listener must be registered only after this line, and not once the screen is
                // closing (onDestroy has released it).
                mTvStatus = (TextView) findViewById(R.id.textViewStatus);
                mTvStatus.setText(result.errmsg);
                // The same text goes to PhoneReceiver, which already holds the name, number and
                // image passed to it in onCreate.
                PhoneReceiver.getInstance().setCallErrMsg(result.errmsg);
                if (!isFinishing()) {
                    PhoneReceiver.getInstance().reisterListener();
                }
            }
        });
    }

}
