package com.bralevo.activity;

import android.content.Context;

public class SettingsTabActivity extends BaseActivity {

    public static void showUpdateAreaCode(Context context) {
    }
}
