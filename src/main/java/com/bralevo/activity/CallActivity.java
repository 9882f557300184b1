/*
 * showBalance reads the cached user on every call and formats the balance and expiry date into
 * find_balance. It needs a context able to host a dialog, such as an Activity. The OK button only
 * closes the dialog.
 */
package com.bralevo.activity;

import android.app.AlertDialog;
import android.content.Context;

import com.bralevo.R;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;

/**
 * The call screen MainService hands the dial module; showBalance is the 余额查询 dialog.
 */
public class CallActivity extends BaseActivity {

    /** A dialog with the cached balance and expiry date. */
    public static void showBalance(Context context) {
        UserLoginBean user = UserDataCache.getSingle().getUserInfo();
        new AlertDialog.Builder(context)
                .setTitle(R.string.find_balance_title)
                .setMessage(context.getString(R.string.find_balance, user.balance, user.expdate))
                .setPositiveButton(R.string.find_ok, null)
                .show();
    }
}
