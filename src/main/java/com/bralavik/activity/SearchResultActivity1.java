package com.bralavik.activity;

import com.calnevex.activity.GoodsListActivity;

/** NewShopActivity's category results: GoodsListActivity over the extras "tag" and "name". */
public class SearchResultActivity1 extends GoodsListActivity {
}
