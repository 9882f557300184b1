package com.bralevo.push;

import android.content.Context;

import com.bralevo.lib.module.IPush;

import java.util.ArrayList;
import java.util.List;

public class BaiduPush implements IPush {

    public static List<String> getMessages() {
        return new ArrayList<String>();
    }

    public void appCreateInit(Context appContext) {
    }

    public void uploadPushToken() {
    }

    public void bind(Context context, String userId) {
    }

    public void unBindForApp(Context context) {
    }

    public void setTags(Context context, String[] tags) {
    }
}
