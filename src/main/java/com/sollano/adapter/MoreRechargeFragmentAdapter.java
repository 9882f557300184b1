/*
 * Renders each GetCoverBean recharge option as a row whose image background follows its checked
 * flag and whose text shows name and price. The owning screen flips the flags and calls
 * notifyDataSetChanged to redraw.
 */
package com.sollano.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralevo.R;
import com.bralevo.data.bean.GetCoverBean;

import java.util.List;

/**
 * 更多充值界面  adapter
 */
public class MoreRechargeFragmentAdapter extends BaseQuickAdapter<GetCoverBean, BaseViewHolder> {
    public MoreRechargeFragmentAdapter(@Nullable List<GetCoverBean> data) {
        super(R.layout.item_fragment_more_recharge, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCoverBean item) {
        // The background is set in both branches because rows are recycled, and a reused row would
        // otherwise keep the previous item's image.
        if (item.isChecked()) {
            helper.setBackgroundRes(R.id.fragment_more_recharge_image, R.mipmap.fragment_more_recharge_image_checked);
        } else {
            helper.setBackgroundRes(R.id.fragment_more_recharge_image, R.mipmap.fragment_more_recharge_image_normal);
        }

        helper.setText(R.id.fragment_more_recharge_text, item.setname + "（￥" + item.money + "）");
    }
}
