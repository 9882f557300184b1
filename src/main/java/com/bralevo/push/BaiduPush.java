/*
 * Plugs Baidu push into the app's IPush module: bind and setTags pass tags through PushManager,
 * unBindForApp stops its work, and onMessage appends each delivered message to one static list
 * shared by the whole process.
 */
package com.bralevo.push;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.bralevo.lib.module.IPush;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The push module over Baidu push (PushManager). SplashActivity starts its work with the app id
 * the server gives; as the app's push receiver (declared in the manifest) it gets each message the
 * service delivers in onMessage, and the messages are kept for PushMsgListActivity.
 */
public class BaiduPush extends PushMessageReceiver implements IPush {

    /**
     * Lives only as long as the process; the list is handed out as is, so readers see later
     * additions.
     */
    private static final List<String> messages = new ArrayList<String>();

    /** The messages received, oldest first. */
    public static List<String> getMessages() {
        return messages;
    }

    /** Called with each message the push service delivers. */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        messages.add(message);
    }

    /** Nothing to do before SplashActivity starts the work with the server's app id. */
    public void appCreateInit(Context appContext) {
    }

    /** Baidu push keeps its channel with its own server: there is no token to upload. */
    public void uploadPushToken() {
    }

    /** Tags the device with the user's id, so pushes can address the user. */
    public void bind(Context context, String userId) {
        // The tag is the user id alone, wrapped in a one-element list.
        PushManager.setTags(context, Collections.singletonList(userId));
    }

    public void unBindForApp(Context context) {
        PushManager.stopWork(context);
    }

    public void setTags(Context context, String[] tags) {
        // Arrays.asList views the array without copying it.
        PushManager.setTags(context, Arrays.asList(tags));
    }
}
