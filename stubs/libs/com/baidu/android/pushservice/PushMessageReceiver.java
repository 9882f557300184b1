// Stand-in for the Baidu push SDK's message receiver, plain: the push service delivers a message as
// a broadcast with the action com.baidu.android.pushservice.action.MESSAGE, the message text in the
// extra "message_string" and its custom content in "custom_content"; onReceive hands both to onMessage.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only message broadcasts reach a callback here, while the Baidu receiver also dispatches
        // bind, tag and notification events to their own abstract methods.
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content"));
        }
    }

    public abstract void onMessage(Context context, String message, String customContentString);
}
