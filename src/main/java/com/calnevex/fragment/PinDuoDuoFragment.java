/*
 * Sets platform("pdd") as the fragment's arguments as soon as it is constructed.
 */
package com.calnevex.fragment;

/** The 拼多多 tab: Pinduoduo items (item_type 3). */
public class PinDuoDuoFragment extends GoodsFragment {

    public PinDuoDuoFragment() {
        setArguments(platform("pdd"));
    }
}
