/*
 * Shows the user's viewing history as a one-column list that a server returns page by page.
 * onCreate binds the views, then initDatas sets the title, attaches an adapter built on dataList
 * and starts the refresh layout. A refresh resets pageIndex to 1 and empties the list, while
 * load-more advances pageIndex. Each request sends the page number with a page size of 20, and the
 * callback appends the returned entries to dataList. Tapping an entry opens XWebViewActivity with
 * that entry's title, url and btn_id.
 */
package com.sollano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.data.cache.UserDataCache;
import com.sollano.adapter.PlayRecordAdapter;
import com.sollano.bean.GetPlayLogBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 观看历史
 */
public class PlayRecordActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PlayRecordAdapter adapter;
    /**
     * Page number sent to the server, starting at 1. A refresh sets it back to 1, and each
     * accepted load-more adds one before the request is built.
     */
    private int pageIndex = 1;
    /**
     * Gates load-more. Each load-more request clears it and each result sets it again, so one page
     * is requested at a time.
     */
    private boolean isLoadMore = true;
    /**
     * The adapter is built on this same list instance, so changes here show after
     * notifyDataSetChanged. Results are only appended, and only the refresh listener clears it.
     */
    private List<GetPlayLogBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_record);
        initViews();
        setListener();
        // initDatas must run after initViews, because initAdapter and initRefresh use the recycler
        // view and refresh layout that initViews finds.
        initDatas();
    }

    private void initViews() {
        refreshLayout = findView(R.id.play_record_refresh_layout);
        recyclerView = findView(R.id.play_record_recycler_view);
        // A grid with a span count of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    private void setListener() {

    }

    private void initDatas() {
        setNewBack();
        setNewTitle("观看历史");
        initAdapter();
        initRefresh();
    }

    /**
     * 初始化触摸刷新
     */
    private void initRefresh() {
        // Starts a refresh as soon as the screen opens; the page 1 request is sent through the
        // refresh listener registered below.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                // Clearing before the request keeps a reload from appending page 1 after the
                // entries already shown.
                dataList.clear();
                adapter.notifyDataSetChanged();
                requestGetPlayLog(UserDataCache.getSingle().getAccount(), getString(R.string.appid), "android");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The load-more indicator is closed at once here; the result callback also calls
                // finishLoadMore.
                refreshLayout.finishLoadMore();
                // While a page is in flight isLoadMore is false, so further load-more gestures
                // neither advance pageIndex nor send another request until a result arrives.
                if (isLoadMore) {
                    pageIndex ++;
                    requestGetPlayLog(UserDataCache.getSingle().getAccount(), getString(R.string.appid), "android");
                    isLoadMore = false;
                }
            }
        });
    }

    private void initAdapter() {
        adapter = new PlayRecordAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, XWebViewActivity.class);
                // position indexes dataList directly, which matches the rows because the adapter
                // is bound to this same list.
                intent.putExtra("title", dataList.get(position).getTitle());
                intent.putExtra("url", dataList.get(position).getUrl());
                intent.putExtra("btn_id", dataList.get(position).getBtn_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 请求观看记录接口
     */
    private void requestGetPlayLog(String username, String n_appid, String os) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("n_appid", n_appid);
        params.put("os", os);
        params.put("page", String.valueOf(pageIndex));
        // The page size is fixed at 20 for both refresh and load-more, and page and size are both
        // sent as strings.
        params.put("page_size", "20");
        HttpUtils.posts(getString(R.string.movies_id), getString(R.string.movies_key),
                "http://movies.example:8082/api/getplaylog", params, PlayRecordActivity.this, GetPlayLogBean.class, new INetListenner() {

                    @Override
                    public void onResult(IBaseModel model) {
                        // Both indicators are stopped and load-more is enabled again for any
                        // result, before the result's content is checked.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        isLoadMore = true;
                        if (model instanceof HttpResultNew) {
                            HttpResultNew result = (HttpResultNew) model;
                            // Entries are handled only when what is 1 and errcode is 200. Any
                            // other errcode shows the server message, and results that are not
                            // HttpResultNew or have another what are dropped without notice.
                            if (result.what == 1) {
                                if (result.getErrcode() == 200) {
                                    if (result.getData() != null) {
                                        List<GetPlayLogBean> playList = new ArrayList<>();
                                        playList.clear();
                                        // The data is cast unchecked to a collection of
                                        // GetPlayLogBean, the class passed to HttpUtils.posts. An
                                        // empty page adds nothing, but the list is still redrawn.
                                        playList.addAll((Collection<? extends GetPlayLogBean>) result.getData());
                                        if (playList.size() > 0) {
                                            dataList.addAll(playList);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, 1, true);
    }
}
