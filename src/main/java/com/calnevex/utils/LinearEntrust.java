/*
 * Computes spacing for a LinearLayoutManager list and, when a divider color is set, paints it into
 * the gaps between items. getItemOffsets gives every item leading spacing and spacing on both
 * sides, and the last adapter item also trailing spacing, so all gaps are equal. onDraw paints the
 * gap after each visible child except the last one on screen.
 */
package com.calnevex.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearEntrust extends SpacesItemDecorationEntrust {

    public LinearEntrust(int leftRight, int topBottom,int color) {
        super(leftRight, topBottom,color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (mDivider == null || layoutManager.getChildCount() == 0) return;
        int childCount = parent.getChildCount();
        int orientation = layoutManager.getOrientation();
        if (orientation == LinearLayoutManager.VERTICAL) {//画横线
            // Stops one short so no line is drawn after the last visible child.
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

                // Integer arithmetic: when the next item's top decoration equals topBottom this is
                // (1)/2 = 0, so the line starts at the child's bottom edge.
                float dy = (layoutManager.getTopDecorationHeight(view) + 1 - this.topBottom) / 2;
                // Inset horizontally by the left decoration on both ends so the line matches the
                // item's side spacing.
                mDivider.setBounds(layoutManager.getLeftDecorationWidth(view), (int) (view.getBottom() + dy),
                        parent.getWidth() - layoutManager.getLeftDecorationWidth(view), (int) (view.getBottom() + dy) + this.topBottom);
                mDivider.draw(c);
            }
        } else {//画竖线
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

                // Same integer rounding as the vertical branch, applied to the left decoration and
                // leftRight.
                float dx = (layoutManager.getLeftDecorationWidth(view) + 1 - leftRight) / 2;
                mDivider.setBounds((int) (view.getRight() + dx), layoutManager.getTopDecorationHeight(view),
                        (int) (view.getRight() + dx) + this.leftRight, parent.getHeight() - layoutManager.getTopDecorationHeight(view));
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // Only the last adapter position gets a bottom gap; every other item's gap below comes
            // from the next item's top.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.bottom = this.topBottom;
            }
            outRect.top = this.topBottom;
            outRect.left = this.leftRight;
            outRect.right = this.leftRight;
        } else {
            // Mirror of the vertical case: only the last item gets trailing spacing on the right.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.right = this.leftRight;
            }
            outRect.top = this.topBottom;
            outRect.left = this.leftRight;
            outRect.bottom = this.topBottom;
        }
    }
}
