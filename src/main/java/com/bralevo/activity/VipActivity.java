/*
 * Shows whether the cached user has VIP and what it costs, and opens it through apisc/openVip.
 * showState reads vip1 from the cached user info and runs on create and again after a successful
 * purchase. The success path sets vip1 to "1" locally instead of refetching, which switches the
 * label and disables the button.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 开通会员: the user's VIP state and its cost; opening goes through apisc/openVip.
 */
public class VipActivity extends BaseActivity {

    private TextView state;
    private View open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        setNewBack();
        setNewTitle(getString(R.string.find_vip));
        state = findView(R.id.vip_state);
        open = findView(R.id.vip_open);
        TextView cost = findView(R.id.vip_cost);
        // vip1NeedMoney fills the placeholder in find_vip_cost.
        cost.setText(getString(R.string.find_vip_cost, UserDataCache.getSingle().getUserInfo().vip1NeedMoney));
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVip();
            }
        });
        showState();
    }

    private void showState() {
        // Only the exact string "1" counts as VIP; null or any other value shows the off state and
        // keeps the button enabled.
        boolean vip = "1".equals(UserDataCache.getSingle().getUserInfo().vip1);
        state.setText(vip ? R.string.find_vip_on : R.string.find_vip_off);
        open.setEnabled(!vip);
    }

    private void openVip() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("type", "1");
        showDialog(getString(R.string.is_requesting));
        HttpRequest.getSingle().post("apisc/openVip", params, String.class, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> result) {
                // Dismissed first, so the dialog also closes when the request fails.
                dismissDialog();
                if (result.errcode == 0) {
                    // Writes into the object the cache returned, so showState on the next line
                    // reads the new value.
                    UserDataCache.getSingle().getUserInfo().vip1 = "1";
                    ToastUtil.show(getString(R.string.find_vip_done));
                    showState();
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }
}
