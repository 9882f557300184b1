package com.bralavik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.bralevo.R;
import com.bralevo.activity.WebViewActivity;
import com.calnevex.activity.GoodsDetailActivity;

import org.junit.Test;

import testing.ShopScreens;
import testing.Wait;

public class OrderActivityTest extends ShopScreens {

    @Test
    public void listsOrdersAndOpensTaobaoPages() {
        OrderActivity activity = start(OrderActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.shop_lv);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("10", backend.callsTo("api/orders").get(0).form.get("pagesize"));
        assertEquals("京东自营 电饭煲", texts(list, R.id.order_title).get(1));
        assertEquals("2025-01-01", texts(list, R.id.order_time).get(0));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = next(activity);
        opens(GoodsDetailActivity.class, detail);
        assertEquals("2001", detail.getStringExtra("item_id"));

        Intent web = click(activity, R.id.order_list_layout);
        opens(WebViewActivity.class, web);
        assertEquals("https://h5.m.taobao.com/mlapp/olist.html", web.getStringExtra("url"));

        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(activity.getPackageManager()).installPackage(taobao);
        assertEquals("taobao://h5.m.taobao.com/mlapp/cart.html", click(activity, R.id.order_car_layout).getDataString());
    }
}
