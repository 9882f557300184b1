/*
 * Decides how one call is placed, from the saved call_type value, and then takes one of two paths.
 * direct() hands the name and number to the dial call object held by ModuleManager. callBack()
 * opens CallBackActivity with only the number. Smart mode checks the network at the moment of the
 * call, and the choice mode leaves the pick to a dialog. Every method is static and nothing is
 * stored between calls.
 */
package com.bralevo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bralevo.ModuleManager;
import com.bralevo.R;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.bralevo.util.SharePreferce;

/**
 * Places a call the way the "call_type" setting (CallSettingActivity) says: direct through the dial
 * module, callback through CallBackActivity, smart (callback when online, else the phone's own
 * call), or asks the user.
 */
public class LinphoneHelper {

    public static void call(View view, final String number, final String name) {
        final Context context = view.getContext();
        // An unset preference gives RADIO_DEFAULT_DIRECT, and any stored value not matched below
        // also reaches the default branch, so an unknown type always dials directly.
        int type = SharePreferce.getInstance(context).getInt("call_type", CallSettingActivity.RADIO_DEFAULT_DIRECT);
        switch (type) {
            case CallSettingActivity.RADIO_DEFAULT_CALLBACK:
                callBack(context, number);
                break;
            case CallSettingActivity.RADIO_SMART_DIAL:
                if (NetworkInfoUtil.isAvailable()) {
                    callBack(context, number);
                } else {
                    // ACTION_CALL dials at once without asking the user, and it needs the
                    // CALL_PHONE permission to be granted. The name is not passed on this path.
                    context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
                }
                break;
            case CallSettingActivity.RADIO_YOURSELF_CHOICE:
                new AlertDialog.Builder(context).setTitle(R.string.dial_choose)
                        .setItems(R.array.dial_ways, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 of dial_ways means direct; every other index, including
                                // any extra items added to the array, goes to callback.
                                if (which == 0) {
                                    direct(context, number, name);
                                } else {
                                    callBack(context, number);
                                }
                            }
                        }).show();
                break;
            default:
                direct(context, number, name);
                break;
        }
    }

    private static void direct(Context context, String number, String name) {
        ModuleManager.getInstance().getDialCall().doCall(context, name, number);
    }

    private static void callBack(Context context, String number) {
        // Only the number travels, under CallBackActivity.KEY_PHONENUMBER; the name is dropped for
        // callback calls.
        context.startActivity(new Intent(context, CallBackActivity.class).putExtra(CallBackActivity.KEY_PHONENUMBER, number));
    }

    /** Stops the dial module (before the user's data is wiped). */
    public static void exit() {
        ModuleManager.getInstance().getDialCall().exit();
    }
}
