/*
 * A dialog in the SimpleDialog style whose views are filled by id. Because the content is set in
 * the constructor, setText and setOnItemClickListener can run right after construction; every id
 * passed must exist in the layout.
 */
package com.bralevo.lib.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralevo.R;

/**
 * A dialog whose content is the given layout, set at once so its views can be filled before show().
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layoutResId) {
        super(context, R.style.SimpleDialog);
        setContentView(layoutResId);
    }

    public void setGravity(int gravity) {
        // Positions the dialog's window, for example at the bottom of the screen with
        // Gravity.BOTTOM.
        getWindow().setGravity(gravity);
    }

    public void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    public void setOnItemClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }
}
