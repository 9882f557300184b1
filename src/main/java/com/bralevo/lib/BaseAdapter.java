/*
 * Generic list adapter in which the list alone drives getCount and getItem, and item ids are
 * simply positions. The two-argument constructor keeps the caller's own list, while setList
 * copies, so later changes to its argument no longer show. The nested ViewHolder caches a row's
 * child views in the row's tag.
 */
package com.bralevo.lib;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a List: setList and addList refresh the list view; subclasses write getView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    /**
     * Starts empty, so an adapter built without a list reports zero rows.
     */
    protected List<T> list = new ArrayList<T>();
    protected Context context;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public BaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<T> list) {
        this.list = new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        // Appends to the current list; after the two-argument constructor that is the caller's own
        // list, which changes too.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Finds a row's views once and keeps them in the row's tag. */
    public static class ViewHolder {

        @SuppressWarnings("unchecked")
        public static <T extends View> T getViewID(View convertView, int id) {
            // The row's tag must hold nothing but this cache, or the cast fails.
            SparseArray<View> views = (SparseArray<View>) convertView.getTag();
            if (views == null) {
                views = new SparseArray<View>();
                convertView.setTag(views);
            }
            View view = views.get(id);
            // Each id is searched once per row; later calls for the same row reuse the view
            // already found.
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }
}
