/*
 * Posts the item_id extra to the item endpoint as soon as the screen is created and fills the
 * views when the reply's errcode is 200; any other code shows the reply's message in a toast and
 * leaves the views unfilled. The reply is read as an HttpResultNew whose data is an ItemsBean.
 */
package com.calnevex.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.util.ToastUtil;
import com.bralavik.bean.ItemsBean;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

/**
 * The item of the extra "item_id" (/api/item): image, title, platform, price and coupon.
 */
public class GoodsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        setNewBack();
        setNewTitle(getString(R.string.shop_goods_detail));
        Map<String, Object> params = new HashMap<>();
        // A missing extra puts null into the request parameters.
        params.put("item_id", getIntent().getStringExtra("item_id"));
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), "https://shop.example/api/item",
                params, this, ItemsBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        HttpResultNew result = (HttpResultNew) model;
                        if (result.getErrcode() == 200) {
                            show((ItemsBean) result.getData());
                        } else {
                            ToastUtil.show(result.getMsg());
                        }
                    }
                }, 1, true);
    }

    private void show(ItemsBean item) {
        // Glide.with(this) ties the image load to this activity's lifecycle.
        Glide.with(this).load(item.getMaster_image()).into((ImageView) findView(R.id.goods_detail_image));
        ((TextView) findView(R.id.goods_detail_title)).setText(item.getTitle());
        // item_type must be a decimal index into shop_platforms, as any other value throws when
        // parsed or indexed; prices are set through the format strings shop_price and shop_coupon.
        String[] platforms = getResources().getStringArray(R.array.shop_platforms);
        ((TextView) findView(R.id.goods_detail_platform)).setText(platforms[Integer.parseInt(item.getItem_type())]);
        ((TextView) findView(R.id.goods_detail_price)).setText(getString(R.string.shop_price, item.getOld_price()));
        ((TextView) findView(R.id.goods_detail_coupon)).setText(getString(R.string.shop_coupon, item.getCoupon_price()));
    }
}
