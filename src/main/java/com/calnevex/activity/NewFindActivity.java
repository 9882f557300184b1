/*
 * Builds a discovery screen from the cached user info: a banner pager of image URLs, a scrolling
 * bulletin, a grid of server-defined modules, and a fixed four-item grid of web shortcuts.
 * onCreate runs initView, then initData, which creates both adapters before bindData fills their
 * backing lists and calls notifyDataSetChanged on them. A receiver registered in initView reruns
 * bindData whenever "update_login_data" is broadcast, and onDestroy unregisters it. A module tap
 * branches on the module's moduleselect string to open a web page, another screen, the dialer or a
 * share chooser.
 */
package com.calnevex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.BusinessListActivity;
import com.bralevo.activity.CallActivity;
import com.bralevo.activity.FindMoreActivity;
import com.bralevo.activity.LotteryActivity;
import com.bralevo.activity.RechargeActivity;
import com.bralevo.activity.SettingsTabActivity;
import com.bralevo.activity.VipActivity;
import com.bralevo.activity.WebViewActivity;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.Banner;
import com.bralevo.data.bean.Module;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.view.MyText;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.calnevex.bean.MyLifeBean;

import java.util.ArrayList;
import java.util.List;

public class NewFindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sized in initView to the full screen width and a third of the screen height. Image cycling
     * is started in onResume and bindData, and pushImageCycle is called in onStop.
     */
    private MyViewPagerBanners myViewPagerBanners;
    private MyText myText;
    private MyGridView gridView;
    private MyGridView myLifeGridView;

    /**
     * Both adapters are built over the two lists below, and they keep holding those same list
     * objects. bindData therefore clears and refills the lists in place rather than assigning new
     * ones.
     */
    private CommonAdapter<Module> gridAdapter;
    private CommonAdapter<MyLifeBean> myLifeGridAdapter;

    private List<Module> gridListData = new ArrayList<>();
    private List<MyLifeBean> myLifeGridListData = new ArrayList<>();

    /**
     * Parallel arrays: title i pairs with image i. The click switch in initMyLifeGridAdapter maps
     * positions 0 to 3 to one fixed URL each, so reordering either array means reordering the
     * other array and the switch too.
     */
    private String[] myLifeTitles = {"饿了么", "百度糯米", "京东", "美团"};
    private int[] myLifeImages = {R.mipmap.new_find_eleme, R.mipmap.new_find_baidunuomi, R.mipmap.new_find_jingdong, R.mipmap.new_find_meituan};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_find);
        initView();
        setListener();
        initData();
    }

    private void initView() {

        // Registered once per creation and unregistered in onDestroy. An update broadcast that
        // arrives while the screen is stopped but not destroyed still reruns bindData.
        registerReceiver(updateBroadcastReceiver, new IntentFilter("update_login_data"));

        //标题
        setNewCenterTitle(getString(R.string.bottom_four_name));

        myViewPagerBanners = (MyViewPagerBanners) findView(R.id.new_find_banner);
        // Copies the pager's current params and then overrides only width and height. For example,
        // a 1080x1920 screen gives a banner of 1080x640.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(myViewPagerBanners.getLayoutParams());
        layoutParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        layoutParams.height = GlobalData.getInstance().screenData.getScreenHeight() / 3;
        myViewPagerBanners.setLayoutParams(layoutParams);

        myText = (MyText) findView(R.id.new_find_text);

        gridView = (MyGridView) findView(R.id.new_find_grid_view);
        gridView.setFocusable(false);

        myLifeGridView = (MyGridView) findView(R.id.new_find_my_life_grid_view);
        myLifeGridView.setFocusable(false);
    }

    private void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Order matters here: bindData notifies gridAdapter and myLifeGridAdapter, so both must exist
     * before it runs.
     */
    private void initData() {

        initGridAdapter();
        initMyLifeGridAdapter();

        bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the cycle each time the screen becomes visible again after onStop.
        myViewPagerBanners.startImageCycle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        myViewPagerBanners.pushImageCycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registerReceiver call in initView.
        unregisterReceiver(updateBroadcastReceiver);
    }

    private void bindData() {

        // Banner icon URLs are collected in cache order. The pager position therefore equals the
        // index into the cached banner list, which onImageClick relies on.
        List<String> dataList = new ArrayList<>();
        for (Banner banner : UserDataCache.getSingle().getUserInfo().banner) {
            dataList.add(banner.ico);
        }

        myViewPagerBanners.startImageCycle();
        myViewPagerBanners.setImageResources(dataList, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                Intent in = new Intent(context, WebViewActivity.class);
                in.putExtra("title", "商家推荐");
                // Reads the cache again at click time and uses the pager position as the index
                // into the banner list.
                in.putExtra("url", UserDataCache.getSingle().getUserInfo().banner.get(position).url);
                startActivity(in);
            }
        });

        // The text is set before init and startScroll, so scrolling starts over the current
        // bulletin.
        myText.setText(UserDataCache.getSingle().getUserInfo().app.bulletin);
        myText.init(context.getWindowManager());
        myText.startScroll();

        // Clearing before addAll keeps repeated bindData calls, one per update broadcast, from
        // stacking duplicate modules.
        gridListData.clear();
        gridListData.addAll(UserDataCache.getSingle().getUserInfo().module);
        gridAdapter.notifyDataSetChanged();

        // Rebuilt on every call. Clearing first means the list always ends with exactly the four
        // entries from the arrays.
        myLifeGridListData.clear();
        for(int i = 0; i < myLifeImages.length; i++){
            MyLifeBean myLifeBean = new MyLifeBean();
            myLifeBean.setImg(myLifeImages[i]);
            myLifeBean.setName(myLifeTitles[i]);
            myLifeGridListData.add(myLifeBean);
        }
        myLifeGridAdapter.notifyDataSetChanged();
    }

    /**
     * 加载Grid View Adapter
     */
    private void initGridAdapter() {

        // Only the three-argument convert fills a cell: image from module.img and label from
        // module.name. The two-argument overload does nothing.
        gridAdapter = new CommonAdapter<Module>(context, gridListData, R.layout.item_new_find_grid_view, true) {
            @Override
            public void convert(ViewHolder holder, Module module, int position) {
                super.convert(holder, module, position);

                holder.setImageResource(context, R.id.new_find_image, module.img);
                holder.setText(R.id.new_find_text, module.name);
            }

            @Override
            public void convert(ViewHolder holder, Module t) {

            }
        };
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The module comes from the cache by grid position, not from gridListData. The two
                // agree as long as bindData has copied the current cached list.
                Module module = UserDataCache.getSingle().getUserInfo().module.get(position);

                String moduleselect = module.moduleselect;

                String rawAccount = UserDataCache.getSingle().getAccount();
                // Encoded once per tap, but only the cdr and feedescribe branches use it.
                String account = EncryptionUtil.bralevoEncode(rawAccount);

                // Comparisons ignore case. equalsIgnoreCase returns false for null, so a null or
                // unrecognized moduleselect matches no branch and the tap does nothing.
                if ("url".equalsIgnoreCase(moduleselect)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", module.name);
                    intent.putExtra("url", module.url);
                    startActivity(intent);
                } else if ("voucher".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(context, RechargeActivity.class));
                } else if ("voucherweb".equalsIgnoreCase(moduleselect)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", module.name);
                    intent.putExtra("url", UserDataCache.getSingle().getUserInfo().app.client_pay_url);
                    startActivity(intent);
                } else if ("balance".equalsIgnoreCase(moduleselect)) {
                    CallActivity.showBalance(context);
                } else if ("lottery".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(context, LotteryActivity.class));
                } else if ("shoponline".equalsIgnoreCase(moduleselect)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", module.name);
                    String client_shop_url = UserDataCache.getSingle().getUserInfo().app.client_shop_url;
                    // TextUtils.isEmpty is true for both null and "", so either case falls back to
                    // the module's own url.
                    intent.putExtra("url", TextUtils.isEmpty(client_shop_url) ? module.url : client_shop_url);
                    startActivity(intent);
                } else if ("hotcall".equalsIgnoreCase(moduleselect)) {
                    Intent intent = new Intent();
                    // ACTION_DIAL opens the dialer with the hotline number filled in. It does not
                    // place the call.
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + UserDataCache.getSingle().getUserInfo().app.hotcall));
                    startActivity(intent);
                } else if ("brilliantrec".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(context, FindMoreActivity.class));
                } else if ("adminlogin".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(context, ManagerStoreLoginActivity.class));
                } else if ("cdr".equalsIgnoreCase(moduleselect)) {
                    //通话记录
                    Intent intent = new Intent(context, WebViewActivity.class);

                    // The signature is the MD5 of "account,uniqueSign,mainManagerKey" joined with
                    // commas. The same device sign and account also go into the URL as path
                    // segments.
                    String sign = EncryptionUtil.md5Encode(account + "," + GlobalData.getInstance().deviceData.getUniqueSign() + "," + GlobalData.getInstance().appInfoUtil.getMain_manager_key());

                    // Yields domain +
                    // "sync/cdr/k/<uniqueSign>/username/<account>/aid/<appId>/sign/<md5>". The
                    // domain is joined directly to "sync/", with no separator added.
                    String strUrl = HttpRequest.getSingle().getApiDomain() + "sync/cdr/" +
                            "k/" + GlobalData.getInstance().deviceData.getUniqueSign() +
                            "/username/" + account +
                            "/aid/" + GlobalData.getInstance().appInfoUtil.getAppId() +
                            "/sign/" + sign;

                    intent.putExtra("title", module.name);
                    intent.putExtra("url", strUrl);
                    startActivity(intent);
                } else if ("openvip".equalsIgnoreCase(moduleselect)) {
                    //开通会员
                    Intent intent = new Intent(context, VipActivity.class);
                    startActivity(intent);
                } else if ("friendrecommend".equalsIgnoreCase(moduleselect)) {
                    //好友推荐
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // 以纯文本格式显示
                    intent.setType("text/plain");
                    // 加入主题
                    intent.putExtra(Intent.EXTRA_SUBJECT, "好友推荐");
                    // 加入内容
                    intent.putExtra(Intent.EXTRA_TEXT, UserDataCache.getSingle().getUserInfo().app.recommend_msg);
                    // The chooser below wraps this intent, so the user picks a sharing app each
                    // time instead of a default being reused.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "推荐好友"));
                } else if ("feedescribe".equalsIgnoreCase(moduleselect)) {

                    Intent intent = new Intent(context, WebViewActivity.class);

                    // Same pattern as the cdr branch, except the third part of the signed string
                    // is the app key rather than the main manager key.
                    String sign = EncryptionUtil.md5Encode(account + "," + GlobalData.getInstance().deviceData.getUniqueSign() + "," + GlobalData.getInstance().appInfoUtil.getAppKey());


                    // Yields domain + "sm/index/k/<uniqueSign>/u/<account>/sign/<md5>".
                    String strUrl = HttpRequest.getSingle().getApiDomain() + "sm/index" +
                            "/k/" + GlobalData.getInstance().deviceData.getUniqueSign() +
                            "/u/" + account + "/sign/" + sign;

                    intent.putExtra("title", module.name);
                    intent.putExtra("url", strUrl);
                    startActivity(intent);
                } else if ("feedback".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(context, FeedBackActivity.class));
                } else if ("setwhere".equalsIgnoreCase(moduleselect)) {
                    SettingsTabActivity.showUpdateAreaCode(context);
                } else if ("mzacctnear".equalsIgnoreCase(moduleselect)) {
                    Intent intent = new Intent(context, BusinessListActivity.class);
                    // The type is passed as the string "0", not as an int.
                    intent.putExtra(BusinessListActivity.KEY_TYPE, "0");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化MyLifeGridAdapter
     */
    private void initMyLifeGridAdapter() {

        // Images are drawable resource ids loaded through Glide.with(Activity), which ties each
        // request to this activity's lifecycle. As in the module grid, the two-argument convert
        // does nothing.
        myLifeGridAdapter = new CommonAdapter<MyLifeBean>(context, myLifeGridListData, R.layout.item_new_find_grid_view, true) {
            @Override
            public void convert(ViewHolder holder, MyLifeBean t, int position) {
                super.convert(holder, t, position);

                Glide.with((Activity)context).load(t.getImg()).into((ImageView)holder.getView(R.id.new_find_image));
                holder.setText(R.id.new_find_text, t.getName());
            }

            @Override
            public void convert(ViewHolder holder, MyLifeBean myLifeBean) {

            }
        };

        myLifeGridView.setAdapter(myLifeGridAdapter);
        myLifeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 0 to 3 are handled. Any other position falls through with no
                // action.
                switch (position){
                    case 0:
                        //饿了么
                        Intent intent0 = new Intent(context, WebViewActivity.class);
                        // The page title comes from the list entry at the same position, so it
                        // follows the order of myLifeTitles.
                        intent0.putExtra("title", myLifeGridListData.get(position).getName());
                        intent0.putExtra("url", "https://h5.ele.me");
                        startActivity(intent0);
                        break;
                    case 1:
                        //百度糯米
                        Intent intent1 = new Intent(context, WebViewActivity.class);
                        intent1.putExtra("title", myLifeGridListData.get(position).getName());
                        intent1.putExtra("url", "https://www.nuomi.com");
                        startActivity(intent1);
                        break;
                    case 2:
                        //京东
                        Intent intent2 = new Intent(context, WebViewActivity.class);
                        intent2.putExtra("title", myLifeGridListData.get(position).getName());
                        intent2.putExtra("url", "https://www.jd.com");
                        startActivity(intent2);
                        break;
                    case 3:
                        //美团
                        Intent intent3 = new Intent(context, WebViewActivity.class);
                        intent3.putExtra("title", myLifeGridListData.get(position).getName());
                        intent3.putExtra("url", "https://www.meituan.com");
                        startActivity(intent3);
                        break;
                }
            }
        });
    }

    /**
     * 广播接受并更新数据
     */
    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only this action, so this check re-confirms it before rebinding.
            if ("update_login_data".equals(action)) {
                // A receiver registered without a Handler runs onReceive on the main thread, so
                // bindData can touch views directly here.
                bindData();
            }
        }
    };
}
