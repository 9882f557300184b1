/*
 * Shows the user's team members in an XListView backed by the members list; each row shows a name
 * and a join date. requestData is the only loader. A minid of 0 replaces the whole list, and any
 * other minid appends the page after that id. Pull-to-refresh calls it with 0, and load-more calls
 * it with the id of the last member shown. Each successful reply decides whether load-more stays
 * enabled.
 */
package com.bralevo.activity;

import android.os.Bundle;

import com.bralevo.R;
import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的团队: the members the user brought in (/share/team), newest first, paged like the earnings
 * log: 20 a page by minid, load-more only after a full page.
 */
public class MyShareGroupAcitity extends BaseActivity implements XListView.IXListViewListener {

    /** One member; created is in seconds. */
    public static class Member {
        public int id;
        /**
         * created arrives as a string of seconds and is parsed only when a row is drawn.
         */
        public String username, created;
    }

    /**
     * Sent as pagesize and compared with each reply's length to decide whether another page may
     * follow.
     */
    private static final int PAGE = 20;
    /**
     * Formats the day only; one instance serves every row.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private final List<Member> members = new ArrayList<Member>();
    private XListView xListView;
    private CommonAdapter<Member> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxlist);
        setNewBack();
        setNewTitle("我的团队");
        xListView = findView(R.id.listFx);
        xListView.setXListViewListener(this);
        adapter = new CommonAdapter<Member>(context, members, android.R.layout.simple_list_item_2, false) {
            @Override
            public void convert(ViewHolder holder, Member item) {
                holder.setText(android.R.id.text1, item.username);
                // Seconds become milliseconds before formatting, e.g. "1700000000" becomes
                // 1700000000000L.
                holder.setText(android.R.id.text2, "加入时间：" + TimeUtil.getTime(Long.valueOf(item.created) * 1000L, format));
            }
        };
        xListView.setAdapter(adapter);
        requestData(0);
    }

    private void requestData(final int minId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("username", UserDataCache.getSingle().getAccount());
        param.put("password", UserDataCache.getSingle().getPassword());
        param.put("pagesize", String.valueOf(PAGE));
        param.put("minid", String.valueOf(minId));
        HttpRequest.getSingle().post("/share/team", param, Member.class, new HttpCallBackListener<ArrayList<Member>>() {
            @Override
            public void onBack(HttpResult<ArrayList<Member>> result) {
                if (result.errcode == 0) {
                    // The list is cleared only when the reply arrives, so the old rows stay
                    // visible during a refresh.
                    if (minId == 0) {
                        members.clear();
                    }
                    members.addAll(result.data);
                    adapter.notifyDataSetChanged();
                    // A full page of 20 leaves load-more on, and 19 or fewer turns it off. If the
                    // last page holds exactly 20, the next load returns an empty page and turns it
                    // off then.
                    xListView.setPullLoadEnable(result.data.size() == PAGE);
                }
                // Runs on every reply, success or failure, so the list's pull or load indicator
                // always stops.
                xListView.onLoadComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        requestData(0);
    }

    @Override
    public void onLoadMore() {
        // The last row's id is the cursor sent as minid for the next page.
        requestData(members.get(members.size() - 1).id);
    }
}
