/*
 * Builds three list widgets directly on the Robolectric application context, with no activity, and
 * lays each out with Lists.layout so it has real children. XListView is checked for the adapter it
 * returns and the position it reports on a click. RefreshListView is checked for when idle scroll
 * events ask for more items. SpacesItemDecoration is checked for the right inset it gives under a
 * grid and under a linear layout manager.
 */
package com.bralevo.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralavik.view.RefreshListView;
import com.bralevo.activity.view.xlistview.XListView;
import com.calnevex.utils.SpacesItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Lists;

@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Three rows built from the platform's simple_list_item_1 layout, whose root is a TextView, so
     * a child row can be cast straight to TextView.
     */
    private ArrayAdapter<String> adapter() {
        return new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"});
    }

    @Test
    public void xListViewGivesItsAdapterAndCountsTheHeaderInClicks() {
        XListView list = new XListView(app, null);
        ArrayAdapter<String> adapter = adapter();
        list.setAdapter(adapter);
        assertSame(adapter, list.getAdapter());
        Lists.layout(list);
        // One-element array, so the anonymous listener can store a position that the test reads
        // afterwards.
        final int[] clicked = {-1};
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = position;
            }
        });
        // The first data row "a" is child 1, and clicking it reports position 1, so the listener's
        // position counts one leading row before the adapter's items.
        View first = list.getChildAt(1);
        assertEquals("a", ((TextView) first).getText().toString());
        list.performItemClick(first, list.getPositionForView(first), 0);
        assertEquals(1, clicked[0]);
    }

    @Test
    public void refreshListViewLoadsMoreAtTheEndOnlyWhileThereIsMore() {
        RefreshListView list = new RefreshListView(app, null);
        // Counts moreLoadingListener calls; onRefresh stays empty because only load-more is under
        // test here.
        final int[] more = {0};
        list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void moreLoadingListener() {
                more[0]++;
            }
        });
        list.setAdapter(adapter());
        Lists.layout(list);
        // Before any onRefreshComplete call, an idle scroll state does not ask for more.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, more[0]);
        list.onRefreshComplete(true);
        // After onRefreshComplete(true), two idle events in a row yield a single call, so a load
        // already under way is not requested again.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, more[0]);
        // After onRefreshComplete(false), a further idle event leaves the count at 1.
        list.onRefreshComplete(false);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, more[0]);
    }

    /**
     * Lays the recycler out, then asks its layout manager for the decoration insets of the first
     * child, and returns only the right inset.
     */
    private int firstItemRightOffset(RecyclerView recycler) {
        Lists.layout(recycler);
        Rect offsets = new Rect();
        recycler.getLayoutManager().calculateItemDecorationsForChild(recycler.getChildAt(0), offsets);
        return offsets.right;
    }

    @Test
    public void spacesItemDecorationSpacesAGridAsAGrid() {
        RecyclerView recycler = new RecyclerView(app);
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        recycler.addItemDecoration(new SpacesItemDecoration(30, 10, 0));
        recycler.setLayoutManager(new GridLayoutManager(app, 3));
        // The first of three cells: 30 outside, 10 towards its neighbour.
        assertEquals(10, firstItemRightOffset(recycler));
        // Under a LinearLayoutManager the same decoration gives the first item the outer 30 on its
        // right rather than the 10 used between grid cells.
        recycler.setLayoutManager(new LinearLayoutManager(app));
        assertEquals(30, firstItemRightOffset(recycler));
    }
}
