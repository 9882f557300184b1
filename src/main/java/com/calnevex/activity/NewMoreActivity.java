/*
 * Shows the account name and the cached balance, and routes taps on its rows to other screens.
 * setUserData runs in onCreate and again in every onResume, so returning from another screen
 * redraws the current cache values. The refresh icon asks the cache to refresh, shows a progress
 * dialog and posts message 1 after a fixed 2500 ms. The handler then dismisses the dialog and
 * redraws from whatever the cache holds at that moment.
 */
package com.calnevex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.FxActicity;
import com.bralevo.activity.WebViewActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.push.PushMsgListActivity;

/**
 * 我的
 */

public class NewMoreActivity extends BaseActivity implements View.OnClickListener {

    private TextView user_name;
    private TextView user_balance;
    private ImageView refresh_image;
    private RelativeLayout system_message;
    private RelativeLayout distribution_center;
    private RelativeLayout my_wallet;
    private RelativeLayout account_recharge;
    private RelativeLayout merchant_login;
    private RelativeLayout set_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_more);
        initView();
        setListener();
        initData();
    }

    private void initView() {

        //标题
        setNewCenterTitle(getString(R.string.bottom_five_name));

        user_name = (TextView) findView(R.id.new_more_user_name);
        user_balance = (TextView) findView(R.id.new_more_user_balance);
        refresh_image = (ImageView) findView(R.id.new_more_refresh_image);
        system_message = (RelativeLayout) findView(R.id.new_more_system_message);
        distribution_center = (RelativeLayout) findView(R.id.new_more_distribution_center);
        my_wallet = (RelativeLayout) findView(R.id.new_more_my_wallet);
        account_recharge = (RelativeLayout) findView(R.id.new_more_account_recharge);
        merchant_login = (RelativeLayout) findView(R.id.new_more_merchant_login);
        set_layout = (RelativeLayout) findView(R.id.new_more_set_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUserData();
    }

    private void setListener() {
        refresh_image.setOnClickListener(this);
        system_message.setOnClickListener(this);
        distribution_center.setOnClickListener(this);
        my_wallet.setOnClickListener(this);
        account_recharge.setOnClickListener(this);
        merchant_login.setOnClickListener(this);
        set_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, but a view matches at most one field,
        // so one action runs per tap.
        if (v == refresh_image) {
            UserDataCache.getSingle().refreshData(context);
            // A fixed delay, not a completion callback. The redraw happens 2.5 seconds later
            // whether or not the refresh has finished.
            handler.sendEmptyMessageDelayed(1, 2500);
            showDialog(getString(R.string.is_requesting));
        }
        if(v == system_message){
            startActivity(new Intent(context, PushMsgListActivity.class));
        }
        if(v == distribution_center){
            startActivity(new Intent(context, FxActicity.class));
        }
        if(v == my_wallet){
            startActivity(new Intent(context, MyWalletActivity.class));
        }
        if(v == account_recharge){
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", "账户充值");
            intent.putExtra("url", UserDataCache.getSingle().getUserInfo().app.client_pay_url);
            startActivity(intent);
        }
        if(v == merchant_login){
            startActivity(new Intent(context, ManagerStoreLoginActivity.class));
        }
        if(v == set_layout){
            startActivity(new Intent(context, SetActivity.class));
        }
    }

    private void initData() {
        setUserData();
    }

    private void setUserData() {
        user_name.setText(UserDataCache.getSingle().getAccount());

        // The span starts at 3, the length of the prefix "余额：", so it colors the amount and the
        // trailing "元". For example, balance 12.5 gives "余额：12.5元" of length 8, and indices 3 to 8
        // are colored.
        SpannableString balanceStr = new SpannableString("余额：" + UserDataCache.getSingle().getUserInfo().balance + "元");
        balanceStr.setSpan(
                new ForegroundColorSpan(Color.parseColor("#1387fa")),
                3, balanceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        user_balance.setText(balanceStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message 1 so the handler never touches views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created without a Looper during field initialization, so the handler binds to the main
     * thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissDialog();
            if (msg.what == 1) {
                // Any exception from setUserData is only printed. The progress dialog has already
                // been dismissed above, so it never stays on screen.
                try {
                    setUserData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };
}
