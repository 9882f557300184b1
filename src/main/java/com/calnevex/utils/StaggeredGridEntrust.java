/*
 * Computes spacing for a StaggeredGridLayoutManager list using the same split as the plain grid
 * helper, but draws nothing, so a divider color has no visible effect. Since the real row of a
 * staggered item is not exposed, getSpanGroupIndex estimates it by assuming every earlier item had
 * the same span as the current one.
 */
package com.calnevex.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredGridEntrust  extends SpacesItemDecorationEntrust {

    public StaggeredGridEntrust(int leftRight, int topBottom,int color) {
        super(leftRight, topBottom,color);
    }

    @Override
    void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        // A full-span item occupies every span; any other item counts as one span for the row
        // estimate.
        int size = layoutParams.isFullSpan() ? layoutManager.getSpanCount() : 1;
        if (layoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {                 //竖直方向的
            // Only an item estimated to sit in the first row gets top spacing.
            if (getSpanGroupIndex(position, spanCount, size) == 0) {//第一排
                outRect.top = topBottom;
            }
            outRect.bottom = topBottom;
            if (layoutParams.isFullSpan()) {
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                // Same per-cell split as the grid helper: with spanCount 2 and leftRight 10, span
                // index 0 gets 10/5 and index 1 gets 5/10, so the middle gap is 10.
                float left = (spanCount - layoutParams.getSpanIndex()) / (float) spanCount;
                float right = (spanCount + 1) / (float) spanCount;
                outRect.left = (int) (left * leftRight);
                outRect.right = (int) (right * leftRight - outRect.left);
            }
        } else {
            if (getSpanGroupIndex(position, spanCount, size) == 0) {//第一排
                outRect.left = leftRight;
            }
            outRect.right = leftRight;
            if (layoutParams.isFullSpan()) {
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            } else {
                float top = (spanCount - layoutParams.getSpanIndex()) / (float) spanCount;
                float bottom = (spanCount + 1) / (float) spanCount;
                outRect.top = (int) (top * topBottom);
                outRect.bottom = (int) (bottom * topBottom - outRect.top);
            }
        }
    }

    /**
     * Simulates filling rows left to right with items of size span. Trace with spancount 2, span
     * 1, position 3: after i=0 the sum is 1, after i=1 it reaches 2 and wraps to group 1, after
     * i=2 it is 1; the final check 1+1 does not exceed 2, so the result is 1.
     */
    public int getSpanGroupIndex(int adapterPosition,int spancount,int span) {
        int span_index = 0, group = 0;
        for(int i = 0;i < adapterPosition;i ++) {
            //跨度总和
            span_index += span;
            //和等于网格总数量,换行并清零
            if (span_index == spancount) {
                span_index = 0;
                group++;
            } else if (span_index > spancount) {
                group++;
                span_index = span;
            }
        }
        // If the current item cannot fit in what is left of the row, it opens one more row; for
        // spancount 2 and span 2 every nonzero position moves down one group per earlier item.
        if ((span_index + span)>spancount){//需要开启新行
            group++;
        }
        return group;
    }
}
