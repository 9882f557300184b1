/*
 * updatePrompt builds a new dialog each time and stores it in dialog so the button listeners can
 * dismiss it; forced decides both cancelability and whether the later button shows.
 */
package com.bralevo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bralevo.R;
import com.bralevo.lib.custom.CustomDialog;

/**
 * The update prompt: a dialog with the new version's message whose update button opens the
 * download url; a forced update has no cancel button and cannot be dismissed.
 */
public class UpdateManager {

    private final Context context;
    private final String msg;
    private final String url;
    protected CustomDialog dialog;

    public UpdateManager(Context context, String msg, String url) {
        this.context = context;
        this.msg = msg;
        this.url = url;
    }

    public void updatePrompt(final boolean forced) {
        dialog = new CustomDialog(context, R.layout.dialog_update);
        dialog.setText(R.id.update_msg, msg);
        // Not cancelable means back and outside touches leave a forced prompt open.
        dialog.setCancelable(!forced);
        dialog.findViewById(R.id.update_later).setVisibility(forced ? View.GONE : View.VISIBLE);
        dialog.setOnItemClickListener(R.id.update_later, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(R.id.update_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be able to start activities; from a non-Activity context
                // startActivity needs FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // A forced prompt stays up after the download opens, so returning to the app shows
                // it again.
                if (!forced) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
