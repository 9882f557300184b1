/*
 * Scrolls its single line by shifting the scroll offset two pixels every 30 ms from a run loop
 * that reposts itself; init must measure the widths first, and detaching ends the loop.
 */
package com.bralevo.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line text that scrolls from right to left across the screen, over and over.
 */
public class MyText extends TextView implements Runnable {

    private int screenWidth;
    private float textWidth;
    private int offset;

    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    /** Measures the screen and the text; must run before startScroll. */
    public void init(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        textWidth = getPaint().measureText(getText().toString());
        // Starting at minus the screen width puts the text just off the right edge.
        offset = -screenWidth;
    }

    public void startScroll() {
        // Removing first avoids two loops running at once.
        removeCallbacks(this);
        post(this);
    }

    @Override
    public void run() {
        offset += 2;
        // Wraps once the text has fully left on the left: a 1080-pixel screen and 500-pixel text
        // make a 790-step lap.
        if (offset > textWidth) {
            offset = -screenWidth;
        }
        scrollTo(offset, 0);
        postDelayed(this, 30);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
