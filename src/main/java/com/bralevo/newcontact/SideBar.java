/*
 * Divides its height into 27 equal bands, one per character of LETTERS; onDraw paints the touched
 * band's letter blue, and onTouchEvent maps the finger's y to a band, reports each change of band
 * once and clears the choice on lift or cancel.
 */
package com.bralevo.newcontact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z# index beside a contact list: touching a letter reports it and shows it in the overlay
 * text view while the finger is down.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index of the letter under the finger, -1 when none; drives the blue highlight.
     */
    private int chosen = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(i == chosen ? Color.BLUE : Color.GRAY);
            // Baseline at 80% of the band, so each letter sits roughly in its band.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, h * i + h * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a 540-pixel bar, y = 100 gives 100 / 540 * 27 = 5, 'F'; truncation toward zero turns
        // y just above the top into 0, and y = 540 gives 27, which is skipped.
        int i = (int) (event.getY() / getHeight() * LETTERS.length());
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) {
                textView.setVisibility(INVISIBLE);
            }
        } else if (i != chosen && i >= 0 && i < LETTERS.length()) {
            chosen = i;
            String letter = LETTERS.substring(i, i + 1);
            if (listener != null) {
                listener.onTouchingLetterChanged(letter);
            }
            if (textView != null) {
                textView.setText(letter);
                textView.setVisibility(VISIBLE);
            }
        }
        invalidate();
        return true;
    }
}
