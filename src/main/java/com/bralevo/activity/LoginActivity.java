package com.bralevo.activity;

import android.content.Context;

public class LoginActivity extends BaseActivity {

    public static LoginActivity loginActivity;

    public static void doLogin(Context context, String username, String password) {
    }
}
