/*
 * onCreate builds the list with an inline adapter over two-line system rows. It then posts the
 * type extra to apisc/mzdynamic behind a progress dialog. On errcode 0 the returned posts become
 * the adapter's list; any other code shows errmsg. Tapping a row passes that post to
 * BusinessDynamicDetailsActivity under its Details key.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.data.bean.FriendDynicBean;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The merchants' posts of one type (KEY_TYPE); a tap opens the post.
 */
public class BusinessListActivity extends BaseActivity {

    public static final String KEY_TYPE = "type";

    private BaseAdapter<FriendDynicBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_list);
        setNewBack();
        setNewTitle(getString(R.string.find_business_list));
        ListView listView = findView(R.id.business_list);
        setListEmptyView(listView);
        adapter = new BaseAdapter<FriendDynicBean>(context) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // Rows are reused: a recycled view keeps its two text views and only gets new
                // text.
                if (v == null) {
                    v = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                TextView name = ViewHolder.getViewID(v, android.R.id.text1);
                TextView msg = ViewHolder.getViewID(v, android.R.id.text2);
                // text1 shows the poster's nickname and text2 the post's message.
                name.setText(list.get(position).nickname);
                msg.setText(list.get(position).msg);
                return v;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, BusinessDynamicDetailsActivity.class);
                // The whole bean goes in the extra, so FriendDynicBean has to be Parcelable or
                // Serializable for this putExtra to compile.
                intent.putExtra(BusinessDynamicDetailsActivity.Details, adapter.getItem(position));
                startActivity(intent);
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        // A missing type extra puts null into the params.
        params.put("type", getIntent().getStringExtra(KEY_TYPE));
        showDialog(getString(R.string.is_requesting));
        HttpRequest.getSingle().post("apisc/mzdynamic", params, FriendDynicBean.class,
                new HttpCallBackListener<ArrayList<FriendDynicBean>>() {
                    @Override
                    public void onBack(HttpResult<ArrayList<FriendDynicBean>> result) {
                        // Dismissed first, so the dialog closes on both outcomes.
                        dismissDialog();
                        if (result.errcode == 0) {
                            adapter.setList(result.data);
                        } else {
                            ToastUtil.show(result.errmsg);
                        }
                    }
                });
    }
}
