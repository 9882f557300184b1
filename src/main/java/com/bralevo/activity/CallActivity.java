package com.bralevo.activity;

import android.content.Context;

public class CallActivity extends BaseActivity {

    public static void showBalance(Context context) {
    }
}
