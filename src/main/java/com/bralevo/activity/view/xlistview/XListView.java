/*
 * A ListView whose text header follows the finger while the list is at its top, and whose footer
 * loads more. onTouchEvent grows the header by half the finger's travel. On release the header
 * either snaps to pullHeight and calls onRefresh, or collapses. Load-more starts from a tap on the
 * footer, or when scrolling stops with the last row visible, but only while pullLoadEnable is set.
 * refreshing and loading stay true until the owner calls onLoadComplete, which blocks repeated
 * callbacks in the meantime.
 */
package com.bralevo.activity.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a pull-to-refresh header row and a "加载更多" footer. The header is row 0, so item
 * click positions are one ahead of the adapter's; getAdapter() gives the adapter that was set.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    /**
     * Both the height that triggers a refresh and the height the header holds while refreshing:
     * 50dp in pixels, which is 100 on a screen of density 2.0.
     */
    private final int pullHeight;
    private IXListViewListener listener;
    /**
     * Kept so that getAdapter returns the adapter that was passed in, rather than the wrapper
     * ListView builds once headers or footers exist.
     */
    private ListAdapter adapter;
    private boolean pullLoadEnable, refreshing, loading;
    /**
     * Raw y of the previous touch event, used to measure each move's step.
     */
    private float lastY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        header = row(context);
        footer = row(context);
        footer.setHeight(pullHeight);
        footer.setVisibility(GONE);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The frames, not the text views, are the list rows; passing false for isSelectable keeps
        // them from being clicked as items.
        addHeaderView((View) header.getParent(), null, false);
        addFooterView((View) footer.getParent(), null, false);
        // Starts with the header collapsed; this relies on the layout params that row() gave the
        // text view when adding it to its frame.
        setHeaderHeight(0);
        setOnScrollListener(this);
    }

    /** A text row in a frame, which takes no room when the text is hidden or 0 high. */
    private TextView row(Context context) {
        FrameLayout frame = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Stops both the refresh and the load-more indicators. */
    public void onLoadComplete() {
        refreshing = false;
        loading = false;
        setHeaderHeight(0);
        footer.setText("加载更多");
    }

    private void setHeaderHeight(int height) {
        // Negative heights are clamped to 0, so pushing up past the top just hides the header.
        header.getLayoutParams().height = Math.max(height, 0);
        // The label shows the refreshing text while a refresh runs, the release text once the
        // height reaches pullHeight, and the pull text below that.
        header.setText(refreshing ? "正在刷新..." : height >= pullHeight ? "松开刷新" : "下拉刷新");
        header.requestLayout();
    }

    private void startLoadMore() {
        // Blocks a second load while one is running, and blocks loads when the footer is disabled
        // or no listener is set.
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = header.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only takes the move when the list is at the top and either the header is already
                // open or the finger moves down; moving up on an open header shrinks it. For
                // example, a 40 px drag down from height 0 gives a height of 20.
                if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    setHeaderHeight(height + (int) (dy / 2));
                    // Returning true keeps the list from scrolling while the header is being
                    // pulled.
                    return true;
                }
                break;
            // UP, CANCEL and any other action end a pull.
            default:
                if (!refreshing && height > 0) {
                    // A refresh starts only if the header reached pullHeight and a listener
                    // exists. With pullHeight 100, a release at 120 snaps the header to 100 and
                    // refreshes; a release at 80 collapses it to 0.
                    refreshing = height >= pullHeight && listener != null;
                    setHeaderHeight(refreshing ? pullHeight : 0);
                    if (refreshing) {
                        listener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this fires when the footer row is on
        // screen as scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
