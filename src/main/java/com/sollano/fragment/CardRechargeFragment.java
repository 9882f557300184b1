/*
 * Recharges an account with a prepaid card. The user enters account, card number and card
 * password, and a button press validates them and posts them to need2/mvpayment. The account field
 * starts filled from UserDataCache, and a loading dialog covers the request. The server message is
 * always shown as a toast, and the card fields are cleared only on success.
 */
package com.sollano.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bralevo.R;
import com.bralevo.data.bean.MvPayMentBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralavik.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值卡充值
 */
public class CardRechargeFragment extends com.bralevo.fragment.BaseFragment implements View.OnClickListener {
    private EditText user_name, card_number, card_psword;
    private Button start_recharge;

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_card_recharge;
    }

    @Override
    public void onActivityFragmentResult(String msg) {

    }

    /**
     * Views must be looked up here before initData runs, because initData writes into user_name.
     */
    @Override
    public void initView() {
        user_name = (EditText) findView(R.id.card_recharge_user_name);
        card_number = (EditText) findView(R.id.card_recharge_card_number);
        card_psword = (EditText) findView(R.id.card_recharge_card_psword);
        start_recharge = (Button) findView(R.id.card_recharge_start_recharge);

        start_recharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in field order and stop at the first empty one, so a form with both card
        // fields blank reports only the card number.
        if (v == start_recharge) {
            if (TextUtils.isEmpty(user_name.getText())) {
                ToastUtil.show("请输入充值账号");
                return;
            }
            if (TextUtils.isEmpty(card_number.getText())) {
                ToastUtil.show("请输入充值卡卡号");
                return;
            }
            if (TextUtils.isEmpty(card_psword.getText())) {
                ToastUtil.show("请输入充值卡密码");
                return;
            }

            requestMvPayMent(user_name.getText().toString(), card_number.getText().toString(), card_psword.getText().toString());
        }
    }

    @Override
    public void initData() {
        user_name.setText(UserDataCache.getSingle().getAccount());
        // The cursor is placed after the prefilled account so that typing appends to it.
        user_name.setSelection(user_name.getText().length());
    }

    //使用充值卡进行充值
    private void requestMvPayMent(String moblie, String card, String psword) {
        showDialog("正在加载中");
        Map<String, String> map = new HashMap<>();
        // username always comes from the cached account, while moblie carries whatever was typed
        // in the account field, so the two can differ.
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", "1");
        map.put("moblie", moblie);
        map.put("cardname", card);
        map.put("cardpass", psword);
        HttpRequest.getSingle().post("need2/mvpayment", map, MvPayMentBean.class, new HttpCallBackListener<MvPayMentBean>() {
            @Override
            public void onBack(HttpResult<MvPayMentBean> result) {
                dismissDialog();
                Toast.makeText(getActivity(), result.errmsg, Toast.LENGTH_SHORT).show();
                // On errcode 0 only the card number and password are cleared, so the account stays
                // ready for another card.
                if (result.errcode == 0) {
                    card_number.setText("");
                    card_psword.setText("");
                }
            }
        });
    }
}
