/*
 * Lets the user request a withdrawal. onCreate fires two separate requests: /share/init for the
 * balance and /share/banklist for the payout cards. onClick checks the typed amount against that
 * balance before posting /share/withdraw. balance and banks are filled by those replies and read
 * by onClick, so until /share/init succeeds balance is 0 and every positive amount is refused. The
 * spinner's entries are built in the same order as banks, so the selected position is also the
 * index of the chosen card.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.RecomdSetActivity.FxBankInfo;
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

/**
 * 申请提现: an amount up to the share balance, paid to one of the user's cards. The server lowers the
 * balance and logs the withdrawal.
 */
public class MyWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private Spinner spBank;
    private TextView tvBalance;
    private EditText etMoney;
    /**
     * Same order as the spinner entries; the spinner's selected position indexes this list.
     */
    private final List<FxBankInfo> banks = new ArrayList<FxBankInfo>();
    /**
     * Parsed from share_balance; 0 until /share/init succeeds.
     */
    private double balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_withdrawal);
        setNewBack();
        setNewTitle("申请提现");
        spBank = findView(R.id.withdrawal_bank);
        tvBalance = findView(R.id.withdrawal_balance);
        etMoney = findView(R.id.withdrawal_money);
        findViewById(R.id.withdrawal_submit).setOnClickListener(this);

        HttpRequest.getSingle().post("/share/init", params(), FxData.class, new HttpCallBackListener<FxData>() {
            @Override
            public void onBack(HttpResult<FxData> result) {
                if (result.errcode == 0) {
                    // share_balance is a string: it is parsed for the comparison in onClick but
                    // shown exactly as received.
                    balance = Double.valueOf(result.data.share_balance);
                    tvBalance.setText("可提现余额：￥" + result.data.share_balance);
                }
            }
        });
        HttpRequest.getSingle().post("/share/banklist", params(), FxBankInfo.class, new HttpCallBackListener<ArrayList<FxBankInfo>>() {
            @Override
            public void onBack(HttpResult<ArrayList<FxBankInfo>> result) {
                if (result.errcode == 0) {
                    banks.addAll(result.data);
                    List<String> names = new ArrayList<String>();
                    for (FxBankInfo bank : banks) {
                        // Each entry is bank_openadd and bank_card joined by one space.
                        names.add(bank.bank_openadd + " " + bank.bank_card);
                    }
                    spBank.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, names));
                }
            }
        });
    }

    /**
     * Builds a new map on each call, so the bankid and money added for a withdrawal do not reach
     * other requests.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        return params;
    }

    @Override
    public void onClick(View v) {
        String money = etMoney.getText().toString().trim();
        double amount = 0;
        // An empty string also fails to parse, but it gets its own message in the first check
        // below.
        try {
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            // stays 0: refused below
        }
        if (TextUtils.isEmpty(money)) {
            ToastUtil.show("请输入提现金额。");
        } else if (amount <= 0) {
            ToastUtil.show("请输入正确的提现金额。");
        } else if (amount > balance) {
            ToastUtil.show("提现金额不能超过可提现余额。");
        } else if (spBank.getSelectedItemPosition() < 0) {
            ToastUtil.show("请选择银行卡。");
        } else {
            showProgressDialog("提交中...");
            Map<String, String> params = params();
            params.put("bankid", banks.get(spBank.getSelectedItemPosition()).id);
            // The trimmed text is sent as typed, not the parsed double, so "050" reaches the
            // server as "050".
            params.put("money", money);
            HttpRequest.getSingle().post("/share/withdraw", params, FxData.class, new HttpCallBackListener<FxData>() {
                @Override
                public void onBack(HttpResult<FxData> result) {
                    // Dismissed before the errcode check, so the dialog closes on failure too.
                    cancelProgressDialog();
                    if (result.errcode == 0) {
                        ToastUtil.show("提现申请已提交。");
                        finish();
                    } else {
                        ToastUtil.show(result.errmsg);
                    }
                }
            });
        }
    }
}
