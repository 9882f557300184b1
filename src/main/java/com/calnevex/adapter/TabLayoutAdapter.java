/*
 * Serves pager pages from a fragment list and their tab titles from a TabLayoutBean list, both
 * looked up by the same position. The page count comes from the fragment list only, so the title
 * list must be at least as long or getPageTitle throws.
 */
package com.calnevex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calnevex.bean.TabLayoutBean;

import java.util.List;

public class TabLayoutAdapter extends FragmentStatePagerAdapter {
    private List<TabLayoutBean> dataList;
    private List<Fragment> mFragments;

    public TabLayoutAdapter(FragmentManager fm, List<TabLayoutBean> dataList, List<Fragment> mFragments ) {
        super(fm);
        // The field has no initializer, so it is null here and the else branch runs, keeping the
        // caller's list by reference rather than copying it.
        if (this.dataList != null){
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }else {
            this.dataList = dataList;
        }
        this.mFragments = mFragments;

    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dataList.get(position).getName();
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages instead of throwing.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
