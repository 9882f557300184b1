/*
 * Lists the push messages one plain row each, backed directly by BaiduPush's list, and passes the
 * list to BaseActivity's setListEmptyView.
 */
package com.bralevo.push;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;

/**
 * 系统消息: the push messages received so far (kept by BaiduPush).
 */
public class PushMsgListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg_list);
        setNewBack();
        setNewTitle("系统消息");
        ListView list = findView(R.id.push_list);
        // The adapter holds BaiduPush's list itself, so rows follow that list's order, oldest
        // first.
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, BaiduPush.getMessages()));
        setListEmptyView(list);
    }
}
