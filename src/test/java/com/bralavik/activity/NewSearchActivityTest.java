/*
 * Drives the search screen. A search opens GoodsListActivity with the keyword as both title and
 * keywords, the cid passed in, and from set to search. The stored history keeps each keyword once,
 * newest first, and a fresh screen rebuilds it.
 */
package com.bralavik.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.R;
import com.calnevex.activity.GoodsListActivity;

import org.junit.Test;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;
import testing.ShopScreens;

public class NewSearchActivityTest extends ShopScreens {

    /**
     * Fills search_edit with the keyword and taps search_button through fill.
     */
    private static void search(NewSearchActivity activity, String keyword) {
        fill(activity, R.id.search_button, new int[]{R.id.search_edit}, keyword);
    }

    @Test
    public void searchOpensGoodsListAndKeepsHistoryNewestFirstWithoutDuplicates() {
        NewSearchActivity activity = start(NewSearchActivity.class, new Intent().putExtra("cid", "2"));
        search(activity, "耳机");
        Intent list = next(activity);
        opens(GoodsListActivity.class, list);
        assertEquals("耳机 耳机 2 search", list.getStringExtra("title") + " " + list.getStringExtra("keywords")
                + " " + list.getStringExtra("cid") + " " + list.getStringExtra("from"));

        search(activity, "键盘");
        search(activity, "耳机");
        // After 耳机, 键盘, 耳机 and a blank, the history is [耳机, 键盘]. The repeat moved 耳机 to the front
        // instead of adding a copy, and the blank search was not stored.
        search(activity, " ");
        assertEquals("[{\"keyword\":\"耳机\"},{\"keyword\":\"键盘\"}]",
                PreferenceUtils.getPrefString(activity, "historySearchData", ""));

        // A fresh screen without extras rebuilds its history views from the stored preference, one
        // child per keyword in stored order.
        activity = start(NewSearchActivity.class, new Intent());
        ViewGroup history = activity.findViewById(R.id.search_history);
        assertEquals(2, history.getChildCount());
        assertEquals("键盘", ((TextView) history.getChildAt(1)).getText().toString());
        history.getChildAt(1).performClick();
        assertEquals("键盘", next(activity).getStringExtra("keywords"));
    }
}
