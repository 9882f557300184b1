/*
 * Screen for adding or editing a bank card used for payouts. An optional serialized info extra
 * prefills the card number, holder name and opening-bank address. Submit checks these in order,
 * then posts them with the cached credentials to the bank-add endpoint. It finishes the screen
 * when errcode is 0 and shows the server message otherwise.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralevo.R;
import com.bralevo.data.bean.FxData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class BankEditActivity extends BaseActivity implements View.OnClickListener {

    private EditText bankNumber, bankUserName, bankAdrr;

    /**
     * Set only when an existing entry is passed in, and it decides whether bankid is that entry's
     * id or "0".
     */
    private RecomdSetActivity.FxBankInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_edit);
        setNewBack();
        setNewTitle("添加银行卡");

        bankNumber = (EditText) findViewById(R.id.et_bank_num);
        bankUserName = (EditText) findViewById(R.id.et_bank_username);
        bankAdrr = (EditText) findViewById(R.id.et_bank);
        findViewById(R.id.submit).setOnClickListener(this);

        info = (RecomdSetActivity.FxBankInfo) getIntent().getSerializableExtra("info");
        if (info != null) {
            bankNumber.setText(info.bank_card);
            bankUserName.setText(info.bank_account);
            bankAdrr.setText(info.bank_openadd);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:

                String bank_num = bankNumber.getText().toString();
                String bank_username = bankUserName.getText().toString();
                String bank_adrr = bankAdrr.getText().toString();

                // Only the first failing check shows a toast; later fields are not checked until
                // the earlier ones pass.
                if (TextUtils.isEmpty(bank_num)) {
                    ToastUtil.show("请填写银行卡卡号。");
                } else if (!bank_num.matches("^(\\d{16}|\\d{19})$")) {
                    ToastUtil.show("请填写(16或19)位的银行卡卡号。");
                } else if (TextUtils.isEmpty(bank_username)) {
                    ToastUtil.show("请填写银行卡姓名。");
                } else if (TextUtils.isEmpty(bank_adrr)) {
                    ToastUtil.show("请填写开户行地址。");
                } else {
                    submitBankData(bank_num, bank_username, bank_adrr);
                }

                break;
        }
    }

    private void submitBankData(String bank_num, String bank_username, String bank_adrr) {
        showProgressDialog("请求数据中...");

        Map<String, String> map = new HashMap<String, String>();
        // Account and password are read from the user cache and sent as form fields alongside the
        // card data.
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("bank_card", bank_num);
        map.put("bank_account", bank_username);
        map.put("bank_openadd", bank_adrr);
        if (info != null) {
            map.put("bankid", info.id);
        } else {
            map.put("bankid", "0");
        }

        // On errcode 0 the screen closes. Any other code keeps it open and shows errmsg so the
        // user can correct the input and resubmit.
        HttpRequest.getSingle().post("/share/addbank", map, FxData.class, new HttpCallBackListener<FxData>() {

            @Override
            public void onBack(HttpResult<FxData> result) {
                cancelProgressDialog();
                if (result.errcode == 0) {
                    ToastUtil.show("添加成功。");
                    finish();
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }

}
