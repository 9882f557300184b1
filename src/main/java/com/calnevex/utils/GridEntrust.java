/*
 * Computes spacing around items of a GridLayoutManager list and, when a divider color is set,
 * paints that color into the gaps. getItemOffsets reserves leftRight between columns and at both
 * outer edges, and topBottom above the first row and below every row. onDraw then walks the
 * visible children and fills the row gap above each row and the column gap after each non-last
 * cell. Both methods handle vertical and horizontal orientation by swapping the roles of the two
 * sizes.
 */
package com.calnevex.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridEntrust extends SpacesItemDecorationEntrust{
    public GridEntrust(int leftRight, int topBottom,int color) {
        super(leftRight, topBottom,color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast throws ClassCastException if the list uses any other layout manager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        // With no divider color or no children, only the spacing from getItemOffsets applies.
        if (mDivider == null || layoutManager.getChildCount() == 0) return;

        int spanCount = layoutManager.getSpanCount();
        int childCount = parent.getChildCount();
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                float dx = layoutManager.getLeftDecorationWidth(view) + layoutManager.getRightDecorationWidth(view);
                // Float arithmetic: with spanCount 3 each non-full-span cell's left plus right
                // decoration is 16 for leftRight 12, so dx = (16*3/4 + 1 - 12) / 2 = 0.5 and the
                // line starts just past the cell's right edge.
                dx = (dx * spanCount / (spanCount + 1) + 1 - leftRight) / 2;
                // Integer arithmetic: when the bottom decoration equals topBottom this is (1)/2 =
                // 0, so no extra shift is applied.
                float dy = (layoutManager.getBottomDecorationHeight(view) + 1 - topBottom) / 2;
                int position = parent.getChildAdapterPosition(view);
                int size = spanSizeLookup.getSpanSize(position);
                int index = spanSizeLookup.getSpanIndex(position, layoutManager.getSpanCount());
                int group = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
                // Drawn once per row, from its first cell, across the full width inset by the left
                // decoration on both sides, in the topBottom band right above the row.
                if (group != 0 && index == 0) {//不是第一排，且为每行第一格
                    //画横线
                    int top = (int) (view.getTop() - dy) - topBottom;
                    mDivider.setBounds(layoutManager.getLeftDecorationWidth(view), top,
                            parent.getWidth() - layoutManager.getLeftDecorationWidth(view), top + topBottom);
                    mDivider.draw(c);
                }
                // The last cell of a row has no column gap after it; cells below the first row
                // start the line dy higher so it meets the row gap above.
                if (index + size != spanCount) {//不是每行最后一格
                    //画竖线
                    mDivider.setBounds((int) (view.getRight() + dx), (group != 0 ? (int) (view.getTop() - dy) : view.getTop()),
                            (int) (view.getRight() + dx) + leftRight, (int) (view.getBottom() + dy));
                    mDivider.draw(c);
                }
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                // Integer arithmetic, as in the vertical branch: a right decoration equal to
                // leftRight gives 0.
                float dx = (layoutManager.getRightDecorationWidth(view) + 1 - leftRight) / 2;
                float dy = layoutManager.getTopDecorationHeight(view) + layoutManager.getBottomDecorationHeight(view);
                // Float arithmetic mirroring dx of the vertical branch, using the top and bottom
                // decorations of a cell.
                dy = (dy * spanCount / (spanCount + 1) - this.topBottom) / 2;
                int position = parent.getChildAdapterPosition(view);
                int size = spanSizeLookup.getSpanSize(position);
                int index = spanSizeLookup.getSpanIndex(position, layoutManager.getSpanCount());
                int group = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
                // Drawn once per column, from its first cell, over the full height inset by the
                // top decoration, in the leftRight band just left of the column.
                if (group != 0 && index == 0) {//不是第一列，且为每列第一格
                    //画竖线
                    mDivider.setBounds((int) (view.getLeft() - dx) - leftRight, layoutManager.getTopDecorationHeight(view),
                            (int) (view.getLeft() - dx) - leftRight + leftRight, parent.getHeight() - layoutManager.getTopDecorationHeight(view));
                    mDivider.draw(c);
                }
                // No horizontal line after the last cell in a column; cells outside the first
                // column extend the line left by dx into the column gap.
                if (index + size != spanCount) {//不是每列最后一格
                    //画横线
                    mDivider.setBounds(group != 0 ? (int) (view.getLeft() - dx) : view.getLeft(),
                            (int) (view.getBottom() + dy),
                            (int) (view.getRight() + dx),
                            (int) (view.getBottom() + dy) + topBottom);
                    mDivider.draw(c);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {                 //竖直方向的
            // Only the first row gets top spacing; every row gets bottom spacing, so each gap
            // between rows is exactly topBottom.
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {//第一排
                outRect.top = topBottom;
            }
            outRect.bottom = topBottom;
            // A full-width cell gets the outer gap on both sides.
            if (layoutParams.getSpanSize() == spanCount) {
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                // Splits leftRight*(spanCount+1)/spanCount per cell so every gap is leftRight:
                // with spanCount 3 and leftRight 12, span indexes 0, 1 and 2 get left/right of
                // 12/4, 8/8 and 4/12, so inner gaps are 4+8 and 8+4.
                float left = (spanCount - layoutParams.getSpanIndex()) / (float) spanCount;
                float right = (spanCount + 1) / (float) spanCount;
                outRect.left = (int) (left * leftRight);
                outRect.right = (int) (right * leftRight - outRect.left);
            }
        } else {
            // Same scheme as the vertical branch with columns in place of rows: only the first
            // column gets left spacing, every column gets right spacing.
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {//第一排
                outRect.left = leftRight;
            }
            outRect.right = leftRight;
            if (layoutParams.getSpanSize() == spanCount) {
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            } else {
                // Same split as the vertical case applied to topBottom, so every gap between rows
                // of a column is topBottom.
                float top = (spanCount - layoutParams.getSpanIndex()) / (float) spanCount;
                float bottom = (spanCount + 1) / (float) spanCount;
                outRect.top = (int) (top * topBottom);
                outRect.bottom = (int) (bottom * topBottom - outRect.top);
            }
        }
    }
}
