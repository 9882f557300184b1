/*
 * Binds ItemsBean rows of the search grid to item_super_search: the image via Glide, the title, a
 * source icon and price label chosen by item type, the old price and the coupon amount.
 */
package com.zaldenor.activity;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralevo.R;
import com.bralavik.bean.ItemsBean;

import java.util.List;

public class ZaldeNorAdapter extends BaseQuickAdapter<ItemsBean, BaseViewHolder> {

    public ZaldeNorAdapter(@Nullable List<ItemsBean> data) {
        super(R.layout.item_super_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemsBean item) {
        try {
            // Glide loads master_image asynchronously into the row's image view.
            Glide.with(mContext).load(item.getMaster_image()).into((ImageView) helper.getView(R.id.recommend_goods_image));
            helper.setText(R.id.recommend_goods_title, item.getTitle());

            String pricePrefix = "淘宝价";
            int itemTypeIcon = R.drawable.shop_tao;
            // Types "0" to "3" pick a label and icon; any other value, including null, keeps the
            // type "0" defaults set above.
            if ("0".equals(item.getItem_type())) { //按商品来源设置图标和价格前缀
                pricePrefix = "淘宝价";
                itemTypeIcon = R.drawable.shop_tao;
            } else if ("1".equals(item.getItem_type())) {
                pricePrefix = "天猫价";
                itemTypeIcon = R.drawable.shop_cat;
            } else if ("2".equals(item.getItem_type())) {
                pricePrefix = "京东价";
                itemTypeIcon = R.drawable.shop_jd;
            } else if ("3".equals(item.getItem_type())) {
                pricePrefix = "拼多多价";
                itemTypeIcon = R.drawable.shop_pdd;
            }

            helper.setImageResource(R.id.iv_type, itemTypeIcon);
            // The label stays plain and the old price is wrapped in a red font tag, so
            // Html.fromHtml returns styled text with only the price in red.
            helper.setText(R.id.recommend_goods_newprice, Html.fromHtml(pricePrefix + "<font color=#FF1C2C> ￥" + item.getOld_price() + "</font>"));

            helper.setText(R.id.recommend_goods_coupons, "￥" + item.getCoupon_price());
            // The same coupon price fills two views with different wording.
            helper.setText(R.id.recommend_goods_coupons_price, "可抵扣￥" + item.getCoupon_price());
        } catch (Exception e) {
            // Any exception while binding is printed, and the row keeps whatever was set before
            // it.
            e.printStackTrace();
        }
    }
}
