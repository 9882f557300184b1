/*
 * Settings screen with rows for call settings, account validation, a hotline dialog, an about page
 * and logout. onClick matches the tapped view by reference against the stored fields. Logout tears
 * down the call layer, cached user data and preferences, then starts the login screen in a fresh
 * task. The hotline row opens a confirm dialog that dials the hotline number from the cached user
 * info.
 */
package com.calnevex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.CallSettingActivity;
import com.bralevo.activity.LinphoneHelper;
import com.bralevo.activity.LoginActivity;
import com.bralevo.activity.ValidateActivity;
import com.bralevo.activity.WebViewActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.custom.CustomDialog;

/**
 * 设置
 */

public class SetActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout dialup_settings;
    private RelativeLayout account_certification;
    private RelativeLayout hot_line;
    private RelativeLayout about_us;
    private TextView exit_logon;
    private CustomDialog hotLineDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        setNewBack();
        setNewTitle("设置");
        dialup_settings = (RelativeLayout) findView(R.id.set_dialup_settings);
        account_certification = (RelativeLayout) findView(R.id.set_account_certification);
        hot_line = (RelativeLayout) findView(R.id.set_hot_line);
        about_us = (RelativeLayout) findView(R.id.set_about_us);
        exit_logon = (TextView) findView(R.id.set_exit_logon);
    }

    private void setListener() {
        dialup_settings.setOnClickListener(this);
        account_certification.setOnClickListener(this);
        hot_line.setOnClickListener(this);
        about_us.setOnClickListener(this);
        exit_logon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == dialup_settings) {
            startActivity(new Intent(context, CallSettingActivity.class));
        }
        if(v == account_certification){
            startActivity(new Intent(context, ValidateActivity.class));
        }
        if(v == hot_line){
            hotLineDialog();
        }
        if(v == about_us){
            startActivity(new Intent(context, AboutUsActivity.class));
        }
        if(v == exit_logon){
            exitLogon();
        }
    }

    /**
     * Order matters: the call layer is stopped and the cache and preferences are cleared before
     * LoginActivity starts, so login opens with no stored session.
     */
    private void exitLogon(){
        LinphoneHelper.exit();
        UserDataCache.getSingle().clearAll();
        PreferenceUtils.clearPref(context);
        Intent intent = new Intent(context, LoginActivity.class);
        //清除栈内Activity，单独启动LoginActivity
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

        // This runs after finish(). Calling finish does not stop the method, so the WebView cache
        // is still cleared.
        WebViewActivity.clearWebViewCache();
    }

    private void hotLineDialog(){
        //弹出确定取消弹层以便点击确定拨通热线
        hotLineDialog = new CustomDialog(context, R.layout.dialog_hot_line);
        hotLineDialog.setGravity(Gravity.CENTER);
        hotLineDialog.show();
        hotLineDialog.setText(R.id.hot_line_content, UserDataCache.getSingle().getUserInfo().app.hotcall);
        hotLineDialog.setOnItemClickListener(R.id.hot_line_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotLineDialog.dismiss();
            }
        });
        hotLineDialog.setOnItemClickListener(R.id.hot_line_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it does not reappear when the user returns
                // from the dialer.
                hotLineDialog.dismiss();
                // startActivity throws ActivityNotFoundException when no app handles ACTION_DIAL.
                // The catch turns that into a printed trace instead of a crash.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + UserDataCache.getSingle().getUserInfo().app.hotcall));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    private void initData() {

    }
}
