/*
 * A single screen whose start button opens LoginActivity.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralevo.R;

/** The first-run guide: one page whose button leads to the login. */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, LoginActivity.class));
                // Finishing removes the guide from the back stack, so back from the login does not
                // return here.
                finish();
            }
        });
    }
}
