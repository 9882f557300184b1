/*
 * Extends NewShopActivity to publish the running instance in a static field. refreshData lets
 * outside code reload the screen through the inherited onRefresh.
 */
package com.bralevo.activity;

import android.os.Bundle;

import com.bralavik.activity.NewShopActivity;

/**
 * The shop home as MainActivity knows it: taoShopActivity is the live screen (or null), and
 * refreshData() reloads it.
 */
public class TaoShopActivity extends NewShopActivity {

    public static TaoShopActivity taoShopActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taoShopActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the field still points here, so a newer instance that registered itself
        // before this one is destroyed stays registered.
        if (taoShopActivity == this) {
            taoShopActivity = null;
        }
        super.onDestroy();
    }

    public void refreshData() {
        onRefresh();
    }
}
