package com.bralevo.util;

import android.content.Context;

public class UpdateManager {

    public UpdateManager(Context context, String msg, String url) {
    }

    public void updatePrompt(boolean forced) {
    }
}
