/*
 * Keeps this package's name for the contact sort adapter by extending the newcontact version
 * unchanged.
 */
package com.bralevo.activity.adapter;

import android.content.Context;

public class SortAdapter extends com.bralevo.newcontact.SortAdapter {

    public SortAdapter(Context context) {
        super(context);
    }
}
