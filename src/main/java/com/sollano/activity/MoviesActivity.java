/*
 * Movie home screen. On creation it shows a progress dialog and posts the cached account name to
 * the getmain endpoint. From the response it stores a list of URLs not to load, a base64 play
 * image and a list of page JS entries in preferences under the keys notLoadList, getPlayImgBase64
 * and pageJsList. It then builds the tabs from top_group_btn: the first tab holds a
 * MoviesMainFragment given the whole response, and each later tab holds a MoviesItemFragment given
 * that tab's url. The two header layouts open the play-record and recharge screens.
 */
package com.sollano.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.bralevo.R;
import com.bralevo.activity.view.CustomProgressDialog;
import com.bralevo.data.cache.UserDataCache;
import com.sollano.adapter.TabLayoutAdapter;
import com.sollano.bean.GetMainBean;
import com.sollano.bean.PageJsBean;
import com.sollano.bean.TopGroupBtnBean;
import com.sollano.bean.UrlListNotLoadBean;
import com.sollano.fragment.MoviesItemFragment;
import com.sollano.fragment.MoviesMainFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 影视界面
 */

public class MoviesActivity extends FragmentActivity implements View.OnClickListener {

    private TextView titleView;//标题
    private LinearLayout log_layout; //播放记录
    private LinearLayout recharge_layout; //充值中心
    private TabLayout tabLayout; //滑动标题
    private ViewPager viewPager; //滑动
    /**
     * Created once a response arrives; until then the ViewPager has no adapter.
     */
    private TabLayoutAdapter tablayoutAdapter; //适配器

    /**
     * Label-only copies of the server's tab entries, passed to the adapter as page titles; cleared
     * and rebuilt on each call to addTabLayoutData.
     */
    private List<TopGroupBtnBean> titleList = new ArrayList<>();
    /**
     * Mirrors the last response's not-load list; it is serialized to JSON with Gson for the
     * notLoadList preference.
     */
    private List<UrlListNotLoadBean> notLoadList = new ArrayList<>();//不加载的地址列表

    /**
     * Kept only when the response carries a non-empty value; an empty value leaves both this field
     * and the stored preference as they were.
     */
    private String getPlayImgBase64 = "";

    private MoviesMainFragment moviesMainFragment;//首页
    private MoviesItemFragment moviesItemFragment;//其他列表

    private CustomProgressDialog dialog;
    /**
     * Same pattern as notLoadList, but stored under the pageJsList key.
     */
    private List<PageJsBean> pageJsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_movies);
        // The dialog is created before initDatas, because requestGetMain shows it before sending
        // the request.
        dialog = CustomProgressDialog.createDialog(this);
        initViews();
        setListener();
        initDatas();
    }

    private void initViews() {
        titleView = findView(R.id.center_title_text);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("影视");
        log_layout = findView(R.id.movies_log_layout);
        log_layout.setVisibility(View.VISIBLE);
        recharge_layout = findView(R.id.movies_recharge_layout);
        recharge_layout.setVisibility(View.VISIBLE);
        tabLayout = findView(R.id.movies_tablayout);
        viewPager = findView(R.id.movies_viewpager);
    }

    private void setListener() {
        log_layout.setOnClickListener(this);
        recharge_layout.setOnClickListener(this);
    }

    /**
     * The account is read from the shared UserDataCache singleton and sent as n_username.
     */
    private void initDatas() {
        String userName = UserDataCache.getSingle().getAccount();
        requestGetMain(userName);
    }

    @Override
    public void onClick(View view) {
        if (view == log_layout) {
            startActivity(new Intent(this, PlayRecordActivity.class));
        }
        if (view == recharge_layout) {
            startActivity(new Intent(this, PlayRechargeActivity.class));
        }
    }

    /**
     * Set in the response callback before addTabLayoutData is called, because the first tab's
     * fragment receives this object.
     */
    private GetMainBean getMainBean;

    /**
     * Example: three entries produce one MoviesMainFragment for index 0 and two
     * MoviesItemFragments for indexes 1 and 2; titleList and listFragment stay index-aligned, so
     * title i belongs to fragment i.
     */
    private void addTabLayoutData(List<TopGroupBtnBean> mainTypeBeanList) {
        titleList.clear();
        List<Fragment> listFragment = new ArrayList<>();
        // Only the first entry's url is ignored; its page is built from getMainBean instead.
        for (int i = 0; i < mainTypeBeanList.size(); i++) {
            TopGroupBtnBean bean = new TopGroupBtnBean();
            bean.setLabel(mainTypeBeanList.get(i).getLabel());
            titleList.add(bean);
            tabLayout.addTab(tabLayout.newTab().setText(mainTypeBeanList.get(i).getLabel()));
            // moviesMainFragment holds the first tab's fragment, while moviesItemFragment ends up
            // referring only to the last item fragment created in this loop.
            if (i == 0) {
                moviesMainFragment = new MoviesMainFragment();
                moviesMainFragment.transmitDatas(getMainBean);
                listFragment.add(moviesMainFragment);
            } else {
                // Each item fragment receives a single-entry map holding the url of its tab entry.
                moviesItemFragment = new MoviesItemFragment();
                Map<String, Object> datas = new HashMap<>();
                datas.put("url", mainTypeBeanList.get(i).getUrl());
                moviesItemFragment.transmitData(datas);
                listFragment.add(moviesItemFragment);
            }
        }

        // The adapter takes the same title and fragment lists that were built in the loop above.
        tablayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), titleList, listFragment);
        // Keeps one page on each side of the current page alive, so neighbouring fragments are not
        // recreated when swiping one page at a time.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(tablayoutAdapter);
        // Links the tab strip to the pager, so selecting a tab changes the page and swiping
        // changes the selected tab.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tablayoutAdapter.notifyDataSetChanged();
    }

    //获取数据
    private void requestGetMain(String userName) {
        // Shown before the request and dismissed in the callback once an HttpResultNew arrives,
        // whatever its status.
        if (dialog != null) {
            dialog.show();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("n_username", userName);
        // Signed with movies_id and movies_key, with the body parsed into GetMainBean.
        HttpUtils.posts(getString(R.string.movies_id), getString(R.string.movies_key),
                "http://api.example:8082/api/getmain", map, this,
                GetMainBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel iBaseModel) {
                        if (iBaseModel instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) iBaseModel;
                            // The dialog is dismissed before the what and errcode checks, so it
                            // closes on failures as well.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    if (hrn.getData() != null) {
                                        getMainBean = (GetMainBean) hrn.getData();
                                        // The in-memory list is cleared on every successful
                                        // response, but the preference is rewritten only when the
                                        // new list is non-empty, so an empty list leaves the
                                        // previously stored JSON in place.
                                        notLoadList.clear();
                                        // The null check comes first so that size() is never
                                        // called on a missing list.
                                        if (getMainBean.getUrl_list_notload() != null && getMainBean.getUrl_list_notload().size() > 0) {
                                            notLoadList.addAll(getMainBean.getUrl_list_notload());
                                            PreferenceUtils.setPrefString(MoviesActivity.this, "notLoadList",
                                                    new Gson().toJson(notLoadList));
                                        }
                                        // isEmpty treats both null and "" as absent.
                                        if (!TextUtils.isEmpty(getMainBean.getPlay_img_base64())) {
                                            getPlayImgBase64 = getMainBean.getPlay_img_base64();
                                            PreferenceUtils.setPrefString(MoviesActivity.this,
                                                    "getPlayImgBase64", getPlayImgBase64);
                                        }

                                        // Same rule as notLoadList: it is always cleared, but
                                        // stored only when the list is non-empty.
                                        pageJsList.clear();
                                        if (getMainBean.getPage_js() != null && getMainBean.getPage_js().size()>0){
                                            pageJsList.addAll(getMainBean.getPage_js());
                                            PreferenceUtils.setPrefString(MoviesActivity.this,"pageJsList",
                                                 new Gson().toJson(pageJsList));
                                        }

                                        // With no top_group_btn entries no tabs are built, and the
                                        // pager stays without an adapter.
                                        if (getMainBean.getTop_group_btn() != null && getMainBean.getTop_group_btn().size() > 0) {
                                            addTabLayoutData(getMainBean.getTop_group_btn());
                                        }
                                    }
                                } else {
                                    Toast.makeText(MoviesActivity.this, hrn.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    /**
     * An unchecked generic cast whose type is taken from the assignment target; if the view has a
     * different type, ClassCastException is thrown at the assignment.
     */
    protected <V> V findView(int id) {
        return (V) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception thrown while dismissing is printed and swallowed, so activity teardown
        // still completes.
        try {
            dialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
