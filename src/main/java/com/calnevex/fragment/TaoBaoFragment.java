/*
 * Sets platform("taobao") as the fragment's arguments as soon as it is constructed.
 */
package com.calnevex.fragment;

/** The 淘宝 tab: Taobao and Tmall items (item_type 0, 1). */
public class TaoBaoFragment extends GoodsFragment {

    public TaoBaoFragment() {
        setArguments(platform("taobao"));
    }
}
