/*
 * Binds each PayLogBean to an item_my_wallet row, showing its balance after a fixed prefix and
 * currency sign, and its created time formatted by DateUtils.timess followed by a fixed suffix.
 */
package com.calnevex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralevo.R;
import com.bralevo.data.bean.PayLogBean;
import com.bralavik.utils.DateUtils;

import java.util.List;

public class MyWalletAdapter  extends BaseQuickAdapter<PayLogBean, BaseViewHolder> {

    public MyWalletAdapter(@Nullable List<PayLogBean> data) {
        super(R.layout.item_my_wallet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayLogBean item) {
        helper.setText(R.id.my_wallet_balance,"赠送金额￥"+item.balance);
        helper.setText(R.id.my_wallet_time,DateUtils.timess(item.created)+"到期");
    }
}
