/*
 * Sets platform("jd") as the fragment's arguments as soon as it is constructed.
 */
package com.calnevex.fragment;

/** The 京东 tab: JD items (item_type 2). */
public class JingDongFragment extends GoodsFragment {

    public JingDongFragment() {
        setArguments(platform("jd"));
    }
}
