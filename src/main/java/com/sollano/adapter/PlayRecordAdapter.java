/*
 * Binds each play-log entry to a row showing its title and its creation time, both taken from the
 * bean's getters as returned.
 */
package com.sollano.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralevo.R;
import com.sollano.bean.GetPlayLogBean;

import java.util.List;

/**
 * 播放记录  adapter
 */
public class PlayRecordAdapter extends BaseQuickAdapter<GetPlayLogBean, BaseViewHolder> {
    public PlayRecordAdapter(@Nullable List<GetPlayLogBean> data) {
        super(R.layout.item_play_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetPlayLogBean item) {
        helper.setText(R.id.play_record_title, item.getTitle());
        // The created value is shown unformatted, so any date formatting must already be in the
        // string.
        helper.setText(R.id.play_record_time,item.getCreated());
    }
}
