/*
 * A plain ImageView subclass; it has only the XML constructor, so it is meant to be inflated from
 * layouts.
 */
package com.bralevo.activity.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the merchant's picture forms.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
