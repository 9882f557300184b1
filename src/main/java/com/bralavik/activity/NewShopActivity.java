/*
 * Shows a shop home screen: a list header holding a banner pager, a scrolling text line and five
 * category buttons, above a list of goods fetched ten at a time. onCreate shows a progress dialog,
 * builds the views, wires the listeners and calls initData for page 1, which sends the banner
 * request and the first-page list request and sets up the text line from stored preferences.
 * Pull-to-refresh waits 1600 ms through mHandler, then clears items, resets pageIndex to 1 and
 * calls initData again. Load-more raises pageIndex and appends through initListLodeData. The items
 * list and the pageIndex field are shared by all these paths, and the adapter reads items
 * directly.
 */
package com.bralavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.WebViewActivity;
import com.bralevo.activity.view.CustomProgressDialog;
import com.bralevo.data.GlobalData;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.lib.view.MyText;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.calnevex.activity.GoodsDetailActivity;
import com.bralavik.adapter.NewShopAdapter;
import com.bralavik.bean.BannerBean;
import com.bralavik.bean.LoginBean;
import com.bralavik.bean.NewShopBean;
import com.bralavik.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the search, order and header buttons, the swipe layout's pull, and the list's
 * load-more callback.
 */
public class NewShopActivity extends BaseActivity implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        RefreshListView.OnRefreshListener {

    private ImageView new_shop_order;
    private LinearLayout new_shop_search;
    private SwipeRefreshLayout refresh;
    private RefreshListView shop_lv;
    private MyViewPagerBanners ad_view;
    private MyText ad_text;
    private Button lookAll;
    private Button jinxuan;
    private Button renqi;
    private Button night;
    private Button news;
    private NewShopAdapter shopAdapter;//商品列表的适配器
    /**
     * Page last requested. The list callbacks compare against this field: 1 means the list is
     * being rebuilt from the start.
     */
    private int pageIndex = 1;
    /**
     * The adapter is given this same instance, so changes made by the callbacks show once the
     * adapter is notified or rebuilt.
     */
    private List<NewShopBean.ItemBean> items = new ArrayList<>();
    /**
     * Total count text from the last successful list response; initListData shows it in a toast.
     */
    private String record_total;
    /**
     * Dismissed by initListData's callback whenever what is 1, whether errcode is 200 or not.
     */
    private CustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_shop);
        dialog = CustomProgressDialog.createDialog(this);//加载进度条
        dialog.show();
        //初始化控件
        initView();
        //初始化监听
        setListener();
        //网络请求...
        initData(pageIndex,10);
    }

    private void initView() {
        // Inflated without a parent so it can be added as a list header at the end of initView.
        // The banner, text line and buttons are looked up inside this header, not in the content
        // view.
        View header = LayoutInflater.from(this).inflate(R.layout.shop_headview, null);
        new_shop_search = (LinearLayout) findView(R.id.new_shop_search);//搜索的点击事件
        new_shop_order = (ImageView) findView(R.id.new_shop_order);//订单的点击事件

        ad_view = (MyViewPagerBanners) header.findViewById(R.id.ad_view);//轮播图ViewPager
        refresh = (SwipeRefreshLayout) findView(R.id.refresh);//刷新的控件
        shop_lv = (RefreshListView) findView(R.id.shop_lv);//ListView商品列表

        ad_text = (MyText) header.findViewById(R.id.ad_text);//初始化广告
        lookAll = (Button) header.findViewById(R.id.lookAll);//查看全部
        jinxuan = (Button) header.findViewById(R.id.jinxuan);//精选
        renqi = (Button) header.findViewById(R.id.renqi);//人气
        night = (Button) header.findViewById(R.id.night);//夜猫秒杀
        news = (Button) header.findViewById(R.id.news);//今日上新

        refresh.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Copies the banner's existing params, then sizes it to the full screen width and a
        // quarter of the screen height; a 1080×1920 screen gives 1080×480.
        LinearLayout.LayoutParams vpLayoutParams = new LinearLayout.LayoutParams(ad_view.getLayoutParams());
        vpLayoutParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        vpLayoutParams.height = GlobalData.getInstance().screenData.getScreenHeight() / 4;
        ad_view.setLayoutParams(vpLayoutParams);
        // Adding the header makes it position 0 of the list, and the item click handler offsets
        // for it.
        shop_lv.addHeaderView(header);//设置头布局
    }

    private void setListener() {
        new_shop_search.setOnClickListener(this);
        new_shop_order.setOnClickListener(this);
        refresh.setOnRefreshListener(this);
        shop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 1 because the header takes list position 0, so position 1 maps to
                // items index 0.
                String item_id = items.get(position - 1).getItem_id();
                Intent intent = new Intent(NewShopActivity.this, GoodsDetailActivity.class);
                intent.putExtra("item_id",item_id);
                startActivity(intent);
            }
        });

        lookAll.setOnClickListener(this);
        jinxuan.setOnClickListener(this);
        renqi.setOnClickListener(this);
        night.setOnClickListener(this);
        news.setOnClickListener(this);

        // Load-more calls arrive in moreLoadingListener, while the swipe layout's pull arrives in
        // onRefresh.
        shop_lv.setOnRefreshListener(this);
    }

    //网络请求...
    private void initData(int pageIndex,int pageSize) {
        //初始化轮播图
        initBanner();
        //初始化商品listData数据
        initListData(pageIndex,pageSize);
        //初始化界面文字轮播
        initPaoMa();
    }

    /**
     * Reads the "userInfo" preference and parses it as JSON into an AppConfigBean for the text
     * line. With no stored value, the text view is left untouched.
     */
    private void initPaoMa() {
        //从缓存中取出AppConfig
        String userInfo = PreferenceUtils.getPrefString(this, "userInfo", "");
        if (!TextUtils.isEmpty(userInfo)) {
            LoginBean.AppConfigBean appConfig = new Gson().fromJson(userInfo,
                    LoginBean.AppConfigBean.class);
            //初始化IsAd_text
            ad_text.setText(appConfig.getLed());
            // The text is set first, then init receives the window manager, and scrolling starts
            // last.
            ad_text.init(context.getWindowManager());
            ad_text.startScroll();
        }
    }

    //加载数据
    private void initListLodeData(int pageIndex,int pageSize) {
        // Same query as initListData: empty search and sort fields, category 0 and an empty tag,
        // with only page and pagesize varying.
        Map<String, Object> params = new HashMap<>();
        params.put("q", "");
        params.put("sort_field", "");
        params.put("sort_direction", "");
        params.put("cid", 0);
        params.put("pagesize", pageSize);
        params.put("page", pageIndex);
        params.put("tag", "");
        // HttpUtils.post returns the parsed NewShopBean through onResult. The callback acts only
        // on a HttpResultNew whose what is 1; any other result is ignored without a message.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                "https://shop.example/api/items", params, this, NewShopBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        if (model instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) model;
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    // Must read the field through NewShopActivity.this, because
                                    // the pageIndex parameter shadows it. A load-more page is never
                                    // page 1, so 1 here means a refresh has started over since this
                                    // request: the late page is dropped.
                                    if (NewShopActivity.this.pageIndex == 1) {
                                        return;
                                    }
                                    if (hrn.getData() != null) {
                                        // Appends the page to the shared items and notifies the
                                        // adapter that initListData created for the first page.
                                        NewShopBean dt = (NewShopBean) hrn.getData();
                                        record_total = dt.getRecord_total();
                                        items.addAll(dt.getItem());
                                        //刷新数据,告诉适配器数据已发生变化
                                        shopAdapter.notifyDataSetChanged();
                                        // Only a non-zero multiple of the page size 10 passes
                                        // true: 20 items gives true, while 23 or 0 gives false.
                                        if (items.size() > 0 && items.size() % 10 == 0) {
                                            shop_lv.onRefreshComplete(true);
                                        } else {
                                            shop_lv.onRefreshComplete(false);
                                        }
                                    } else {
                                        // A success with no data also ends the load with false.
                                        shop_lv.onRefreshComplete(false);
                                    }
                                } else {
                                    // The failed page is asked for again by the next load-more.
                                    NewShopActivity.this.pageIndex = pageIndex - 1;
                                    // The rollback uses the parameter, not the field, so a failed
                                    // page 3 sets the field to 2. This completion passes true,
                                    // unlike the empty-data case.
                                    shop_lv.onRefreshComplete(true);
                                    String msg = hrn.getMsg();
                                    Toast.makeText(NewShopActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    /**
     * Loads the first page. When the field pageIndex is 1, the callback clears items, appends the
     * page, toasts the total, and sets a new NewShopAdapter on the list in place of any earlier
     * one.
     */
    private void initListData(int pageIndex,int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("q", "");
        params.put("sort_field", "");
        params.put("sort_direction", "");
        params.put("cid", 0);
        params.put("pagesize", pageSize);
        params.put("page", pageIndex);
        params.put("tag", "");
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                "https://shop.example/api/items", params, this, NewShopBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        if (model instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) model;
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    // Reads the field, not the parameter. After a refresh has
                                    // reset it to 1, any items left from before are cleared before
                                    // the new page goes in.
                                    if (NewShopActivity.this.pageIndex == 1) {
                                        items.clear();
                                    }
                                    if (hrn.getData() != null) {
                                        NewShopBean dt = (NewShopBean) hrn.getData();
                                        record_total = dt.getRecord_total();
                                        ToastUtil.show("总共" + record_total + "个商品");

                                        items.addAll(dt.getItem());
                                        // A new adapter is built on every successful load, so
                                        // shopAdapter stays null until the first response arrives.
                                        shopAdapter = new NewShopAdapter(items, NewShopActivity.this);
                                        shop_lv.setAdapter(shopAdapter);
                                        if (items.size() > 0 && items.size() % 10 == 0) {
                                            shop_lv.onRefreshComplete(true);
                                        } else {
                                            shop_lv.onRefreshComplete(false);
                                        }

                                    }
                                } else {
                                    // On a non-200 errcode the list is left as it is, and only the
                                    // server message is shown.
                                    String msg = hrn.getMsg();
                                    Toast.makeText(NewShopActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                                //刷新完界面消失
                                dialog.dismiss();
                            }
                        }
                    }
                }, 1, true);
    }


    /**
     * Fetches the banner list and collects each bean's picture URL in order. Because the order is
     * kept, the click index i matches index i of data, which decides where a tap goes.
     */
    private void initBanner() {
        final List<String> mImageUrlList = new ArrayList<>();
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                "https://shop.example/api/banner", null, this, BannerBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        if (model instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) model;
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    if (hrn.getData() != null) {
                                        final List<BannerBean> data = (List<BannerBean>) hrn.getData();
                                        for (BannerBean bean : data) {
                                            mImageUrlList.add(bean.getPic());
                                        }
                                        // An empty response leaves the pager with no images and no
                                        // click listener.
                                        if (mImageUrlList != null && mImageUrlList.size() != 0) {
                                            ad_view.setImageResources(mImageUrlList, new MyViewPagerBanners.PagerBannersListener() {
                                                @Override
                                                public void onImageClick(int i, View view) {

                                                    // A click_class of "url" opens the URL in
                                                    // WebViewActivity, "view" opens the goods detail
                                                    // screen, and any other value does nothing.
                                                    String click_class = data.get(i).getClick_class();

                                                    if(click_class.equals("url")){
                                                        if(data.get(i).getUrl()!=null){
                                                            Intent intent = new Intent(context, WebViewActivity.class);
                                                            intent.putExtra("title", "商家推荐");
                                                            intent.putExtra("url", data.get(i).getUrl());
                                                            startActivity(intent);
                                                        }

                                                    }else if(click_class.equals("view")){
                                                        if(data.get(i).getUrl()!=null){
                                                            // url 形如 "...#商品id"
                                                            String url = data.get(i).getUrl();
                                                            // The item id is the piece after the first '#'; for
                                                            // example, "a#1234" gives "1234".
                                                            String[] split = url.split("#");
                                                            Intent intent = new Intent(context, GoodsDetailActivity.class);
                                                            intent.putExtra("item_id",split[1]);
                                                            startActivity(intent);
                                                        }
                                                    }

                                                }
                                            });
                                        }
                                    }
                                } else {
                                    String msg = hrn.getMsg();
                                    Toast.makeText(NewShopActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, 1, true);
    }


    /**
     * Each if compares v with one view, so at most one branch runs. All five header buttons open
     * SearchResultActivity1 with an empty name and differ only in the tag; lookAll sends an empty
     * tag.
     */
    @Override
    public void onClick(View v) {
        if (v == new_shop_search) {//搜索的点击事件
            Intent searchIntent = new Intent(this, SearchActivity.class);
            startActivity(searchIntent);
        }
        if (v == new_shop_order) {//订单的点击事件
            Intent orderIntent = new Intent(this, OrderActivity.class);
            startActivity(orderIntent);
        }
        if (v == lookAll) {
            Intent intent = new Intent(this, SearchResultActivity1.class);
            intent.putExtra("tag", "");//查看全部商品
            intent.putExtra("name", "");
            startActivity(intent);
        }
        if (v == jinxuan) {
            Intent intent = new Intent(this, SearchResultActivity1.class);
            intent.putExtra("tag", "chosen");//精选
            intent.putExtra("name", "");
            startActivity(intent);
        }
        if (v == renqi) {
            Intent intent = new Intent(this, SearchResultActivity1.class);
            intent.putExtra("tag", "popular");//人气
            intent.putExtra("name", "");
            startActivity(intent);
        }
        if (v == night) {
            Intent intent = new Intent(this, SearchResultActivity1.class);
            intent.putExtra("tag", "9k9");//夜猫秒杀
            intent.putExtra("name", "");
            startActivity(intent);
        }
        if (v == news) {
            Intent intent = new Intent(this, SearchResultActivity1.class);
            intent.putExtra("tag", "today");//今日上新
            intent.putExtra("name", "");
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Posts message 1 to mHandler after 1600 ms instead of reloading at once.
        mHandler.sendEmptyMessageDelayed(1,1600);
    }

    /**
     * Message 1 clears items, sets pageIndex to 1, stops the swipe spinner, and calls initData to
     * fetch the banner, first page and text line again. The notify runs before any response
     * arrives, so the list shows empty until initListData's callback fills it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    items.clear();
                    pageIndex = 1;
                    refresh.setRefreshing(false);
                    initData(pageIndex,10);
                    if (shopAdapter != null) {
                        shopAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void moreLoadingListener() {
        // Raised before the request. initListLodeData's callback lowers it again on a non-200
        // errcode, and drops the page if a refresh has reset it to 1 in the meantime.
        pageIndex++;
        initListLodeData(pageIndex,10);
    }
}
