// Stand-in for an outside SDK (com.lzy.sdk), plain: starting it and saving its mode do nothing.
package com.lzy.sdk;

import android.content.Context;

public class SDKManager {

    private SDKManager() {
    }

    public static void init(Context context) {
    }

    public static void saveRequestMode(Context context) {
    }
}
