/*
 * Shared base for the app's screens: it locks portrait orientation and adds typed view lookup and
 * a single reusable message dialog. It also has helpers that reveal and wire the title and back
 * controls in the common header layout. Those header helpers need the subclass to have already
 * called setContentView with a layout containing those ids.
 */
package com.bralevo.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.lib.custom.CustomDialog;

public class BaseActivity extends com.bralevo.lib.BaseActivity {

    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so portrait is requested before any base-class setup runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds a hidden placeholder image to the list's parent, which must be a ViewGroup. ListView
     * then shows it only while the adapter is empty. Each call adds another image to that parent.
     */
    protected void setListEmptyView(ListView listView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.empty_list);
        imageView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(imageView);
        listView.setEmptyView(imageView);
    }

    /**
     * The unchecked cast is only checked at the caller's assignment, so a wrong target type throws
     * ClassCastException there.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected <V> V findView(int id) {
        return (V) findViewById(id);
    }

    protected <V> V findView(View v, int id) {
        return (V) v.findViewById(id);
    }

    /**
     * Returns early while a dialog is showing, so repeated calls do not stack dialogs. Otherwise a
     * new dialog replaces the stored reference.
     */
    public void showDialog(String msg) {
        if (customDialog != null && customDialog.isShowing()) {
            return ;
        }

        customDialog = new CustomDialog(context, R.layout.dialog_custom);
        customDialog.setGravity(Gravity.CENTER);
        customDialog.setCancelable(true);
        customDialog.setText(R.id.custom_msg, msg);
        customDialog.show();
    }
    public void dismissDialog() {
        if(customDialog!=null && customDialog.isShowing()){
            customDialog.dismiss();
        }
    }
    protected void setNewTitle(String title) {
        TextView titleView = (TextView) findView(R.id.left_title_text);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    protected void setNewBack() {
        // The view is cast to LinearLayout, so any other view type under that id throws
        // ClassCastException.
        View back = (LinearLayout) findView(R.id.left_back_layout);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setNewBack(View.OnClickListener listener){
        View back = (LinearLayout) findView(R.id.left_back_layout);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
    }
    protected void setNewCenterTitle(String title){
        TextView centerTitle = findView(R.id.center_title_text);
        centerTitle.setVisibility(View.VISIBLE);
        centerTitle.setText(title);
    }
}
