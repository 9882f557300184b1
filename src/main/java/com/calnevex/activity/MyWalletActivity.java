/*
 * Lists the user's payment log in pages of ten inside a pull-to-refresh list. The adapter and the
 * request callback share dataList. A pull-down resets pageIndex to 1 and empties the list. A
 * pull-up advances pageIndex and asks for the next page. Each successful response appends its rows
 * and redraws the list. isLoadMore lets a pull-up send at most one page request until a response
 * reopens it. Every request carries the account and password read from UserDataCache.
 */
package com.calnevex.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.data.bean.PayLogBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.calnevex.adapter.MyWalletAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FileName: MyWalletActivity
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener{

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * 1-based page number sent as the page parameter; it is advanced before each load-more request
     * and reset to 1 on refresh.
     */
    private int pageIndex = 1;//索引页码
    private boolean isLoadMore = true;//是否允许上拉加载
    /**
     * The adapter holds this same list instance, so the list is only cleared and appended to and
     * is never reassigned.
     */
    private List<PayLogBean> dataList = new ArrayList<>();
    private MyWalletAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        setNewBack();
        setNewTitle("我的钱包");

        refreshLayout = (SmartRefreshLayout) findView(R.id.my_wallet_refresh_layout);

        recyclerView = (RecyclerView) findView(R.id.my_wallet_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    private void initData() {
        // initAdapter runs first so that the refresh listener's notifyDataSetChanged always has an
        // adapter to call.
        initAdapter();

        initRefresh();
    }

    //初始化下拉刷新
    private void initRefresh(){

        //进入先自动刷新
        refreshLayout.autoRefresh();

        //设置是否启用上拉加载更多
        refreshLayout.setEnableLoadMore(true);

        //监听下拉
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restart at page 1 and drop the old rows before sending the request, so a refresh
                // never appends onto the previous list.
                pageIndex = 1;

                //清楚数据刷新UI
                dataList.clear();
                adapter.notifyDataSetChanged();

                requestPayLog();
            }
        });

        //监听上拉
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // The spinner is closed at once, so a pull-up made while isLoadMore is false ends
                // without sending a request.
                refreshLayout.finishLoadMore();
                if (isLoadMore){
                    pageIndex++;
                    requestPayLog();

                    // Example with 23 records: pages 1 and 2 each return 10 rows and keep pull-ups
                    // open; page 3 returns 3 rows and closes them.
                    isLoadMore = false;
                }
            }
        });
    }

    private void initAdapter() {
        adapter = new MyWalletAdapter(dataList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }


    //获取数据
    private void requestPayLog() {
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());//名称
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("page", String.valueOf(pageIndex));//页号
        // The page size is fixed at 10 to match the full-page test in the callback, so changing
        // one requires changing the other.
        map.put("pagesize", "10");//每页数量

        HttpRequest.getSingle().post("need4/mzpaylog", map, PayLogBean.class, new HttpCallBackListener() {
            @Override
            public void onBack(HttpResult result) {
                // Both spinners are stopped whatever the outcome, because this callback answers
                // both refresh and load-more requests.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (result.errcode == 0){
                    List<PayLogBean> beanList = new ArrayList<>();
                    beanList.clear();
                    // result.data is cast without a check to a collection of PayLogBean; this
                    // relies on PayLogBean.class being passed to the post call.
                    beanList.addAll((Collection<? extends PayLogBean>) result.data);

                    // A full page means more may follow; the guard set in onLoadMore is lifted
                    // only then.
                    isLoadMore = beanList.size() == 10;
                    if (beanList.size() > 0 ){
                        for (int i = 0 ; i < beanList.size() ; i++){
                            dataList.add(beanList.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A nonzero errcode shows the server's message and leaves dataList unchanged.
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }

    private void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
