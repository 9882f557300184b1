/*
 * Lets the user pick one recharge package and pay for it by one of two methods. initData fetches
 * the packages from need2/getcover into dataList, checks the first one and records its id in
 * getSetId; tapping a row moves both the check and the id. Each button sends getSetId with a type
 * to need2/mvmoneyorbalance, whose reply opens a confirm dialog. Confirming posts the setid from
 * that reply to need2/mvpaybalance. Every request shows the loading dialog first and dismisses it
 * as the first step of its callback.
 */
package com.sollano.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevo.R;
import com.bralevo.data.bean.GetCoverBean;
import com.bralevo.data.bean.MvMoneyOrBalanceBean;
import com.bralevo.data.bean.MvPayOrBalanceBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.sollano.adapter.MoreRechargeFragmentAdapter;
import com.calnevex.utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;

/**
 * 我的界面（更多充值）
 */
public class MoreRechargeFragment extends com.bralevo.fragment.BaseFragment implements View.OnClickListener {
    private TextView user_name;
    private RecyclerView recyclerView;
    private MoreRechargeFragmentAdapter adapter;
    private Button phone_recharge, money_recharge;
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<GetCoverBean> dataList = new ArrayList<>();
    /**
     * Id of the checked package. It stays empty until a list arrives, and the buttons send that
     * empty value if no package has loaded.
     */
    private String getSetId = "";
    /**
     * Rebuilt on every exchangeDialog call; the field lets the button listeners dismiss the dialog
     * they belong to.
     */
    private CustomDialog moreRechargeDialog;

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_more_recharge;
    }

    @Override
    public void onActivityFragmentResult(String msg) {

    }

    @Override
    public void initView() {
        user_name = (TextView) findView(R.id.more_recharge_user_name);
        recyclerView = (RecyclerView) findView(R.id.more_recharge_recycler_view);
        // A one-column grid lays the rows out as a vertical list, and the decoration adds 2dp gaps
        // drawn in the layout background color.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        int leftRight = DensityUtil.dip2px(2);
        int topBottom = DensityUtil.dip2px(2);
        recyclerView.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom, ContextCompat.getColor(getActivity(), R.color.layout_bg_color)));
        phone_recharge = (Button) findView(R.id.more_recharge_phone_recharge);
        money_recharge = (Button) findView(R.id.more_recharge_money_recharge);

        phone_recharge.setOnClickListener(this);
        money_recharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == phone_recharge) {
            // Type "1" goes with the phone button and "2" with the money button; both send the
            // current getSetId.
            requestMvMoneyOrBalance(getSetId, "1");
        }
        if (v == money_recharge) {
            requestMvMoneyOrBalance(getSetId, "2");
        }
    }

    @Override
    public void initData() {
        user_name.setText(UserDataCache.getSingle().getAccount());
        // initView must have run first. The adapter is attached before the request, so the reply
        // only has to fill dataList and notify.
        initAdapter();
        requestGetCover();
    }

    private void initAdapter() {
        adapter = new MoreRechargeFragmentAdapter(dataList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i("data===", "===position===" + position);
                // Keeps exactly one item checked. For example, with three items and position 2
                // tapped, items 0 and 1 become unchecked, item 2 becomes checked, and getSetId
                // takes item 2's id.
                for (int i = 0; i < dataList.size(); i++) {
                    if (i == position) {
                        dataList.get(position).setChecked(true);
                    } else {
                        dataList.get(i).setChecked(false);
                    }
                }

                getSetId = dataList.get(position).id;
                Log.i("data===", "===getSetId===" + getSetId);
                // A full refresh is used because the previously checked row, wherever it is, must
                // redraw as well.
                adapter.notifyDataSetChanged();
            }
        });
    }

    //获取有哪些充值项目
    private void requestGetCover() {
        showDialog("正在加载中");
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", "1");
        HttpRequest.getSingle().post("need2/getcover", map, GetCoverBean.class, new HttpCallBackListener<List<GetCoverBean>>() {
            @Override
            public void onBack(HttpResult<List<GetCoverBean>> result) {
                dismissDialog();
                if (result.errcode == 0) {
                    // A null or empty list leaves the previous items in place, and they are still
                    // reset below so the first one is checked.
                    if (result.data != null && result.data.size() > 0) {
                        dataList.clear();
                        dataList.addAll(result.data);
                    }

                    for (int i = 0; i < dataList.size(); i++) {
                        if (i == 0) {
                            dataList.get(0).setChecked(true);
                        } else {
                            dataList.get(i).setChecked(false);
                        }
                    }

                    // This guard leaves getSetId unchanged when there are no items, so get(0) is
                    // never called on an empty list.
                    if (dataList.size() > 0) {
                        getSetId = dataList.get(0).id;
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), result.errmsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //判断选择的类型到底存不存在积分或者余额
    private void requestMvMoneyOrBalance(final String getSetId, final String type) {
        showDialog("正在加载中");
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("moblie", UserDataCache.getSingle().getAccount());
        map.put("password", "1");
        map.put("setid", getSetId);
        map.put("type", type);
        HttpRequest.getSingle().post("need2/mvmoneyorbalance", map, MvMoneyOrBalanceBean.class, new HttpCallBackListener<MvMoneyOrBalanceBean>() {
            @Override
            public void onBack(HttpResult<MvMoneyOrBalanceBean> result) {
                dismissDialog();
                if (result.errcode == 0) {
                    MvMoneyOrBalanceBean balanceBean = result.data;
                    // A null payload ends the flow silently, with no dialog and no toast.
                    if (balanceBean != null) {
                        // The setid passed on is the one returned by the server, not the local
                        // getSetId, and it is what the payment request will send.
                        exchangeDialog(balanceBean.mv_msg, balanceBean.setid);
                    }
                } else {
                    Toast.makeText(getActivity(), result.errmsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //确认后对所选充值项目进行充值
    private void requestMvPayOrBalance(String getSetId) {
        showDialog("正在加载中");
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("moblie", UserDataCache.getSingle().getAccount());
        map.put("password", "1");
        // This getSetId parameter shadows the field and carries the setid chosen in the dialog.
        map.put("setid", getSetId);
        HttpRequest.getSingle().post("need2/mvpaybalance", map, MvPayOrBalanceBean.class, new HttpCallBackListener<MvPayOrBalanceBean>() {
            @Override
            public void onBack(HttpResult<MvPayOrBalanceBean> result) {
                dismissDialog();
                if (result.errcode == 0) {
                    MvPayOrBalanceBean mvPayOrBalanceBean = result.data;
                    if (mvPayOrBalanceBean != null) {
                        // Success shows the payload's msg and a null payload shows nothing, while
                        // failures show errmsg.
                        Toast.makeText(getActivity(), mvPayOrBalanceBean.msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), result.errmsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows msg in a centered dialog. Cancel only dismisses it, while confirm dismisses it and
     * then starts the payment for setid.
     */
    private void exchangeDialog(String msg, final String setid) {
        moreRechargeDialog = new CustomDialog(getActivity(), R.layout.dialog_more_recharge);
        moreRechargeDialog.setGravity(Gravity.CENTER);
        moreRechargeDialog.show();

        moreRechargeDialog.setText(R.id.more_recharge_content, msg);
        moreRechargeDialog.setOnItemClickListener(R.id.more_recharge_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreRechargeDialog.dismiss();
            }
        });
        moreRechargeDialog.setOnItemClickListener(R.id.more_recharge_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreRechargeDialog.dismiss();
                requestMvPayOrBalance(setid);
            }
        });
    }
}
