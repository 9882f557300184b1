/*
 * Pager adapter for the home tabs. The page count and titles come from the TopGroupBtnBean list,
 * and the pages come from a parallel fragment list matched by index.
 */
package com.sollano.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.sollano.bean.TopGroupBtnBean;

import java.util.List;

/**
 * 首页tablayout适配器
 */

public class TabLayoutAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<TopGroupBtnBean> dataList;

    /**
     * Both lists are kept by reference, so entry i of fragments must belong to tab i of dataList.
     * The fragment list must also be at least as long as dataList, or getItem throws.
     */
    public TabLayoutAdapter(FragmentManager fm, List<TopGroupBtnBean> dataList, List<Fragment> fragments) {
        super(fm);
        if (this.dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        } else {
            this.dataList = dataList;
        }
        this.fragments = fragments;
    }

    /**
     * 得到每个item
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 页卡标题 getPageTitle
     */
    @Override
    public CharSequence getPageTitle(int position) {
        TopGroupBtnBean bean = dataList.get(position);
        return bean.getLabel();
    }

    /**
     * 总页数
     */
    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * 销毁item
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Defers to FragmentStatePagerAdapter, which removes the page's fragment and keeps its
        // saved state for when that page is recreated.
        super.destroyItem(container, position, object);
    }
}
