/*
 * Exercises the shopping mall screen against the test backend. It starts the activity, checks the
 * title and tab labels, and waits for the first tab to load its recommended items. It also checks
 * that the item request carried the taobao platform. Then it selects the third tab, opens the
 * first goods entry there, and checks that the search and cart areas each start their own screen.
 */
package com.calnevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.R;
import com.bralavik.activity.NewSearchActivity;
import com.bralavik.activity.OrderActivity;
import com.calnevex.adapter.TabLayoutAdapter;

import org.junit.Test;

import testing.ShopScreens;
import testing.Wait;

public class ShoppingMallActivityTest extends ShopScreens {

    /**
     * Gets the fragment for tab i from the pager's TabLayoutAdapter and returns that fragment's
     * root view, which is null until the fragment has built its view.
     */
    private static View page(ViewPager pager, int i) {
        return ((TabLayoutAdapter) pager.getAdapter()).getItem(i).getView();
    }

    @Test
    public void tabsListTheirPlatformsItemsAndOpenScreens() {
        ShoppingMallActivity activity = start(ShoppingMallActivity.class, new Intent());
        assertEquals("淘商城", text(activity, R.id.center_title_text));
        TabLayout tabs = activity.findViewById(R.id.shopping_mall_tab_layout);
        assertEquals("拼多多", tabs.getTabAt(2).getText().toString());

        ViewPager pager = activity.findViewById(R.id.shopping_mall_view_pager);
        // Items arrive asynchronously from the backend, so the test polls until at least two
        // titles are bound before comparing the first two.
        Wait.until(() -> texts(page(pager, 0), R.id.recommend_goods_title).size() >= 2);
        assertEquals("[纯棉短袖T恤, 天猫超市 抽纸24包]", texts(page(pager, 0), R.id.recommend_goods_title).subList(0, 2).toString());
        assertTrue(backend.callsTo("api/items").stream().anyMatch(call -> "taobao".equals(call.form.get("platform"))));

        // Selecting the tab only creates the fragment, so the next wait first needs a non-null
        // page view and then at least one bound title.
        tabs.getTabAt(2).select();
        Wait.until(() -> page(pager, 2) != null && !texts(page(pager, 2), R.id.recommend_goods_title).isEmpty());
        assertEquals("拼多多 水果礼盒", texts(page(pager, 2), R.id.recommend_goods_title).get(0));
        ((ViewGroup) page(pager, 2).findViewById(R.id.goods_recycler)).getChildAt(0).performClick();
        // The click on the first recycler child starts the detail screen, and that intent carries
        // the item id of the first goods entry on this platform.
        Intent detail = next(activity);
        opens(GoodsDetailActivity.class, detail);
        assertEquals("3001", detail.getStringExtra("item_id"));

        opens(NewSearchActivity.class, click(activity, R.id.shopping_mall_search_layout));
        opens(OrderActivity.class, click(activity, R.id.shopping_mall_car_layout));
    }
}
