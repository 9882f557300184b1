/*
 * Shows the user's order list ten at a time, with pull-to-refresh, load-more and three header
 * entries. onCreate shows a progress dialog and calls initData for page 1, which replaces the
 * contents of the shared oderListBeens with the response and sets a new OderAdapter on the list.
 * Load-more raises pageIndex, and lodeData appends to the same list through that adapter. The
 * purchases and cart entries open a custom-scheme URI when checkPackage finds the named package
 * installed; otherwise they load the matching https page in WebViewActivity.
 */
package com.bralavik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.WebViewActivity;
import com.bralevo.activity.view.CustomProgressDialog;
import com.bralevo.lib.BaseApplication;
import com.calnevex.activity.GoodsDetailActivity;
import com.bralavik.adapter.OderAdapter;
import com.bralavik.bean.OderListBean;
import com.bralavik.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the header entry clicks, the swipe layout's pull and the list's load-more callback.
 */
public class OrderActivity extends BaseActivity implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        RefreshListView.OnRefreshListener {
    private SwipeRefreshLayout refresh;//刷新控件
    private RefreshListView shop_lv;//我的订单ListView
    private LinearLayout recharge_layout;//在线充值
    private LinearLayout list_layout;//我的购买
    private LinearLayout car_layout;//我的购物车
    private OderAdapter oderAdapter;//适配器
    /**
     * Page last requested. A refresh resets it to 1, and lodeData rolls it back when a page fails.
     */
    private int pageIndex = 1;
    /**
     * OderAdapter is given this same instance. initData empties and refills it, while lodeData
     * appends to it.
     */
    private List<OderListBean> oderListBeens = new ArrayList<>();
    /**
     * Dismissed by initData's callback whenever what is 1, on success or error.
     */
    private CustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        dialog = CustomProgressDialog.createDialog(this);//加载进度条
        dialog.show();
        initView();
        //初始化我的订单数据
        initData(pageIndex);
        //初始化监听
        setListener();
    }

    private void initView() {
        setNewBack();
        setNewTitle("我的订单");
        refresh = (SwipeRefreshLayout) findView(R.id.refresh);//刷新控件
        shop_lv = (RefreshListView) findView(R.id.shop_lv);//我的订单ListView
        recharge_layout = (LinearLayout) findView(R.id.order_recharge_layout);//在线充值
        recharge_layout.setVisibility(View.VISIBLE);
        list_layout = (LinearLayout) findView(R.id.order_list_layout);
        list_layout.setVisibility(View.VISIBLE);
        car_layout = (LinearLayout) findView(R.id.order_car_layout);
        car_layout.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        refresh.setOnRefreshListener(this);
        shop_lv.setOnRefreshListener(this);
        shop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as the index into oderListBeens, with no offset.
                String item_id = oderListBeens.get(position).getItem_id();
                Intent intent = new Intent(context, com.calnevex.activity.GoodsDetailActivity.class);
                intent.putExtra("item_id",item_id);
                startActivity(intent);
            }
        });

        recharge_layout.setOnClickListener(this);
        list_layout.setOnClickListener(this);
        car_layout.setOnClickListener(this);

    }


    /**
     * On errcode 200 the callback clears the list before adding, so every successful call replaces
     * the contents rather than appending.
     */
    private void initData(int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("pagesize", 10);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                "https://shop.example/api/orders",
                params, OrderActivity.this, OderListBean.class,
                new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        if (model instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) model;
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    if (oderListBeens != null) {
                                        oderListBeens.clear();
                                    }
                                    if (hrn.getData() != null) {
                                        List<OderListBean> data = (List<OderListBean>) hrn.getData();
                                        oderListBeens.addAll(data);
                                        // A new OderAdapter is set on each success, and lodeData
                                        // calls notifyDataSetChanged on this instance.
                                        oderAdapter = new OderAdapter(context, oderListBeens, R.layout.newshopoder_item);
                                        shop_lv.setAdapter(oderAdapter);
                                        // Ten orders gives true, while nine or zero gives false.
                                        // Only a non-zero multiple of 10 passes true.
                                        if (oderListBeens.size() > 0 && oderListBeens.size() % 10 == 0) {
                                            shop_lv.onRefreshComplete(true);
                                        } else {
                                            shop_lv.onRefreshComplete(false);
                                        }
                                    }
                                } else {
                                    String msg = hrn.getMsg();
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                                // Runs for both success and error errcodes, but not when the model
                                // is not a HttpResultNew or what is not 1.
                                dialog.dismiss();
                            }
                        }
                    }
                }, 1, true);
    }

    @Override
    public void onClick(View v) {
        // Both entries follow the same pattern. If checkPackage finds the package, a VIEW intent
        // with the custom-scheme URI is started in a new task; otherwise WebViewActivity loads the
        // https form of the same page with an empty title.
        if (v == list_layout){//我的购买
            if (checkPackage(context, "com.taobao.taobao")){
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("taobao://h5.m.taobao.com/mlapp/olist.html");
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else {
                Intent webIntent = new Intent(context, WebViewActivity.class);
                webIntent.putExtra("title","");
                webIntent.putExtra("url","https://h5.m.taobao.com/mlapp/olist.html");
                startActivity(webIntent);
            }
        }
        if (v == car_layout){//我的购物车
            if (checkPackage(context, "com.taobao.taobao")){
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("taobao://h5.m.taobao.com/mlapp/cart.html");
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else {
                Intent webIntent = new Intent(context, WebViewActivity.class);
                webIntent.putExtra("title","");
                webIntent.putExtra("url","https://h5.m.taobao.com/mlapp/cart.html");
                startActivity(webIntent);
            }
        }
    }

    /**
     * Returns false for a null or empty name and for any package the PackageManager cannot find
     * among the installed ones.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onRefresh() {
        // Delays the reload by 1600 ms through mHandler.
        mHandler.sendEmptyMessageDelayed(1,1600);
    }

    /**
     * Message 1 empties the list, resets pageIndex to 1, stops the swipe spinner and reloads page
     * 1. The list shows empty until initData's callback refills it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    oderListBeens.clear();
                    pageIndex = 1;
                    refresh.setRefreshing(false);
                    initData(pageIndex);
                    if (oderAdapter != null) {
                        oderAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;

            }
        }
    };
    @Override
    public void moreLoadingListener() {
        // Raised before the request. lodeData's callback lowers it on a non-200 errcode, so a
        // failed page 2 returns the field to 1.
        pageIndex++;
        lodeData(pageIndex);
    }


    /**
     * Appends one page through the existing adapter. Unlike initData, it neither clears the list
     * nor dismisses the dialog.
     */
    private void lodeData(int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("pagesize", 10);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                "https://shop.example/api/orders",
                params, OrderActivity.this, OderListBean.class,
                new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        if (model instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) model;
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    if (hrn.getData() != null) {
                                        List<OderListBean> data = (List<OderListBean>) hrn.getData();
                                        oderListBeens.addAll(data);
                                        oderAdapter.notifyDataSetChanged();
                                        if (oderListBeens.size() > 0 && oderListBeens.size() % 10 == 0) {
                                            shop_lv.onRefreshComplete(true);
                                        } else {
                                            shop_lv.onRefreshComplete(false);
                                        }
                                    } else {
                                        // A success with no data ends the load with false.
                                        shop_lv.onRefreshComplete(false);
                                    }
                                } else {
                                    // The failed page is asked for again by the next load-more.
                                    OrderActivity.this.pageIndex = pageIndex - 1;
                                    shop_lv.onRefreshComplete(true);
                                    String msg = hrn.getMsg();
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, 1, true);
    }

}
