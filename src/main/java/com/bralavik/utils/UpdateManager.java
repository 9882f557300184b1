/*
 * Builds the base prompt and calls updatePrompt with the force flag at once.
 */
package com.bralavik.utils;

import android.content.Context;

/** The update prompt of com.bralevo.util.UpdateManager, shown as soon as it is made. */
public class UpdateManager extends com.bralevo.util.UpdateManager {

    public UpdateManager(Context context, String msg, String url, boolean force) {
        super(context, msg, url);
        updatePrompt(force);
    }

    public void dismissDialog() {
        // Closes the base class's dialog.
        dialog.dismiss();
    }
}
