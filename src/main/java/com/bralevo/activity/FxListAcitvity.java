/*
 * Lists reward records from /share/RewardLog, 20 per page, in an XListView with pull-to-refresh
 * and load-more. requestData(0) loads the first page on start and on refresh, and replaces the
 * adapter's list. Load-more sends the id of the last loaded row as minid and appends the reply.
 * Load-more stays on only while full pages arrive, and onLoadComplete ends the loading state after
 * every reply.
 */
package com.bralevo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.data.bean.EarningsInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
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
 * 分销流水列表
 */
public class FxListAcitvity extends BaseActivity {

    private XListView xListView;
    private ListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fxlist);
        setNewBack();
        setNewTitle("收益流水");

        xListView = (XListView) findViewById(R.id.listFx);
        // The listener keeps the same XListView so onLoadMore can read the loaded rows back from
        // its adapter.
        xListView.setXListViewListener(new XListViewListenner(xListView));

        adapter = new ListViewAdapter(context);
        xListView.setAdapter(adapter);
        requestData(0);

    }

    /**
     * maxId 0 means a fresh first page that replaces the list; any other value is sent as minid
     * and that page is appended.
     */
    private void requestData(final int maxId) {
        Map<String, String> param = new HashMap<>();
        param.put("username", UserDataCache.getSingle().getAccount());
        param.put("password", UserDataCache.getSingle().getPassword());
        // The page size of 20 must match the full-page test after the reply.
        param.put("pagesize", String.valueOf(20));
        param.put("minid", maxId + "");
        HttpRequest.getSingle().post("/share/RewardLog", param, EarningsInfo.class, new HttpCallBackListener<ArrayList<EarningsInfo>>() {
            @Override
            public void onBack(HttpResult<ArrayList<EarningsInfo>> result) {
                if (result.errcode == 0) {
                    List<EarningsInfo> list = result.data;
                    if (maxId == 0) {
                        adapter.setList(list);
                    } else {
                        adapter.addList(list);
                    }
                    // A page of 20 rows turns load-more on; a page of, say, 13 rows turns it off,
                    // marking it as the last page.
                    xListView.setPullLoadEnable(list.size() == 20);
                }
                // This is called even when errcode is nonzero, so the refresh or load indicator
                // always stops.
                xListView.onLoadComplete();
            }
        });
    }

    private class ListViewAdapter extends BaseAdapter<EarningsInfo> {

        /**
         * One formatter per adapter, showing dates to the day.
         */
        final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

        public ListViewAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_fx, null);
            }

            TextView tvtUser = ViewHolder.getViewID(view, R.id.tvUser);
            TextView tvTime = ViewHolder.getViewID(view, R.id.tvTime);
            TextView tvMonry1 = ViewHolder.getViewID(view, R.id.tvMoney1);
            TextView tvMoney2 = ViewHolder.getViewID(view, R.id.tvMoney2);

            EarningsInfo earningsInfo = list.get(i);
            tvtUser.setText(earningsInfo.pay_username);
            // created is multiplied by 1000L before formatting, treating it as seconds; for
            // example, 1500 becomes 1500000.
            tvTime.setText(TimeUtil.getTime(Long.valueOf(earningsInfo.created) * 1000L, FORMAT));
            tvMonry1.setText(earningsInfo.pay_money);
            tvMoney2.setText(earningsInfo.reward_money);

            return view;
        }
    }

    private class XListViewListenner implements com.bralevo.activity.view.xlistview.XListView.IXListViewListener {

        private XListView listView;

        XListViewListenner(XListView listView) {
            this.listView = listView;
        }

        @Override
        public void onRefresh() {
            requestData(0);
        }

        @Override
        public void onLoadMore() {
            ListViewAdapter adapter = (ListViewAdapter) listView.getAdapter();
            List<EarningsInfo> list = adapter.getList();
            // The list must be non-empty here. requestData turns load-more on only after a full
            // page of 20, and the last row's id marks where the next page starts.
            Integer maxId = list.get(list.size() - 1).id;
            requestData(maxId);
        }
    }

}
