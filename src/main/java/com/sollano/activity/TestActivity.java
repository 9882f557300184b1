/*
 * Sets up a screen from activity_test that holds a TabLayout and a ViewPager, and adds three fixed
 * text tabs to the TabLayout.
 */
package com.sollano.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.bralevo.R;
import com.sollano.adapter.TabLayoutAdapter;
import com.sollano.bean.TopGroupBtnBean;
import com.sollano.fragment.TestOneFragment;
import com.sollano.fragment.TestTwoFragment;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {

    private TabLayout mTabLayout;

    private ViewPager viewPager;

    private TabLayoutAdapter tablayoutAdapter;

    private List<TopGroupBtnBean> titleList = new ArrayList<>();

    private TestOneFragment testOneFragment;

    private TestTwoFragment testTwoFragment;

    String[] titles = new String[]{"店铺收藏","商品收藏1","店铺收藏2","店铺收藏3","店铺收藏4","店铺收藏5"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViewPager inflates the layout and finds the views, so it must run before the tabs
        // are added; mTabLayout is null until then.
        initViewPager();

        mTabLayout.addTab(mTabLayout.newTab().setText("首页"));
        mTabLayout.addTab(mTabLayout.newTab().setText("分类"));
        mTabLayout.addTab(mTabLayout.newTab().setText("设置"));

    }

    private void initViewPager() {
        // The content view is set here rather than in onCreate, so the findViewById calls below
        // search activity_test.
        setContentView(R.layout.activity_test);
        mTabLayout = (TabLayout) findViewById(R.id.test_tablayout);
        viewPager = (ViewPager) findViewById(R.id.test_viewpager);
    }

}
