package com.bralevo.activity;

import android.view.View;

public class LinphoneHelper {

    public static void call(View view, String number, String name) {
    }

    public static void exit() {
    }
}
