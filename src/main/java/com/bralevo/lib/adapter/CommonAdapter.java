/*
 * Turns each item of a list into one row of a single layout. getView gets a ViewHolder, new or
 * recycled, and hands it with the item to convert; the flag fixed at construction picks which
 * convert overload runs.
 */
package com.bralevo.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter whose rows are one layout bound through a ViewHolder. With bindWithPosition the
 * rows are bound by the three-argument convert, else by the two-argument one.
 */
public abstract class CommonAdapter<T> extends android.widget.BaseAdapter {

    protected Context context;
    /**
     * Kept as given, not copied, so a caller that changes this list and then calls
     * notifyDataSetChanged sees the rows update.
     */
    protected List<T> datas;
    private final int layoutId;
    private final boolean bindWithPosition;

    public CommonAdapter(Context context, List<T> datas, int layoutId, boolean bindWithPosition) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
        this.bindWithPosition = bindWithPosition;
    }

    public abstract void convert(ViewHolder holder, T item);

    /**
     * By default the position is ignored; subclasses that need it override this overload and pass
     * true for bindWithPosition.
     */
    public void convert(ViewHolder holder, T item, int position) {
        convert(holder, item);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder, so convert must set every view it uses or the old
        // values remain on screen.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        if (bindWithPosition) {
            convert(holder, getItem(position), position);
        } else {
            convert(holder, getItem(position));
        }
        return holder.getConvertView();
    }
}
