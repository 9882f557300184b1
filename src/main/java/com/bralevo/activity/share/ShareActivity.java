package com.bralevo.activity.share;

import com.bralevo.activity.BaseActivity;

public class ShareActivity extends BaseActivity {

    public static String APP_ID = "";
}
