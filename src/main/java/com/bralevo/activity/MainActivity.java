package com.bralevo.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.bralevo.DownloadFileAsync;
import com.bralevo.ModuleManager;
import com.bralevo.R;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.fragment.CallRecordFragment;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.calnevex.activity.NewFindActivity;
import com.calnevex.activity.NewMoreActivity;
import com.calnevex.activity.ShoppingMallActivity;
import com.zaldenor.activity.ZaldeNorActivity;

import java.io.File;
import java.lang.reflect.Method;

public class MainActivity extends TabActivity implements View.OnClickListener {

    private final static String TAB_MENU1 = "拨号";
    private final static String TAB_MENU2 = "淘商城";
    private final static String TAB_MENU3 = "品牌精选";
    private final static String TAB_MENU4 = "发现";
    private final static String TAB_MENU5 = "个人中心";
    private TabHost tabs = null;
    private View tabBar;
    private View bottomOneLayout, bottomTwoLayout, bottomThreeLayout, bottomFourLayout, bottomFiveLayout;
    private ImageView bottomOneImage, bottomTwoImage, bottomThreeImage, bottomFourImage, bottomFiveImage;
    private TextView bottomOneText, bottomTwoText, bottomThreeText, bottomFourText, bottomFivrText;
    public static MainActivity mainActivity;
    TelephonyManager telManager;
    private static MainActivity context;
    AudioManager audioManager;
    String deviceId = "";
    boolean checknetwork = false;
    private TelListener iTelListener = null;
    private int iAutoCnt = 0;
    private int iCalling = 0;
    private int index = 0;
    private boolean isupkeyboard = false;
    private boolean ischeck = false;
    private boolean isMySelf = false;

    public static MainActivity getActivity() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mainActivity = MainActivity.this;
        context = MainActivity.this;

        ModuleManager.getInstance().getDialCall().onCreate(savedInstanceState, MainActivity.this);
        setContentView(R.layout.activity_main);
        bottomOneText = (TextView) findViewById(R.id.bottom_one_text);
        bottomTwoText = (TextView) findViewById(R.id.bottom_two_text);
        bottomThreeText = (TextView) findViewById(R.id.bottom_three_text);
        bottomFourText = (TextView) findViewById(R.id.bottom_four_text);
        bottomFivrText = (TextView) findViewById(R.id.bottom_five_text);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        deviceId = readDeviceId();
        initTabWidget();
        iAutoCnt = 0;
        iCalling = 1;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ModuleManager.getInstance().getDialCall().onNewIntent(intent, MainActivity.class);
    }

    private String readDeviceId() {
        TelephonyManager manaer = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        return manaer.getDeviceId();
    }

    private void initTabWidget() {
        tabs = getTabHost();

        TabHost.TabSpec tab1 = tabs.newTabSpec(TAB_MENU1).setIndicator(TAB_MENU1);
        tab1.setContent(new Intent(MainActivity.this, DialActivity.class)); //拨号
        tabs.addTab(tab1);

        TabHost.TabSpec tab2 = tabs.newTabSpec(TAB_MENU2).setIndicator(TAB_MENU2);
        tab2.setContent(new Intent(MainActivity.this, ShoppingMallActivity.class)); //淘商城
        tabs.addTab(tab2);

        TabHost.TabSpec tab3 = tabs.newTabSpec(TAB_MENU3).setIndicator(TAB_MENU3);
        tab3.setContent(new Intent(MainActivity.this, ZaldeNorActivity.class)); //品牌精选
        tabs.addTab(tab3);

        TabHost.TabSpec tab4 = tabs.newTabSpec(TAB_MENU4).setIndicator(TAB_MENU4);
        tab4.setContent(new Intent(MainActivity.this, NewFindActivity.class)); //发现
        tabs.addTab(tab4);

        TabHost.TabSpec tab5 = tabs.newTabSpec(TAB_MENU5).setIndicator(TAB_MENU5);
        tab5.setContent(new Intent(MainActivity.this, NewMoreActivity.class)); //个人中心
        tabs.addTab(tab5);

        tabBar = findViewById(R.id.popup_bttom);
        bottomOneLayout = findViewById(R.id.bottom_one_layout);
        bottomTwoLayout = findViewById(R.id.bottom_two_layout);
        bottomThreeLayout = findViewById(R.id.bottom_three_layout);
        bottomFourLayout = findViewById(R.id.bottom_four_layout);
        bottomFiveLayout = findViewById(R.id.bottom_five_layout);

        bottomOneLayout.setOnClickListener(this);
        bottomTwoLayout.setOnClickListener(this);
        bottomThreeLayout.setOnClickListener(this);
        bottomFourLayout.setOnClickListener(this);
        bottomFiveLayout.setOnClickListener(this);

        bottomOneImage = (ImageView) bottomOneLayout.findViewById(R.id.bottom_one_image);
        bottomOneImage.setImageResource(R.mipmap.dial_normal);
        bottomTwoImage = (ImageView) bottomTwoLayout.findViewById(R.id.bottom_two_image);
        bottomTwoImage.setImageResource(R.mipmap.shopping_mall_normal);
        bottomThreeImage = (ImageView) bottomThreeLayout.findViewById(R.id.bottom_three_image);
        bottomThreeImage.setImageResource(R.mipmap.super_search_normal);
        bottomFourImage = (ImageView) bottomFourLayout.findViewById(R.id.bottom_four_image);
        bottomFourImage.setImageResource(R.mipmap.find_normal);
        bottomFiveImage = (ImageView) bottomFiveLayout.findViewById(R.id.bottom_five_image);
        bottomFiveImage.setImageResource(R.mipmap.more_normal);

        selectTab(1, 1, 1);
        tabs.setCurrentTabByTag(TAB_MENU2);
    }

    public void setVisibility(int visibility) {
        if (tabBar == null) {
            tabBar = findViewById(R.id.popup_bttom);
        }
        tabBar.setVisibility(visibility);
    }


    @Override
    public void onClick(View v) {

        selectTab(index, 0, 0);
        switch (v.getId()) {
            case R.id.bottom_one_layout: {
                selectTab(0, 1, 1);
                tabs.setCurrentTabByTag(TAB_MENU1);
                UserDataCache.getSingle().refreshData(getActivity());
                try {
                    if (DialActivity.dialActivity != null) {
                        DialActivity.dialActivity.refreshData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.bottom_two_layout: {

                selectTab(1, 1, 1);
                tabs.setCurrentTabByTag(TAB_MENU2);
                try {
                    if (TaoShopActivity.taoShopActivity != null) {
                        TaoShopActivity.taoShopActivity.refreshData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.bottom_three_layout: {

                selectTab(2, 1, 1);
                tabs.setCurrentTabByTag(TAB_MENU3);
                UserDataCache.getSingle().refreshData(getActivity());
                break;
            }
            case R.id.bottom_four_layout: {

                selectTab(3, 1, 1);
                tabs.setCurrentTabByTag(TAB_MENU4);
                UserDataCache.getSingle().refreshData(getActivity());
                break;
            }
            case R.id.bottom_five_layout: {

                selectTab(4, 1, 1);
                tabs.setCurrentTabByTag(TAB_MENU5);
                UserDataCache.getSingle().refreshData(getActivity());
                break;
            }
            default:
                break;
        }
    }

    private void selectTab(int flag, int isSelect, int isClick) {
        int color = 0;
        if (isSelect == 0) {
            color = getResources().getColor(R.color.gray_A6);
        } else {
            color = getResources().getColor(R.color.main_color);
        }
        switch (flag) {
            case 0: {
                if (isClick == 1) {
                    isMySelf = true;
                    isupkeyboard = !isupkeyboard;
                    if (isupkeyboard) {
                        bottomOneText.setText("拨号");
                        bottomOneImage.setImageResource(R.mipmap.dial_checked);
                        if (CallRecordFragment.callRecordFragment != null) {
                            CallRecordFragment.callRecordFragment.setKeyBoard("1");
                        }
                    } else {
                        bottomOneText.setText("通话记录");
                        bottomOneImage.setImageResource(R.mipmap.dial_checked);
                        if (CallRecordFragment.callRecordFragment != null) {
                            CallRecordFragment.callRecordFragment.setKeyBoard("2");
                        }
                    }
                    bottomOneText.setTextColor(color);

                }
                break;
            }
            case 1: {
                isMySelf = false;
                int image = 0;
                if (isSelect == 0) {
                    image = R.mipmap.shopping_mall_normal;
                } else {
                    image = R.mipmap.shopping_mall_checked;
                }
                bottomTwoImage.setImageResource(image);
                bottomTwoText.setTextColor(color);
                break;
            }
            case 2: {
                isMySelf = false;
                int image = 0;
                if (isSelect == 0) {
                    image = R.mipmap.super_search_normal;
                } else {
                    image = R.mipmap.super_search_checked;
                }
                bottomThreeImage.setImageResource(image);
                bottomThreeText.setTextColor(color);
                break;
            }
            case 3: {
                isMySelf = false;
                int image = 0;
                if (isSelect == 0) {
                    image = R.mipmap.find_normal;
                } else {
                    image = R.mipmap.find_checked;
                }
                bottomFourImage.setImageResource(image);
                bottomFourText.setTextColor(color);
                break;
            }
            case 4: {
                isMySelf = false;
                int image = 0;
                if (isSelect == 0) {
                    image = R.mipmap.more_normal;
                } else {
                    image = R.mipmap.more_checked;
                }
                bottomFiveImage.setImageResource(image);
                bottomFivrText.setTextColor(color);
                break;
            }
        }
        if (!isMySelf) {
            bottomOneText.setText("拨号");
            bottomOneImage.setImageResource(R.mipmap.dial_normal);
            bottomOneText.setTextColor(getResources().getColor(R.color.gray_A6));
        }
        index = flag;
    }


    private class TelListener extends PhoneStateListener {

        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (iCalling == 1) {
                        if (iAutoCnt > 0) {
                            iCalling = 0;
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (iAutoCnt == 0) {
                            answerPhoneAidl();
                        }
                        iAutoCnt++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        private void answerPhoneAidl() {
            try {
                ITelephony telephony = getITelephony(telManager);
                telephony.getClass().getMethod("answerRingingCall").invoke(telephony);
            } catch (Exception e) {
                e.printStackTrace();
                answerRingingCall(context);
            }

        }

        public ITelephony getITelephony(TelephonyManager telMag)
                throws Exception {
            Method m = telMag.getClass().getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            return (ITelephony) m.invoke(telMag);
        }

        private void answerRingingCall(Context context) {
            try {
                // Simulate a press of the headset button to pick up the call
                Intent headSetPluggedIntent = new Intent(
                        Intent.ACTION_HEADSET_PLUG);
                headSetPluggedIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                headSetPluggedIntent.putExtra("state", 1);
                headSetPluggedIntent.putExtra("microphone", 1);
                headSetPluggedIntent.putExtra("name", "Headset");
                sendOrderedBroadcast(headSetPluggedIntent,
                        android.Manifest.permission.CALL_PRIVILEGED);

                Intent buttonDown = new Intent(
                        Intent.ACTION_MEDIA_BUTTON);
                buttonDown
                        .putExtra(
                                Intent.EXTRA_KEY_EVENT,
                                new KeyEvent(
                                        KeyEvent.ACTION_DOWN,
                                        KeyEvent.KEYCODE_HEADSETHOOK));
                sendOrderedBroadcast(buttonDown,
                        "android.permission.CALL_PRIVILEGED");

                Intent buttonUp = new Intent(
                        Intent.ACTION_MEDIA_BUTTON);
                buttonUp.putExtra(Intent.EXTRA_KEY_EVENT,
                        new KeyEvent(KeyEvent.ACTION_UP,
                                KeyEvent.KEYCODE_HEADSETHOOK));
                sendOrderedBroadcast(buttonUp,
                        "android.permission.CALL_PRIVILEGED");

                Intent headSetUnPluggedintent = new Intent(
                        Intent.ACTION_HEADSET_PLUG);
                headSetUnPluggedintent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                headSetUnPluggedintent.putExtra("state", 0);
                headSetUnPluggedintent.putExtra("microphone", 1);
                headSetUnPluggedintent.putExtra("name", "Headset");
                sendOrderedBroadcast(headSetUnPluggedintent,
                        android.Manifest.permission.CALL_PRIVILEGED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (checknetwork) {
            NetworkInfoUtil.toggleMobileData(false);
            checknetwork = false;
        }

        if (iTelListener != null) {
            TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            telManager.listen(iTelListener, PhoneStateListener.LISTEN_NONE);

            iTelListener = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (checknetwork) {
            NetworkInfoUtil.toggleMobileData(false);
        }
    }

    @Override
    protected void onResume() {
        ModuleManager.getInstance().getDialCall().onResume(MainActivity.class);
        super.onResume();
        String callback_tones = UserDataCache.getSingle().getUserInfo().app.callback_tones;
        if (!TextUtils.isEmpty(callback_tones)) {
            File file = new File(getCacheDir(), callback_tones.substring(callback_tones.lastIndexOf("/") + 1));
            if (!file.exists()) {
                new DownloadFileAsync(context, callback_tones).execute(callback_tones);
            }
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        if (!NetworkInfoUtil.isAvailable()) {
            if (prefs.getBoolean("cb_network", false)) {
                NetworkInfoUtil.toggleMobileData(true);
                checknetwork = true;
            }
        }

    }
}
