/*
 * Lists the user's payout accounts and routes each edit to a form. A row opens AlipayEditActivity
 * or BankEditActivity with its FxBankInfo as the Serializable extra "info"; the add buttons open
 * the same forms with no extra. The list is fetched from /share/banklist in onResume, so it loads
 * on first display and again whenever a form closes. MyWithdrawalActivity reads FxBankInfo from
 * the same endpoint.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralevo.R;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡管理: the user's bank cards and Alipay accounts. A row opens its edit form, the two buttons
 * an empty one.
 */
public class RecomdSetActivity extends BaseActivity implements View.OnClickListener {

    /** One account of /share/banklist; an Alipay account has bank_openadd "支付宝". */
    public static class FxBankInfo implements Serializable {
        /**
         * All values are strings as received; id is what MyWithdrawalActivity sends as bankid.
         */
        public String id, bank_card, bank_account, bank_openadd;
    }

    /**
     * Given to the adapter as its data and refilled in place, so the adapter keeps seeing the same
     * list.
     */
    private final List<FxBankInfo> banks = new ArrayList<FxBankInfo>();
    private CommonAdapter<FxBankInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomd_set);
        setNewBack();
        setNewTitle("银行卡管理");
        ListView list = findView(R.id.bank_list);
        adapter = new CommonAdapter<FxBankInfo>(context, banks, android.R.layout.simple_list_item_2, false) {
            @Override
            public void convert(ViewHolder holder, FxBankInfo item) {
                holder.setText(android.R.id.text1, item.bank_openadd);
                holder.setText(android.R.id.text2, item.bank_card + "  " + item.bank_account);
            }
        };
        list.setAdapter(adapter);
        setListEmptyView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FxBankInfo info = banks.get(position);
                // Chosen by the exact text of bank_openadd; any other value, including null, opens
                // the bank form.
                Class<?> form = "支付宝".equals(info.bank_openadd) ? AlipayEditActivity.class : BankEditActivity.class;
                startActivity(new Intent(context, form).putExtra("info", info));
            }
        });
        findViewById(R.id.add_bank).setOnClickListener(this);
        findViewById(R.id.add_alipay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two add buttons use this listener, so any id other than add_bank means the
        // Alipay form.
        startActivity(new Intent(context, v.getId() == R.id.add_bank ? BankEditActivity.class : AlipayEditActivity.class));
    }

    /** Reloads on every return, so a card added or changed in a form shows. */
    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("/share/banklist", params, FxBankInfo.class, new HttpCallBackListener<ArrayList<FxBankInfo>>() {
            @Override
            public void onBack(HttpResult<ArrayList<FxBankInfo>> result) {
                if (result.errcode == 0) {
                    // Cleared only after a successful reply, so on failure the old rows stay and
                    // the error is shown.
                    banks.clear();
                    banks.addAll(result.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }
}
