/*
 * Holds one static helper that edits the saved area code in a dialog. An EditText is prefilled
 * from AppCache; Cancel closes the dialog without saving, and OK writes the trimmed text back to
 * AppCache. The activity adds no screen behavior of its own.
 */
package com.bralevo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.bralevo.R;
import com.bralevo.data.cache.AppCache;

public class SettingsTabActivity extends BaseActivity {

    /** Asks for the area code that 7- and 8-digit numbers are called with (AppCache). */
    public static void showUpdateAreaCode(Context context) {
        final EditText input = new EditText(context);
        // The phone input type brings up a dial-pad style keyboard.
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setHint(R.string.dial_area_hint);
        input.setText(AppCache.getSingle().getAreaCode());
        new AlertDialog.Builder(context).setTitle(R.string.dial_area_title).setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input is saved as an empty code and replaces the previous one.
                        AppCache.getSingle().setAreaCode(input.getText().toString().trim());
                    }
                }).show();
    }
}
