package com.bralavik.utils;

import android.content.Context;

public class UpdateManager extends com.bralevo.util.UpdateManager {

    public UpdateManager(Context context, String msg, String url, boolean force) {
        super(context, msg, url);
    }

    public void dismissDialog() {
    }
}
