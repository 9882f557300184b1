/*
 * Checks the order list screen against the seeded backend. It covers the first load, tapping an
 * order, the Taobao order and cart links, and retrying a load-more that failed.
 */
package com.bralavik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bralevo.R;
import com.bralevo.activity.WebViewActivity;
import com.bralavik.view.RefreshListView;
import com.calnevex.activity.GoodsDetailActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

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
        // Row 1, the 京东自营 order, opens its goods detail with item_id 2001.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = next(activity);
        opens(GoodsDetailActivity.class, detail);
        assertEquals("2001", detail.getStringExtra("item_id"));

        // Before any Taobao app is installed, the order-list link opens the mobile web page in
        // WebViewActivity.
        Intent web = click(activity, R.id.order_list_layout);
        opens(WebViewActivity.class, web);
        assertEquals("https://h5.m.taobao.com/mlapp/olist.html", web.getStringExtra("url"));

        // Once the package manager reports com.taobao.taobao, the cart link becomes a
        // taobao-scheme uri instead of a web page.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(activity.getPackageManager()).installPackage(taobao);
        assertEquals("taobao://h5.m.taobao.com/mlapp/cart.html", click(activity, R.id.order_car_layout).getDataString());
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() {
        // Pads the seeded orders to 12 by repeating the first one, so rows remain past the first
        // page and load-more has something to fetch.
        JsonArray orders = backend.seed("shop").getAsJsonArray("orders");
        while (orders.size() < 12) {
            orders.add(orders.get(0));
        }
        OrderActivity activity = start(OrderActivity.class, new Intent());
        RefreshListView list = activity.findViewById(R.id.shop_lv);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        // From here on, every orders request fails with 500 and the message 服务器繁忙, which the
        // screen shows as a toast.
        backend.on("api/orders", form -> Backend.failNew(500, "服务器繁忙"));
        // Each pass scrolls near the end, runs the main looper for 50 ms, then reports an idle
        // scroll to fire load-more. It waits for the error toast and clears it, so the next pass
        // must see a fresh toast. The call count rises by one per pass: 2, then 3.
        for (int calls = 2; calls <= 3; calls++) {
            list.setSelection(list.getCount() - 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitForToast("服务器繁忙");
            ShadowToast.reset();
            assertEquals(calls, backend.callsTo("api/orders").size());
        }
        // The third call, at index 2, still asks for page 2, so the failed attempt did not advance
        // the page number.
        assertEquals("2", backend.callsTo("api/orders").get(2).form.get("page"));
    }
}
