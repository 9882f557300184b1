/*
 * Declares what a SIP phone module provides: setup with the activity class that shows calls,
 * account login and removal, placing a call, exiting, and the host activity's onCreate, onResume
 * and new intents passed on to it.
 */
package com.bralevo.lib.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The dial-call (SIP phone) module ModuleManager hands out. */
public interface IDialCall {
    void init(Context appContext, Class<? extends Activity> callActivity);

    void doCall(Context appContext, String id, String anumber);

    void removeAccount(Context appContext);

    void login(Context appContext, String userid, String server_url, String username, String password);

    void exit();

    void onNewIntent(Intent intent, Class<? extends Activity> callActivity);

    void onCreate(Bundle savedInstanceState, Activity context);

    void onResume(Class<? extends Activity> callActivity);
}
