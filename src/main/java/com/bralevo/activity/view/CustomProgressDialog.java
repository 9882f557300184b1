/*
 * Builds a dialog without a title entirely in code: a horizontal row holding a spinner and a text
 * label, padded 16dp, with a default loading text that setMessage replaces. Touching outside it
 * does not close it.
 */
package com.bralevo.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A waiting dialog: a spinner and a message.
 */
public class CustomProgressDialog extends Dialog {

    private final TextView message;

    public CustomProgressDialog(Context context) {
        super(context);
        // Must run before setContentView, which is why it is the first call after super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels; on a screen of density 2.0 this is 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setPadding(pad, 0, 0, 0);
        message.setText("加载中...");
        layout.addView(message);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /**
     * Returns this for chaining, for example createDialog(c).setMessage(text).show().
     */
    public CustomProgressDialog setMessage(String text) {
        message.setText(text);
        return this;
    }
}
