/*
 * A GridView measured at the full height of its cells. A listener can take touches that land where
 * pointToPosition finds no cell, such as the gaps between cells or below the last one.
 */
package com.bralevo.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid that shows all its cells at full height (for use inside scrolling pages). A touch on no
 * cell goes to the OnTouchInvalidPositionListener, when one is set.
 */
public class MyGridView extends GridView {

    public interface OnTouchInvalidPositionListener {
        /** motionEvent is the touch's action; true consumes the touch. */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    private OnTouchInvalidPositionListener invalidPositionListener;

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        invalidPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 to fit the 30 bits a measure spec keeps for size; AT_MOST
        // with that size makes the grid report its full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each event of a gesture is checked on its own, so a drag that starts on a cell and moves
        // off it switches to the listener partway through.
        if (invalidPositionListener != null
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            // The listener's answer is returned as is, and the grid's own touch handling is
            // skipped whether it is true or false.
            return invalidPositionListener.onTouchInvalidPosition(ev.getActionMasked());
        }
        return super.onTouchEvent(ev);
    }
}
