/*
 * Drives the search-landing screen end to end. It seeds one stored history keyword, logs in and
 * waits for MainActivity, then starts ZaldeNorActivity and checks the hot-item grid, the hot and
 * history tag rows, the search bar and the clear button. Each check reads the intent that a click
 * started through next(activity), which also removes it from the queue, so every click must be
 * followed by the read that belongs to it.
 */
package com.zaldenor.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.bralevo.R;
import com.bralevo.activity.LoginActivity;
import com.bralevo.activity.MainActivity;
import com.bralevo.lib.BaseApplication;
import com.bralavik.activity.NewSearchActivity;
import com.calnevex.activity.GoodsListActivity;

import org.junit.Test;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;
import testing.ShopScreens;
import testing.Wait;

public class ZaldeNorActivityTest extends ShopScreens {

    @Test
    public void showsHistoryHotTagsAndHotItems() throws Exception {
        PreferenceUtils.setPrefString(BaseApplication.appContext, "historySearchData", "[{\"keyword\":\"耳机\"}]");
        LoginActivity.doLogin(BaseApplication.appContext, "13800000001", "123456");
        // Login must have finished before the screen starts, so the test waits for the app's next
        // real screen and asserts that it is MainActivity.
        opens(MainActivity.class, nextStarted());
        ZaldeNorActivity activity = start(ZaldeNorActivity.class, new Intent());
        ViewGroup grid = activity.findViewById(R.id.super_search_recycler_view);
        // Items arrive on another thread. The wait needs at least two titles because the
        // assertions below read the first two.
        Wait.until(() -> texts(grid, R.id.recommend_goods_title).size() >= 2);
        assertEquals("0", backend.callsTo("api/classhot").get(0).form.get("cid"));
        assertEquals("[纯棉短袖T恤, 机械键盘 青轴]", texts(grid, R.id.recommend_goods_title).subList(0, 2).toString());
        grid.getChildAt(1).performClick();
        assertEquals("1001", next(activity).getStringExtra("item_id"));
        ViewGroup history = activity.findViewById(R.id.fl_history);
        ViewGroup hot = activity.findViewById(R.id.fl_search_hot);
        assertEquals(2, hot.getChildCount());
        history.getChildAt(0).performClick();
        assertEquals("耳机", next(activity).getStringExtra("keywords"));

        hot.getChildAt(0).performClick();
        Intent list = next(activity);
        opens(GoodsListActivity.class, list);
        assertEquals("键盘", list.getStringExtra("keywords"));
        hot.getChildAt(1).performClick();
        // After both hot tags are clicked, the stored history has the first tag's keyword ahead of
        // the seeded one.
        assertEquals("[{\"keyword\":\"键盘\"},{\"keyword\":\"耳机\"}]",
                PreferenceUtils.getPrefString(activity, "historySearchData", ""));
        // Index 1 now holds the seeded keyword, which shows the history row was rebuilt from the
        // stored list.
        history.getChildAt(1).performClick();
        assertEquals("耳机", next(activity).getStringExtra("keywords"));

        Intent search = click(activity, R.id.ll_search);
        // Joining the class name and cid checks both values in one assertion.
        assertEquals(NewSearchActivity.class.getName() + "0", target(search) + search.getStringExtra("cid"));
        activity.findViewById(R.id.iv_search_clear).performClick();
        assertEquals(0, history.getChildCount());
        assertEquals("[]", PreferenceUtils.getPrefString(activity, "historySearchData", ""));
    }
}
