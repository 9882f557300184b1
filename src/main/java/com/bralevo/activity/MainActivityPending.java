package com.bralevo.activity;

import android.app.TabActivity;

/**
 * Branch "start" only, not for the merged app: MainActivity.java cannot compile until the tab
 * screens of the other parts are merged, and javac would pull it in through SplashActivity and
 * LoginActivity. This empty class of the same name lets them compile and their tests check that
 * MainActivity is started. Delete this file when MainActivity.java comes off the exclude list.
 */
class MainActivity extends TabActivity {
}
