/*
 * Base screen for the lib package. context is set in onCreate, so subclasses may use it only after
 * calling super.onCreate. The progress dialog is built on first use and reused for every show and
 * cancel. The title-bar helpers look up fixed ids, so they need a content view that includes the
 * title bar, set before they are called.
 */
package com.bralevo.lib;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.view.CustomProgressDialog;

/**
 * Base of every screen: keeps the activity as context, finds views, shows a progress dialog and
 * drives the title bar (layout title_bar) that the screens' layouts include.
 */
public class BaseActivity extends FragmentActivity {

    protected Activity context;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * The cast is unchecked: the result type comes from the assignment, and a wrong type fails
     * there with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected <V> V findView(int id) {
        return (V) findViewById(id);
    }

    public void showProgressDialog(String msg) {
        // Created once per screen; later calls only change the message.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        // Does nothing when no dialog was made or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The title bar's back button closes the screen. */
    public void addBackListener() {
        View back = findViewById(R.id.left_back_layout);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setMidTitle(String title) {
        TextView mid = (TextView) findViewById(R.id.center_title_text);
        mid.setVisibility(View.VISIBLE);
        mid.setText(title);
    }

    /**
     * Each call replaces the button's text and its listener.
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        TextView right = (TextView) findViewById(R.id.title_right_button);
        right.setVisibility(View.VISIBLE);
        right.setText(text);
        right.setOnClickListener(listener);
    }
}
