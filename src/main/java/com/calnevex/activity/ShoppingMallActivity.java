/*
 * Shows a shopping mall screen with a search entry, a cart entry that opens the order screen, and
 * three tabs whose pages are fragments in a ViewPager. onCreate inflates the layout, then initView
 * looks up the views, setListener attaches click handling and initData builds the tabs. That order
 * matters because setListener and setTabLayout both use views that initView assigns. Tab titles
 * and fragments are kept in two lists whose matching indexes pair each title with its page.
 */
package com.calnevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.calnevex.adapter.TabLayoutAdapter;
import com.calnevex.bean.TabLayoutBean;
import com.calnevex.fragment.JingDongFragment;
import com.calnevex.fragment.PinDuoDuoFragment;
import com.calnevex.fragment.TaoBaoFragment;
import com.bralavik.activity.NewSearchActivity;
import com.bralavik.activity.OrderActivity;

import java.util.ArrayList;
import java.util.List;

/*
 *  购物商城
 */
public class ShoppingMallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both layouts are made visible in initView and share this activity as click listener; onClick
     * tells them apart by reference.
     */
    private LinearLayout search_layout,car_layout;
    private ImageView car_image;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Entry i holds the label for the fragment at index i of the list built in setTabLayout.
     */
    private List<TabLayoutBean> titleList = new ArrayList<>();
    private TabLayoutAdapter tablayoutAdapter;

    private TaoBaoFragment taoBaoFragment;
    private JingDongFragment jingDongFragment;
    private PinDuoDuoFragment pinDuoDuoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall);
        // Must come before setListener, which dereferences the views assigned here.
        initView();
        setListener();
        initData();
    }

    private void initView(){
        setNewCenterTitle(getString(R.string.bottom_two_name));

        search_layout = findView(R.id.shopping_mall_search_layout);
        search_layout.setVisibility(View.VISIBLE);
        car_layout = findView(R.id.shopping_mall_car_layout);
        car_layout.setVisibility(View.VISIBLE);
        car_image = findView(R.id.shopping_mall_car_image);

        tabLayout = findView(R.id.shopping_mall_tab_layout);
        viewPager = findView(R.id.shopping_mall_view_pager);
    }

    private void setListener(){
        search_layout.setOnClickListener(this);
        car_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compared by identity with the views found in initView; a click on any other view starts
        // nothing.
        if (v == search_layout){
            startActivity(new Intent(context, NewSearchActivity.class));
        }
        if (v == car_layout){
            startActivity(new Intent(context, OrderActivity.class));
        }
    }

    private void initData(){
        setTabLayout();
    }

    private void setTabLayout(){
        // Cleared first so that a repeated call does not append a second set of titles.
        titleList.clear();
        String[] title = {"淘宝", "京东", "拼多多"};
        // Builds one bean per label in order, so the tab order is the order of the title array.
        for (int i = 0; i <title.length ; i++) {
            TabLayoutBean bean = new TabLayoutBean();
            bean.setName(title[i]);
            titleList.add(bean);
        }
        taoBaoFragment = new TaoBaoFragment();
        jingDongFragment = new JingDongFragment();
        pinDuoDuoFragment = new PinDuoDuoFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(taoBaoFragment);
        fragments.add(jingDongFragment);
        fragments.add(pinDuoDuoFragment);

        tablayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(),titleList,fragments);
        // Keeps one page on each side alive, so with three tabs and the middle tab selected all
        // three fragments stay created.
        viewPager.setOffscreenPageLimit(1);//设置预加载
        viewPager.setAdapter(tablayoutAdapter);
        // Tab labels are read from the adapter's getPageTitle, so they come from titleList in the
        // same order as the fragments.
        tabLayout.setupWithViewPager(viewPager);//将viewpager和TabLayout关联
        viewPager.setCurrentItem(0);
        tablayoutAdapter.notifyDataSetChanged();
    }
}
