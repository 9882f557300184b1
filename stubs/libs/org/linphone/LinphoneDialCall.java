// Stand-in for the Linphone SIP phone module (org.linphone), a device: plain. It keeps the account
// it is logged in with and the calls asked of it, places none, and tells the user so.
package org.linphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bralevo.lib.module.IDialCall;

import java.util.ArrayList;
import java.util.List;

public class LinphoneDialCall implements IDialCall {

    /** The numbers doCall was asked to ring, oldest first. */
    public static final List<String> calls = new ArrayList<String>();

    private Context appContext;
    private Class<? extends Activity> callActivity;
    private Activity activity;
    private Intent intent;
    private String account;

    @Override
    public void init(Context appContext, Class<? extends Activity> callActivity) {
        this.appContext = appContext;
        this.callActivity = callActivity;
    }

    @Override
    public void login(Context appContext, String userid, String server_url, String username, String password) {
        account = username + "@" + server_url;
    }

    @Override
    public void doCall(Context appContext, String id, String anumber) {
        calls.add(anumber);
        Toast.makeText(appContext, account == null ? "未登录网络电话，无法拨打 " + anumber
                : "本机不能拨打网络电话 " + anumber, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeAccount(Context appContext) {
        account = null;
    }

    @Override
    public void exit() {
        account = null;
    }

    @Override
    public void onNewIntent(Intent intent, Class<? extends Activity> callActivity) {
        this.intent = intent;
        this.callActivity = callActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity context) {
        activity = context;
    }

    @Override
    public void onResume(Class<? extends Activity> callActivity) {
        this.callActivity = callActivity;
    }
}
