/*
 * A TextView with an opaque bitmap drawn over its text. initScratchCard sets the color, stroke
 * width and threshold, and drops any old coat; the next draw creates a coat the size of the view.
 * Touches draw CLEAR strokes into the coat. When the finger lifts, the sampled transparent share
 * decides whether the coat is dropped. Until initScratchCard is called, covered is false and the
 * view behaves as a plain TextView.
 */
package com.bralevo.data.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A scratch card: the text lies under an opaque coat that the finger wipes away.
 */
public class ScratchTextView extends TextView {

    private final Paint wipe = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap coat;
    private Canvas coatCanvas;
    private int coatColor;
    private float clearShare;
    private boolean covered;
    private float lastX, lastY;

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes every pixel under the stroke fully transparent, which reveals the text
        // beneath; round caps and joins keep the strokes free of gaps at their ends and corners.
        wipe.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        wipe.setStyle(Paint.Style.STROKE);
        wipe.setStrokeCap(Paint.Cap.ROUND);
        wipe.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Lays a new coat of color; touch wipes it with a stroke strokeWidth wide. Once the wiped share
     * reaches clearShare (0 to 1) when the finger lifts, the rest of the coat goes too.
     */
    public void initScratchCard(int color, int strokeWidth, float clearShare) {
        coatColor = color;
        wipe.setStrokeWidth(strokeWidth);
        this.clearShare = clearShare;
        // Dropping the coat makes onDraw create a fresh, full one, so calling this again restores
        // the card.
        coat = null;
        covered = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A bitmap cannot be 0 pixels wide or high, so creating the coat waits until the view has
        // been laid out.
        if (!covered || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Created here rather than in initScratchCard because the view's size is known only at
        // draw time.
        if (coat == null) {
            coat = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            coat.eraseColor(coatColor);
            coatCanvas = new Canvas(coat);
        }
        canvas.drawBitmap(coat, 0, 0, null);
    }

    /** Runs after any OnTouchListener that did not consume the event. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the coat exists, or once it has been cleared, touches are handled as in a normal
        // TextView.
        if (!covered || coat == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                coatCanvas.drawPoint(x, y, wipe);
                break;
            case MotionEvent.ACTION_MOVE:
                coatCanvas.drawLine(lastX, lastY, x, y, wipe);
                break;
            case MotionEvent.ACTION_UP:
                // Example: with clearShare 0.5, a wiped share of 0.6 sets covered to false, and
                // the next draw leaves the coat out.
                covered = wipedShare() < clearShare;
                break;
        }
        // Stored after every event, so the next MOVE draws its line from this point.
        lastX = x;
        lastY = y;
        invalidate();
        // Consumes the whole gesture so that MOVE and UP keep coming to this view.
        return true;
    }

    private float wipedShare() {
        int wiped = 0, all = 0;
        // Samples one pixel from every 4×4 block; a 400×200 coat gives 100×50 = 5000 samples.
        for (int y = 0; y < coat.getHeight(); y += 4) {
            for (int x = 0; x < coat.getWidth(); x += 4, all++) {
                if (Color.alpha(coat.getPixel(x, y)) == 0) {
                    wiped++;
                }
            }
        }
        // The share of sampled pixels whose alpha is 0; a coat color that has alpha 0 from the
        // start counts as fully wiped.
        return wiped / (float) all;
    }
}
