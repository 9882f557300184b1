/*
 * Merchant login screen. It prefills the account field from the cache. A tap on login checks that
 * both fields are filled, then posts them to apisc/mzlogin while a progress dialog is up. On
 * errcode 0 it saves the account, the password and the returned pictures, and hands over to
 * ManagerUploadActivity. Any other errcode only shows the server's errmsg and leaves the screen
 * open for another try.
 */
package com.bralevo.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家登录: the merchant's account and password (apisc/mzlogin). On success they and the merchant's
 * pictures are kept in UserDataCache and the picture upload opens.
 */
public class ManagerStoreLoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_store_login);
        setNewBack();
        setNewTitle("商家登录");
        etName = findView(R.id.mz_name);
        etPassword = findView(R.id.mz_password);
        // Prefills with the last merchant account that logged in successfully; this is empty on a
        // first run, because the cache reads a missing key as an empty string.
        etName.setText(UserDataCache.getSingle().getMzAccount());
        findViewById(R.id.mz_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The account is trimmed but the password is not, so spaces typed in a password are sent
        // and saved exactly as typed.
        final String name = etName.getText().toString().trim();
        final String password = etPassword.getText().toString();
        // Either empty field stops here with a toast, before any dialog is shown or any request is
        // made.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入商家账号。");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入密码。");
            return;
        }
        showProgressDialog("登录中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("mzname", name);
        params.put("password", password);
        HttpRequest.getSingle().post("apisc/mzlogin", params, BusinessLoginInfo.class, new HttpCallBackListener<BusinessLoginInfo>() {
            @Override
            public void onBack(HttpResult<BusinessLoginInfo> result) {
                // The dialog is closed first on every answer, success or not, so it is never left
                // up after the server replies.
                cancelProgressDialog();
                if (result.errcode == 0) {
                    // Account and password are cached only after errcode 0, so a failed try keeps
                    // the merchant login that was saved before.
                    UserDataCache.getSingle().setMzAccount(name);
                    UserDataCache.getSingle().setMzPassword(password);
                    UserDataCache.getSingle().setBusinessLoginInfo(result.data);
                    startActivity(new Intent(context, ManagerUploadActivity.class));
                    // finish() takes this screen off the back stack, so pressing back on the
                    // upload screen does not return to the login.
                    finish();
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }
}
