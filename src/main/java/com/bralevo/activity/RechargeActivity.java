/*
 * Redeems a recharge card for the logged-in account. The card number and password are checked for
 * emptiness, then posted to apisc/recharge with the cached account credentials. A progress dialog
 * covers the request and closes on every reply. Success refreshes the cached user data and closes
 * the screen, while a failure shows the server's message and keeps the entered values for another
 * try.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralevo.R;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值卡充值: a card number and password, recharged to the logged-in account.
 */
public class RechargeActivity extends BaseActivity {

    private EditText cardNumber, cardPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setNewBack();
        setNewTitle(getString(R.string.find_recharge));
        cardNumber = findView(R.id.recharge_card_number);
        cardPassword = findView(R.id.recharge_card_password);
        findViewById(R.id.recharge_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    private void recharge() {
        String number = cardNumber.getText().toString().trim();
        String password = cardPassword.getText().toString().trim();
        // Either field being empty after trimming stops here, before any dialog or request.
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(password)) {
            ToastUtil.show(getString(R.string.find_card_empty));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        // cardno and cardpwd are the card's own values; the username and password keys carry the
        // account's cached ones.
        params.put("cardno", number);
        params.put("cardpwd", password);
        // Shown only after validation passes, so an early return never leaves a dialog open.
        showDialog(getString(R.string.is_requesting));
        HttpRequest.getSingle().post("apisc/recharge", params, String.class, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> result) {
                dismissDialog();
                if (result.errcode == 0) {
                    ToastUtil.show(getString(R.string.find_recharge_done));
                    // The new balance comes with the user's data.
                    UserDataCache.getSingle().refreshData(getApplicationContext());
                    finish();
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }
}
