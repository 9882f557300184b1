/*
 * Listens to its own scroll state. When scrolling stops with the last row, footer included, in
 * view, while hasMore is set and no load is running, it marks loading, shows the footer and calls
 * moreLoadingListener. onRefreshComplete clears loading and hides the footer, and its argument
 * decides whether the next stop at the end loads again.
 */
package com.bralavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks for more rows when it is scrolled to its end, showing a "加载中" footer until
 * onRefreshComplete. It adds no header of its own (a parent SwipeRefreshLayout does the pull).
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();

        void moreLoadingListener();
    }

    private final TextView footer;
    private OnRefreshListener listener;
    /**
     * hasMore starts false, so nothing loads at the end until a first onRefreshComplete(true).
     */
    private boolean hasMore, loading;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The frame stays in the list as a permanent, unselectable footer row; hiding the text
        // inside it collapses that row.
        FrameLayout frame = new FrameLayout(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // 50 dp converted to pixels.
        footer.setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        footer.setText("加载中...");
        footer.setVisibility(GONE);
        frame.addView(footer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(frame, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends a load; hasMore keeps loading more at the end on. */
    public void onRefreshComplete(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && hasMore && !loading && listener != null
                && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            footer.setVisibility(VISIBLE);
            listener.moreLoadingListener();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
