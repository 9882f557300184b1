/*
 * Screen for adding or editing an Alipay payout account. onCreate prefills the two fields from an
 * optional serialized info extra, and the submit click checks that both are non-empty.
 * submitBankData then posts them to the same /share/addbank endpoint that BankEditActivity uses,
 * and closes the screen when the server reports success.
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

public class AlipayEditActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_alipay_account;

    private EditText et_real_name;

    /**
     * Non-null only when an existing entry was passed in. Its id is then sent as bankid, while a
     * new entry sends "0".
     */
    private RecomdSetActivity.FxBankInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_edit);
        setNewBack();
        setNewTitle("添加支付宝");

        et_alipay_account = (EditText) findViewById(R.id.et_alipay_account);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        findViewById(R.id.submit).setOnClickListener(this);

        info = (RecomdSetActivity.FxBankInfo) getIntent().getSerializableExtra("info");
        if (info != null) {
            et_alipay_account.setText(info.bank_card);
            et_real_name.setText(info.bank_account);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:

                String alipay_account = et_alipay_account.getText().toString();
                String real_name = et_real_name.getText().toString();

                // Checks run in order and stop at the first failure, so an empty account hides the
                // name message. A value made only of spaces is not empty and passes.
                if (TextUtils.isEmpty(alipay_account)) {
                    ToastUtil.show("请填写支付宝账号。");
                } else if (TextUtils.isEmpty(real_name)) {
                    ToastUtil.show("请填写支付宝认证姓名。");
                } else {
                    submitBankData(alipay_account, real_name, null);
                }

                break;
        }
    }

    /**
     * The Alipay account is sent as bank_card and the real name as bank_account.
     */
    private void submitBankData(String alipay_account, String real_name, String bank_openadd) {

        // The progress dialog opened here is closed first thing in the callback, for both success
        // and error results.
        showProgressDialog("请求数据中...");

        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("bank_card", alipay_account);
        map.put("bank_account", real_name);
        // The bank-opening field carries a fixed Alipay label, which is what sets this entry apart
        // from a bank card posted to the same endpoint.
        map.put("bank_openadd", "支付宝");
        if (info != null) {
            map.put("bankid", info.id);
        } else {
            map.put("bankid", "0");
        }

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
