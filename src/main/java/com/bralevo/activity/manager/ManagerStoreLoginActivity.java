package com.bralevo.activity.manager;

import com.bralevo.activity.BaseActivity;

public class ManagerStoreLoginActivity extends BaseActivity {
}
