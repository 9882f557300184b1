/*
 * Shared state for the spacing helpers: leftRight is the horizontal gap, topBottom the vertical
 * gap and mDivider an optional solid color fill for those gaps. Subclasses supply the offset and
 * drawing logic for one layout manager type each.
 */
package com.calnevex.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SpacesItemDecorationEntrust {
    protected int leftRight;
    protected int topBottom;
    //用颜色作分割线，颜色为0不设置分割线
    protected Drawable mDivider;

    public SpacesItemDecorationEntrust(int leftRight, int topBottom, int color) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        // Color 0 leaves mDivider null, and subclasses that draw return early when it is null, so
        // only spacing applies.
        if (color!=0){
            mDivider = new ColorDrawable(color);
        }
    }


    /**
     * Both methods are package-private, so only classes in this package can implement or call
     * them.
     */
    abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);

    abstract void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state);
}
