/*
 * Requests pages of PAGE_SIZE items with the fragment's arguments as the query: initData and
 * pull-to-refresh ask for page 1, load-more asks for the page after the last one received. Every
 * reply ends both the refresh and load-more spinners; a successful one replaces the list on page 1
 * or appends to it otherwise, records the page and turns load-more off once a page comes back
 * short. The grid's adapter shares the items list, so a tap at a position opens the matching
 * item's id.
 */
package com.calnevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralevo.R;
import com.bralevo.fragment.BaseFragment;
import com.bralevo.lib.util.ToastUtil;
import com.bralavik.bean.ItemsBean;
import com.bralavik.bean.NewShopBean;
import com.calnevex.activity.GoodsDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zaldenor.activity.ZaldeNorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

/**
 * A grid of catalogue items (/api/items) chosen by the arguments "platform", "keywords", "cid" and
 * "tag"; pull to refresh, more at the end while pages come full; a tap opens GoodsDetailActivity.
 */
public class GoodsFragment extends BaseFragment {

    /**
     * Page length sent as pagesize and used to tell a full page from the last one.
     */
    static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private ZaldeNorAdapter adapter;
    private final List<ItemsBean> items = new ArrayList<>();
    /**
     * Last page received successfully; 0 until the first reply.
     */
    private int page;

    /**
     * Arguments that narrow the query to one platform; keywords, cid and tag then fall back to
     * their defaults.
     */
    static Bundle platform(String platform) {
        Bundle args = new Bundle();
        args.putString("platform", platform);
        return args;
    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_goods;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.goods_refresh);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.goods_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new ZaldeNorAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("item_id", items.get(position).getItem_id());
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                load(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                load(page + 1);
            }
        });
    }

    @Override
    public void initData() {
        load(1);
    }

    @Override
    public void onActivityFragmentResult(String params) {
    }

    private void load(final int page) {
        // With no arguments every key takes its default: empty query, cid "0", no tag, no
        // platform.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Map<String, Object> params = new HashMap<>();
        params.put("q", args.getString("keywords", ""));
        params.put("cid", args.getString("cid", "0"));
        params.put("tag", args.getString("tag", ""));
        params.put("platform", args.getString("platform", ""));
        params.put("page", page);
        params.put("pagesize", PAGE_SIZE);
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), "https://shop.example/api/items",
                params, getActivity(), NewShopBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        HttpResultNew result = (HttpResultNew) model;
                        // Both are ended on every reply, whichever action started the request, so
                        // neither spinner stays up.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (result.getErrcode() != 200) {
                            ToastUtil.show(result.getMsg());
                            // A failed reply keeps the items and the recorded page, so the next
                            // load-more asks for the same page again.
                            return;
                        }
                        List<NewShopBean.ItemBean> got = ((NewShopBean) result.getData()).getItem();
                        if (page == 1) {
                            // Cleared only when the reply arrives, so the old grid stays visible
                            // while page 1 loads.
                            items.clear();
                        }
                        items.addAll(got);
                        // The parameter shadows the field, hence the qualified name.
                        GoodsFragment.this.page = page;
                        // A full page of 10 may have more behind it; 7 items means the end, so
                        // load-more stays off until a page-1 reply comes back full.
                        refreshLayout.setEnableLoadMore(got.size() == PAGE_SIZE);
                        adapter.notifyDataSetChanged();
                    }
                }, 1, true);
    }
}
