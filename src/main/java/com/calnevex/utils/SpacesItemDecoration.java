/*
 * Adds spacing, and optional dividers, to a RecyclerView by passing both the offset and the draw
 * callbacks to a helper picked from the view's current layout manager. The helper is built from
 * the same three final values and kept in a field, so later calls reuse it. It is rebuilt only
 * when the manager's kind changes, for example when a list is switched from linear to grid. Every
 * callback goes through entrust first, so a manager swapped at runtime takes effect on the next
 * layout or draw pass.
 */
package com.calnevex.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spacing (and, when color is not 0, dividers) for a RecyclerView, done by the entrust that fits
 * its layout manager at the time of the call.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftRight;
    private final int topBottom;
    private final int color;
    private SpacesItemDecorationEntrust entrust;

    public SpacesItemDecoration(int leftRight, int topBottom, int color) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        this.color = color;
    }

    /**
     * A manager that is neither staggered nor grid, including a null manager, falls to the linear
     * helper, because instanceof is false for null.
     */
    private SpacesItemDecorationEntrust entrust(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it is tested first.
        if (manager instanceof StaggeredGridLayoutManager) {
            if (!(entrust instanceof StaggeredGridEntrust)) {
                entrust = new StaggeredGridEntrust(leftRight, topBottom, color);
            }
        } else if (manager instanceof GridLayoutManager) {
            if (!(entrust instanceof GridEntrust)) {
                entrust = new GridEntrust(leftRight, topBottom, color);
            }
        } else if (!(entrust instanceof LinearEntrust)) {
            entrust = new LinearEntrust(leftRight, topBottom, color);
        }
        return entrust;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        entrust(parent).getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        entrust(parent).onDraw(c, parent, state);
    }
}
