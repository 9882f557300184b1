/*
 * Tests the shop home screen through ShopScreens helpers: the first page of 12 items and the
 * banner, item and shortcut navigation, the refresh, and paging by scroll. open() starts the
 * screen and waits for the first page, so every test begins with 12 items listed. Opened screens
 * are compared by target class name and tag extra.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bralevo.R;
import com.bralevo.lib.BaseApplication;
import com.bralavik.activity.OrderActivity;
import com.bralavik.activity.SearchActivity;
import com.bralavik.view.RefreshListView;
import com.calnevex.activity.GoodsDetailActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;
import testing.ShopScreens;
import testing.Wait;

public class TaoShopActivityTest extends ShopScreens {

    private TaoShopActivity activity;
    private RefreshListView list;

    private void open() {
        activity = start(TaoShopActivity.class, new Intent());
        list = activity.findViewById(R.id.shop_lv);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
    }

    /**
     * Clicks the view and returns "target class:tag"; the tag reads "null" when no tag extra is
     * sent.
     */
    private String opened(int id) {
        Intent intent = click(activity, id);
        return target(intent) + ":" + intent.getStringExtra("tag");
    }

    @Test
    public void showsLedItemsAndOpensScreensAndReloads() {
        // The banner text comes from the stored user info JSON, so it is set before the screen
        // starts.
        PreferenceUtils.setPrefString(BaseApplication.appContext, "userInfo", "{\"led\":\"双十一全场包邮\"}");
        open();
        // The screen publishes itself in a static field that refreshData is later called through.
        assertSame(activity, TaoShopActivity.taoShopActivity);
        assertEquals("双十一全场包邮", text(activity, R.id.ad_text));
        assertEquals("纯棉短袖T恤", texts(list, R.id.recommend_goods_title).get(0));
        // Position 1 opens item "1001".
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("1001", next(activity).getStringExtra("item_id"));

        assertEquals("com.bralavik.activity.SearchResultActivity1:chosen", opened(R.id.jinxuan));
        assertEquals("com.bralavik.activity.SearchResultActivity1:9k9", opened(R.id.night));
        assertEquals(SearchActivity.class.getName() + ":null", opened(R.id.new_shop_search));
        assertEquals(OrderActivity.class.getName() + ":null", opened(R.id.new_shop_order));

        TaoShopActivity.taoShopActivity.refreshData();
        // Idling 1600 ms on the main looper lets any delayed reload run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // After a refresh, the count back at 12 shows the first page replaced the list instead of
        // extending it.
        Wait.until(() -> backend.callsTo("api/items").size() == 2 && list.getAdapter().getCount() == 12);
        assertEquals(2, backend.callsTo("api/banner").size());
    }

    @Test
    public void bannerOpensItsUrlOrTheItemBetweenTheHashes() {
        open();
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ad_view)).getChildAt(0);
        Wait.until(() -> pager.getChildCount() == 2);
        Map<String, Intent> opened = new HashMap<>();
        // Results are keyed by target, so the banner order does not matter.
        for (int i = 0; i < 2; i++) {
            pager.getChildAt(i).performClick();
            Intent intent = next(activity);
            opened.put(target(intent), intent);
        }
        assertEquals("http://127.0.0.1/sale.html", opened.get(WebViewActivity.class.getName()).getStringExtra("url"));
        // The second banner is opened as the item whose id sits between hashes.
        assertEquals("2001", opened.get(GoodsDetailActivity.class.getName()).getStringExtra("item_id"));
    }

    private void scrollToEnd() {
        // Selecting two before the end, then reporting an idle scroll, triggers load-more as a
        // user's scroll would.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void loadMoreStopsAfterAShortPage() throws InterruptedException {
        open();
        scrollToEnd();
        // The second page adds 2 items, 12 to 14, and asks for page "2".
        Wait.until(() -> list.getAdapter().getCount() == 14);
        assertEquals("2", backend.callsTo("api/items").get(1).form.get("page"));
        scrollToEnd();
        List<String> shown = texts(list, R.id.recommend_goods_title);
        assertEquals("厨房收纳架", shown.get(shown.size() - 1));
        // After a short page another scroll must not fetch again; the pause gives a stray request
        // time to show.
        Thread.sleep(300);
        assertEquals(2, backend.callsTo("api/items").size());
    }
}
