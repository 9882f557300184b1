/*
 * Holds one inflated row and caches its child views by id. When the list has no view to recycle,
 * get builds a holder, which inflates the layout and stores itself in the row's tag; otherwise it
 * reads the holder back from the recycled row's tag. setText and setImageResource both go through
 * getView's cache.
 */
package com.bralevo.lib.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A CommonAdapter row: its view and the child views found in it.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Not attached to the parent here, because the list view adds the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled view must come from this class with the same layout, or the cast fails or the
        // wrong child views are found.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // Each id is looked up once per row and then served from the cache.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /** Loads the image at url into the ImageView. */
    public void setImageResource(Context context, int viewId, String url) {
        Glide.with(context).load(url).into((ImageView) getView(viewId));
    }
}
