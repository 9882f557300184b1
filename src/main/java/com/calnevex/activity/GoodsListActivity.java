/*
 * Titles the screen with "title", or "name" when that extra is absent, and passes all extras on as
 * the fragment's arguments.
 */
package com.calnevex.activity;

import android.os.Bundle;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.calnevex.fragment.GoodsFragment;

/**
 * Items found by the extras "keywords", "cid" and "tag" (a GoodsFragment over them), under the
 * title "title" (or "name").
 */
public class GoodsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        setNewBack();
        String title = getIntent().getStringExtra("title");
        setNewTitle(title != null ? title : getIntent().getStringExtra("name"));
        // After recreation the fragment manager restores the earlier fragment, so adding only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            GoodsFragment fragment = new GoodsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.goods_list_content, fragment).commit();
        }
    }
}
