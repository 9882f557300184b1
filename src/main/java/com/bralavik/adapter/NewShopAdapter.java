/*
 * Binds each NewShopBean.ItemBean to an item_super_search row: image, title, old price and coupon.
 */
package com.bralavik.adapter;

import android.content.Context;

import com.bralevo.R;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralavik.bean.NewShopBean;

import java.util.List;

/**
 * The item rows of NewShopActivity, over the caller's list.
 */
public class NewShopAdapter extends CommonAdapter<NewShopBean.ItemBean> {

    public NewShopAdapter(List<NewShopBean.ItemBean> items, Context context) {
        super(context, items, R.layout.item_super_search, false);
    }

    @Override
    public void convert(ViewHolder holder, NewShopBean.ItemBean item) {
        holder.setImageResource(context, R.id.recommend_goods_image, item.getMaster_image());
        holder.setText(R.id.recommend_goods_title, item.getTitle());
        // The old price, not a current one, fills the newprice view, formatted through shop_price.
        holder.setText(R.id.recommend_goods_newprice, context.getString(R.string.shop_price, item.getOld_price()));
        // The coupon value is formatted through shop_coupon.
        holder.setText(R.id.recommend_goods_coupons, context.getString(R.string.shop_coupon, item.getCoupon_price()));
    }
}
