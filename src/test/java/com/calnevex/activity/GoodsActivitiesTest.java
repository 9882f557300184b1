/*
 * Starts the goods list, the tag-based search result screen and the goods detail screen against
 * the backend, and waits for their asynchronous loads to fill the views. It checks the shown
 * texts, the paging form sent to api/items, and the item id passed on when a cell is tapped.
 */
package com.calnevex.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.bralevo.R;
import com.bralavik.activity.SearchResultActivity1;

import org.junit.Test;

import java.util.Map;

import testing.ShopScreens;
import testing.Wait;

public class GoodsActivitiesTest extends ShopScreens {

    @Test
    public void listShowsTheKeywordsItemsAndOpensOne() {
        GoodsListActivity activity = start(GoodsListActivity.class, new Intent()
                .putExtra("title", "键盘").putExtra("keywords", "键盘").putExtra("cid", "0").putExtra("from", "search"));
        assertEquals("键盘", text(activity, R.id.left_title_text));
        ViewGroup grid = activity.findViewById(R.id.goods_recycler);
        // The grid fills only after the reply arrives, so the test waits for at least one title
        // before reading them all.
        Wait.until(() -> !texts(grid, R.id.recommend_goods_title).isEmpty());
        assertEquals("[机械键盘 青轴]", texts(grid, R.id.recommend_goods_title).toString());
        Map<String, String> form = backend.callsTo("api/items").get(0).form;
        // The first request asks for page 1 with ten items per page.
        assertEquals("1/10", form.get("page") + "/" + form.get("pagesize"));
        grid.getChildAt(0).performClick();
        // Tapping the first cell starts a screen that carries that item's id in "item_id".
        assertEquals("2002", next(activity).getStringExtra("item_id"));

        // Searches by the "today" tag with an empty name; three titles are expected once loading
        // ends.
        ViewGroup tagged = start(SearchResultActivity1.class, new Intent().putExtra("tag", "today").putExtra("name", ""))
                .findViewById(R.id.goods_recycler);
        Wait.until(() -> texts(tagged, R.id.recommend_goods_title).size() == 3);
        assertEquals("保温杯 316不锈钢", texts(tagged, R.id.recommend_goods_title).get(0));
    }

    @Test
    public void detailShowsTheItem() {
        GoodsDetailActivity activity = start(GoodsDetailActivity.class, new Intent().putExtra("item_id", "1002"));
        Wait.until(() -> text(activity, R.id.goods_detail_title).length() > 0);
        assertEquals("天猫超市 抽纸24包", text(activity, R.id.goods_detail_title));
        assertEquals("天猫", text(activity, R.id.goods_detail_platform));
        assertEquals("￥45.90", text(activity, R.id.goods_detail_price));
        // Price and coupon are shown with the currency sign, and the coupon text is prefixed by 券.
        assertEquals("券 ￥5", text(activity, R.id.goods_detail_coupon));
    }
}
