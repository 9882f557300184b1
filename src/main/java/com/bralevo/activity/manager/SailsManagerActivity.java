/*
 * Shows the hotline number from the cached user info and opens the dialer on that number when the
 * call button is tapped.
 */
package com.bralevo.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.data.cache.UserDataCache;

/**
 * 招商经理: the number to call for joining as a merchant (the service's hotline) and a key that dials
 * it.
 */
public class SailsManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sails_manager);
        setNewBack();
        setNewTitle("招商经理");
        // Read once at creation; the click handler dials this captured copy, so a later change to
        // the cached user info is not seen until the screen is opened again.
        final String hotcall = UserDataCache.getSingle().getUserInfo().app.hotcall;
        ((TextView) findView(R.id.sails_hotline)).setText("加盟咨询请拨打：" + hotcall);
        findViewById(R.id.sails_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer; the user still has to place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotcall)));
            }
        });
    }
}
