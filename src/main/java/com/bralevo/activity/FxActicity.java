/*
 * Shows the distribution center: the account name, a withdrawable balance fetched from
 * /share/init, recharge and withdrawal buttons, and a six-cell grid that opens other screens.
 * onCreate inflates the layout, binds the views and grid adapter, attaches listeners, then sets
 * the name and requests the balance. onResume requests it again, so the balance refreshes whenever
 * the screen comes back to the front, and a first start makes two requests. Grid cells come from
 * initList, and the item listener's switch maps positions to screens in that same order.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.data.bean.FxData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分销中心
 */
public class FxActicity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound once in initView; onClick tells the two buttons apart by comparing the clicked view
     * with recharge_layout and put_forward.
     */
    private TextView user_name;//用户名称
    private TextView user_type;//用户类型
    private TextView put_forward_balance;//提现余额
    private TextView recharge_layout;//会员充值
    private TextView put_forward;//提现申请
    private GridView gridView;//九宫格

    /**
     * The order matters: views can only be found after setContentView, listeners need the views
     * bound in initView, and initData writes into them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置布局
        setContentView(R.layout.activity_fx);

        initView();//初始化组件
        setListener();//设置点击事件
        initData();//初始化数据

    }

    private void initView() {

        setNewBack();
        setNewTitle("分销中心");

        user_name = (TextView) findView(R.id.distribution_center_user_name);
        user_type = (TextView) findView(R.id.distribution_center_user_type);
        put_forward_balance = (TextView) findView(R.id.distribution_center_put_forward_balance);
        recharge_layout = (TextView) findView(R.id.distribution_center_recharge_layout);
        put_forward = (TextView) findView(R.id.distribution_center_put_forward);
        gridView = (GridView) findView(R.id.gridview);
        //9宫格 适配器
        MoreSettingGridViewAdapter mgva = new MoreSettingGridViewAdapter(
                FxActicity.this,
                initList());
        // The adapter gets the six name/icon maps built by initList, and the grid shows one cell
        // per map.
        gridView.setAdapter(mgva);
    }

    private void setListener() {
        //会员充值
        recharge_layout.setOnClickListener(this);
        //提现申请
        put_forward.setOnClickListener(this);

        //九宫格点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Positions follow the order of initList, so reordering or inserting entries there
                // must be matched here; any other position does nothing.
                switch (position) {
                    case 0://银行卡管理
                        startActivity(new Intent(context, RecomdSetActivity.class));
                        break;
                    case 1://收益流水
                        startActivity(new Intent(context, FxListAcitvity.class));
                        break;
                    case 2://提现记录
                        startActivity(new Intent(context, WithdrawalLogActivity.class));
                        break;
                    case 3://我的团队
                        startActivity(new Intent(context, MyShareGroupAcitity.class));
                        break;
                    case 4://我要推广
                        startActivity(new Intent(context, FxShareActivity.class));
                        break;
                    case 5://帮助说明
                        Intent i = new Intent(context, WebViewActivity.class);
                        i.putExtra("title", "帮助说明");
                        // The help page URL is the configured host plus /share/help, with the app
                        // id as a query parameter.
                        i.putExtra("url", AppInfoUtil.getInstance().getHostUrl() + "/share/help?appid=" + AppInfoUtil.getInstance().getAppId());
                        startActivity(i);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void onClick(View view) {
        //会员充值
        if (view == recharge_layout) {
            Intent i = new Intent(context, WebViewActivity.class);
            i.putExtra("title", "会员充值");
            // The recharge page address comes from the cached user info, not from a request.
            i.putExtra("url", UserDataCache.getSingle().getUserInfo().app.client_pay_url);
            startActivity(i);
        }
        //提现申请
        if (view == put_forward) {
            startActivity(new Intent(context, WithdrawalActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching here updates the balance after the user returns from any screen started
        // here, such as a withdrawal.
        requestData();
    }

    private void initData() {
        user_name.setText(UserDataCache.getSingle().getAccount());
        requestData();
    }

    /**
     * Posts the cached account and password to /share/init and parses the reply as FxData. When
     * errcode is 0 the balance label is set; otherwise the label keeps its previous text and no
     * error is shown.
     */
    private void requestData() {
        Map<String, String> param = new HashMap<>();
        param.put("username", UserDataCache.getSingle().getAccount());
        param.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("/share/init", param, FxData.class, new HttpCallBackListener<FxData>() {
            @Override
            public void onBack(HttpResult<FxData> result) {
                if (result.errcode == 0) {
                    FxData fxData = result.data;
                    // The currency sign is put in front of the raw value, so a share_balance of
                    // 12.5 shows as ￥12.5 with no reformatting.
                    put_forward_balance.setText("￥"+fxData.share_balance);
                }
            }
        });
    }

    //九宫格 适配器
    public class MoreSettingGridViewAdapter extends BaseAdapter {
        /**
         * The context is used only to get a LayoutInflater. Each map in list carries a name string
         * under "name" and a drawable id under "icon".
         */
        private Context context;
        private List<Map> list;

        public MoreSettingGridViewAdapter(Context context,
                                          List<Map> list) {

            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself, not the map, so getItem yields an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;

            // 第一次使用该view ,加载布局内容，现实相关信息
            if (view == null) {
                // A new cell is inflated only when no recycled view is passed in. Its child views
                // are looked up once and kept in a ViewHolder stored as the view's tag.
                view = LayoutInflater.from(context).inflate(
                        R.layout.moresetting_gv_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view
                        .findViewById(R.id.gv_image);
                viewHolder.textView = (TextView) view.findViewById(R.id.gv_text);
                view.setTag(viewHolder);
            } else {
                // 当滑动GridView中的条目是，重用以条目
                viewHolder = (ViewHolder) view.getTag();

            }
            //动态设置背景
            view.setBackgroundResource(R.drawable.fx_item_bg);

            // 通过适配器，得到条目数据源中的数据
            Map map = list.get(position);

            // 设置条目数据
            viewHolder.imageView
                    .setImageResource(Integer.valueOf(String.valueOf(map.get("icon"))));
            // The icon above was stored as an Integer, so String.valueOf followed by
            // Integer.valueOf gives back the same resource id. The name is turned into text the
            // same way, and a missing key would show the text null.
            viewHolder.textView.setText(String.valueOf(map.get("name")));

            return view;
        }

        /**
         * Holds the two child views of one cell, so a recycled cell can be refilled without
         * searching its layout again.
         */
        public class ViewHolder {
            ImageView imageView;
            TextView textView;

        }
    }

    /**
     * 初始化gridview的值
     *
     */
    private List<Map> initList() {

        //gridview 信息列表
        String[] infos = new String[]{
                "银行卡管理",
                "收益流水",
                "提现记录",
                "我的团队",
                "我要推广",
                "帮助说明"};
        //gridview 图标列表
        int[] icon = new int[]{
                R.mipmap.distribution_center_bank_card_management,
                R.mipmap.distribution_center_revenue_stream,
                R.mipmap.distribution_center_present_record,
                R.mipmap.distribution_center_my_team,
                R.mipmap.distribution_center_i_promote,
                R.mipmap.distribution_center_incentive_scheme};

        // Pairs infos[i] with icon[i]. The loop runs over infos.length, so icon needs at least as
        // many entries; both have six. For example, i = 1 gives the second name with the
        // revenue_stream icon, and grid position 1 opens FxListAcitvity.
        List<Map> list = new ArrayList<Map>();
        // 按名称个数生成条目
        for (int i = 0; i < infos.length; i++) {
            //信息集合
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("name", infos[i]);//添加名称
            item.put("icon", icon[i]);//添加图标
            list.add(item);
        }

        return list;
    }
}
