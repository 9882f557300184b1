// Stand-in for the Baidu push service (com.baidu.android.pushservice), plain: it keeps what it is
// told (the app id it works for, the tags) and delivers nothing.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    /** The app id of the last startWork, null after stopWork. */
    public static String appId;
    public static List<String> tags = new ArrayList<String>();

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        // startWork here only stores the key; the Baidu SDK starts its push service and binds the
        // device.
        appId = apiKey;
    }

    public static void stopWork(Context context) {
        appId = null;
    }

    public static void setTags(Context context, List<String> newTags) {
        tags = new ArrayList<String>(newTags);
    }
}
