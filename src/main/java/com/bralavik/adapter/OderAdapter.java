/*
 * Binds each OderListBean to the caller's row layout. That layout must contain order_image,
 * order_title, order_price and order_time.
 */
package com.bralavik.adapter;

import android.content.Context;

import com.bralevo.R;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralavik.bean.OderListBean;
import com.bralavik.utils.DateUtils;

import java.util.List;

/**
 * The order rows of OrderActivity, over the caller's list.
 */
public class OderAdapter extends CommonAdapter<OderListBean> {

    public OderAdapter(Context context, List<OderListBean> list, int layoutId) {
        super(context, list, layoutId, false);
    }

    @Override
    public void convert(ViewHolder holder, OderListBean item) {
        holder.setImageResource(context, R.id.order_image, item.getMaster_image());
        holder.setText(R.id.order_title, item.getTitle());
        holder.setText(R.id.order_price, context.getString(R.string.shop_price, item.getPrice()));
        // created must parse as a long count of seconds; a null, empty or non-numeric value makes
        // timess throw while the row is bound.
        holder.setText(R.id.order_time, DateUtils.timess(item.getCreated()));
    }
}
