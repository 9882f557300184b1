/*
 * One shared receiver that turns PHONE_STATE broadcasts into callbacks. initData stores the
 * context and the callback, reisterListener registers with that context once, and destory
 * unregisters and drops both. The calls must come in that order, and destory must run before the
 * context goes away. A broadcast that arrives with no callback set is ignored.
 */
package com.bralevo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

/**
 * Follows the phone's call state (the PHONE_STATE broadcast) for the callback screen: tells it when
 * the callback rings, is answered and ends.
 */
public class PhoneReceiver extends BroadcastReceiver {

    public interface ICALLState {
        void onRinging();

        void onOffHook();

        void onIdle();
    }

    /**
     * There is only one instance, so a second screen calling initData replaces the first screen's
     * context and callback.
     */
    private static final PhoneReceiver instance = new PhoneReceiver();

    private Context context;
    private ICALLState callState;
    private boolean registered;

    public static PhoneReceiver getInstance() {
        return instance;
    }

    /** The name, number and picture belong to the screen, which shows them itself. */
    public void initData(Context context, ICALLState callState, String contactName, String number, String imageUrl) {
        this.context = context;
        this.callState = callState;
    }

    /** The screen shows the server's answer itself; nothing more is done with it here. */
    public void setCallErrMsg(String msg) {
    }

    public void reisterListener() {
        // The registered flag makes repeated calls do nothing more; without a context from
        // initData, nothing is registered.
        if (!registered && context != null) {
            context.registerReceiver(this, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            registered = true;
        }
    }

    public void destory() {
        // Unregisters only what this object registered, so calling it twice, or before
        // registering, does not reach unregisterReceiver.
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
        // Clearing both references keeps the shared instance from holding on to the screen after
        // it is gone.
        context = null;
        callState = null;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // A missing or unknown state string matches none of the branches below and is dropped.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (callState == null) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            callState.onRinging();
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            callState.onOffHook();
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            callState.onIdle();
        }
    }
}
