/*
 * Search landing screen: a header with a search bar, saved history tags and hot keyword tags sits
 * above a two-column grid of hot items. A pull-to-refresh, started automatically on creation,
 * reloads history from the "historySearchData" preference as Gson JSON, hot keywords from the
 * comma-separated "hot_search" preference, and the item list from the network for cid.
 * historyListData is both the in-memory history and the source written back to preferences, so
 * every change is saved and the tags are redrawn. Tapping the search bar, a tag or an item opens
 * another activity with cid or item_id.
 */
package com.zaldenor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.BaseApplication;
import com.calnevex.activity.GoodsDetailActivity;
import com.calnevex.activity.GoodsListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bralavik.activity.NewSearchActivity;
import com.bralavik.bean.ItemsBean;
import com.bralavik.bean.SearchBean;
import com.bralavik.view.FluidLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 超级搜索
 */
public class ZaldeNorActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private View headerView;
    private LinearLayout search_layout;
    private ImageView search_clear;
    private FluidLayout search_history; //历史记录相关
    private FluidLayout search_hot; //热门记录相关
    private RecyclerView recyclerView;
    private ZaldeNorAdapter adapter;
    /**
     * Backs the adapter and is refreshed in place, never reassigned, so the adapter keeps the same
     * list.
     */
    private List<ItemsBean> dataList = new ArrayList<>();
    /**
     * Mirrors the saved history; hot-tag clicks insert new keywords at index 0.
     */
    private List<SearchBean> historyListData = new ArrayList<>();
    private List<String> hotListData = new ArrayList<>();
    /**
     * This class never changes it, so every request and intent carries "0".
     */
    private String cid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_search);
        // initView must run before setListener and initData, which use the views it looks up.
        initView();
        setListener();
        initData();
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.super_search_refresh_layout);
        // The header is inflated without a parent and later handed to the adapter as its header
        // view.
        headerView = View.inflate(context, R.layout.layout_header_super_search, null);
        search_layout = (LinearLayout) findView(headerView, R.id.ll_search);
        search_clear = (ImageView) findView(headerView, R.id.iv_search_clear);
        search_history = (FluidLayout) findView(headerView, R.id.fl_history);
        search_hot = (FluidLayout) findView(headerView, R.id.fl_search_hot);

        recyclerView = (RecyclerView) findView(R.id.super_search_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    private void setListener() {
        search_layout.setOnClickListener(this);
        search_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == search_layout) {
            Intent intent = new Intent(context, NewSearchActivity.class);
            // The search screen receives the same cid used for the hot items.
            intent.putExtra("cid", cid);
            startActivity(intent);
        }

        // Saves the emptied list as "[]" rather than removing the key, so addHistoryData parses an
        // empty list and clears the history tags.
        if (v == search_clear) {
            historyListData.clear();
            PreferenceUtils.setPrefString(context, "historySearchData", new Gson().toJson(historyListData));
            addHistoryData();
        }
    }

    private void initData() {
        // The adapter must exist before the refresh, whose result notifies it.
        initAdapter();
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout.autoRefresh();
        // Only pull-to-refresh is used; load-more is disabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each refresh rebuilds both tag groups from preferences and then requests the
                // grid items.
                addHistoryData();
                addHotData();
                // cid is the only request parameter.
                requestTagHot(cid);
            }
        });
    }

    private void initAdapter() {
        adapter = new ZaldeNorAdapter(dataList);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // The tapped position looks up dataList for the item_id to pass on.
                intent.putExtra("item_id", dataList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    private void addHistoryData() {
        String historyData = PreferenceUtils.getPrefString(context, "historySearchData", "");
        // An empty preference leaves the current list and tags untouched; "[]" parses to an empty
        // list and clears them.
        if (!TextUtils.isEmpty(historyData)) {
            List<SearchBean> historyList = new Gson().fromJson(historyData, new TypeToken<List<SearchBean>>() {
            }.getType());
            // The list is cleared and refilled in place rather than replaced, keeping the same
            // object that the history-tag listeners captured.
            historyListData.clear();
            historyListData.addAll(historyList);
            getHistoryTag(historyListData);
        }
    }

    private void addHotData() {
        String hotData = PreferenceUtils.getPrefString(context, "hot_search", "");
        if (!TextUtils.isEmpty(hotData)) {
            String[] list = hotData.split(",");
            // The list is rebuilt from scratch each time, so keywords dropped from the preference
            // disappear.
            hotListData.clear();
            for (int i = 0; i < list.length; i++) {
                // Parsing stops at the first piece containing "[]", dropping it and all later
                // pieces: "a,b,[],c" yields a and b.
                if (list[i].contains("[]")) {
                    break;
                }
                hotListData.add(list[i]);
            }
            getHotTag(hotListData);
        }
    }

    private void getHistoryTag(final List<SearchBean> list) {
        // Old tags are removed first so repeated refreshes do not duplicate them.
        search_history.removeAllViews();
        search_history.setGravity(Gravity.TOP);
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(list.get(i).getKeyword());
            // Text size is 12 sp; padding, margins and minimum sizes are raw pixels.
            textView.setTextSize(12);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setBackgroundResource(R.drawable.fillet_bg_gray);
            textView.setPadding(10, 3, 10, 3);
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth(60);
            textView.setMinHeight(45);
            // position is captured per tag so the click reads that entry's keyword, which goes out
            // as both title and keywords.
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsListActivity.class);
                    intent.putExtra("title", list.get(position).getKeyword());
                    intent.putExtra("keywords", list.get(position).getKeyword());
                    intent.putExtra("cid", cid);
                    intent.putExtra("from", "search");
                    startActivity(intent);
                }
            });
            FluidLayout.LayoutParams layoutParams = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 10, 10);
            search_history.addView(textView, layoutParams);
        }
    }

    private void getHotTag(final List<String> list) {
        search_hot.removeAllViews();
        search_hot.setGravity(Gravity.TOP);
        for (int i = 0; i < list.size(); i++) {
            TextView tag_textView = new TextView(this);
            tag_textView.setText(list.get(i));
            tag_textView.setTextSize(12);
            tag_textView.setTextColor(Color.parseColor("#000000"));
            tag_textView.setBackgroundResource(R.drawable.fillet_bg_gray);
            tag_textView.setPadding(10, 3, 10, 3);
            tag_textView.setGravity(Gravity.CENTER);
            tag_textView.setMinWidth(60);
            tag_textView.setMinHeight(45);
            final int position = i;
            tag_textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchBean searchBean = new SearchBean();
                    searchBean.setKeyword(list.get(position));
                    // flag stays true only if no saved entry has the same keyword, so a repeated
                    // tap adds no duplicate.
                    boolean flag = true;
                    if (historyListData.size() > 0) {
                        for (SearchBean entity : historyListData) {
                            if (TextUtils.equals(entity.getKeyword(), searchBean.getKeyword())) {
                                flag = false;
                                break;
                            }
                        }
                    }
                    if (flag && !TextUtils.isEmpty(searchBean.getKeyword())) {
                        // New keywords go to the front and empty ones are never added, yet the
                        // list is saved and redrawn either way.
                        historyListData.add(0, searchBean);
                    }
                    PreferenceUtils.setPrefString(context, "historySearchData", new Gson().toJson(historyListData));
                    getHistoryTag(historyListData);

                    // The search opens with the same extras as a history-tag click.
                    Intent intent = new Intent(context, GoodsListActivity.class);
                    intent.putExtra("title", list.get(position));
                    intent.putExtra("keywords", list.get(position));
                    intent.putExtra("cid", cid);
                    intent.putExtra("from", "search");
                    startActivity(intent);
                }
            });
            FluidLayout.LayoutParams layoutParams = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 10, 10);
            search_hot.addView(tag_textView, layoutParams);
        }
    }

    private void requestTagHot(String cid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        // appId and appKey are read from string resources and passed with the request.
        String appId = BaseApplication.appContext.getString(R.string.diy4);
        String appKey = BaseApplication.appContext.getString(R.string.diy5);
        HttpUtils.post(appId, appKey, "http://shop-api.example/api/classhot", params, this, ItemsBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel model) {
                // The refresh indicator stops on every result, before any status check, so
                // failures still end the spinner.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (model instanceof HttpResultNew) {
                    HttpResultNew result = (HttpResultNew) model;
                    // Only what 1 with errcode 200 updates the grid; any other errcode shows the
                    // server message as a toast, and other what values are ignored.
                    if (result.what == 1) {
                        if (result.getErrcode() == 200) {
                            if (result.getData() != null) {
                                try {
                                    // This local list shadows the field, hence the
                                    // ZaldeNorActivity.this qualifier below; copying into it first
                                    // means a data object that is not a List throws before the
                                    // field is cleared.
                                    List<ItemsBean> dataList = new ArrayList<ItemsBean>();
                                    dataList.addAll((List<ItemsBean>) result.getData());
                                    // 刷新时替换旧数据
                                    ZaldeNorActivity.this.dataList.clear();
                                    // An empty response still clears the grid, since the field is
                                    // cleared before this check.
                                    if (dataList.size() > 0)
                                        ZaldeNorActivity.this.dataList.addAll(dataList);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            String msg = result.getMsg();
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, 1, true);
    }
}
