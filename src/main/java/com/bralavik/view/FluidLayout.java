/*
 * onMeasure and onLayout walk the children with the same wrapping rule. A child starts a new row
 * when the current row is not empty and its width plus horizontal margins would pass the width
 * inside the padding. onMeasure adds up the tallest child of each row as the height and keeps the
 * widest row as the width. onLayout notes each row's first child index and hands each finished row
 * to layoutRow. layoutRow places the children left to right and offsets them by the gravity. GONE
 * children take no space in any pass.
 */
package com.bralavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A flow layout: children sit side by side and wrap into a new row when the width is used up;
 * the gravity places each child within its row's height.
 */
public class FluidLayout extends ViewGroup {

    /**
     * Only the vertical bits are read, in layoutRow; anything other than CENTER_VERTICAL or BOTTOM
     * puts children at the row's top.
     */
    private int gravity = Gravity.TOP;

    public FluidLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        // Positions depend on gravity but sizes don't; the new layout moves children within their
        // rows.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit a row never wraps, so every child lands in one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measured against the full spec with no used space, so each child may claim the whole
            // width minus padding and its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // x > 0 keeps a child wider than the row on a row of its own, with no empty row before
            // it. Example: maxWidth 300 and children 120 wide give 120, then 240, then 240+120=360
            // > 300, so the third child wraps.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // The last row's height is added only here, since that row never meets a wrap. resolveSize
        // clamps to an AT_MOST limit or takes an EXACTLY size.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width. If it differs from the measured width, rows may wrap differently
        // from what onMeasure assumed.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, top = getPaddingTop(), rowStart = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (x > 0 && x + w > maxWidth) {
                // The finished row is the children from rowStart up to, but not including, i; i
                // opens the next row.
                layoutRow(rowStart, i, top, rowHeight);
                top += rowHeight;
                x = 0;
                rowHeight = 0;
                rowStart = i;
            }
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // Closes the last row; with no visible children it places nothing.
        layoutRow(rowStart, getChildCount(), top, rowHeight);
    }

    private void layoutRow(int from, int to, int top, int rowHeight) {
        int x = getPaddingLeft();
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example: rowHeight 60 and h 40 give an offset of 10 when centred, 20 at the bottom
            // and 0 otherwise. The top margin is added on top of that offset.
            int y = top + lp.topMargin + (vertical == Gravity.CENTER_VERTICAL ? (rowHeight - h) / 2
                    : vertical == Gravity.BOTTOM ? rowHeight - h : 0);
            int left = x + lp.leftMargin;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            // Advances by the child's width plus margins, the same amount the measure pass used.
            x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params pass, so other params are converted through
        // generateLayoutParams before the casts in the passes see them.
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Keeps existing margins when the source has them; plain params get zero margins.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
