/*
 * Shows the signed-in user's withdrawal records as a paged list with pull-to-refresh and
 * load-more. onCreate wires the list, its adapter and listeners, then asks for the first page with
 * minid 0. requestData posts the cached account, password, a page size of 14 and the minid. A
 * reply for minid 0 replaces the adapter's rows, and any other reply appends to them. Load-more
 * sends the id of the last loaded record as the next minid. Tapping a row shows that record's msg
 * as a toast.
 */
package com.bralevo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.data.bean.WithdrawallogInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.TimeUtil;
import com.bralevo.lib.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 提现记录 */
public class WithdrawalLogActivity extends BaseActivity
{
	private XListView xListView;
	private int miniId;
	private ListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_withdrawallog);
		this.setNewBack();
		this.setNewTitle("提现记录");
		xListView = (XListView) this.findViewById(R.id.listFx);
		xListView.setXListViewListener(new XListViewListenner(xListView));
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		adapter = new ListViewAdapter(context);
		xListView.setAdapter(adapter);

		requestData(0);

	}

	/** 请求提现记录 */
	private void requestData(final int minId)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", UserDataCache.getSingle().getAccount());
		params.put("password", UserDataCache.getSingle().getPassword());
		params.put("pagesize", String.valueOf(14));
		// Zero marks a first-page request, and the callback uses that to replace the rows instead
		// of appending them.
		params.put("minid", minId + "");

		HttpRequest.getSingle().post("/share/withdrawlog", params, WithdrawallogInfo.class, new HttpCallBackListener<ArrayList<WithdrawallogInfo>>()
		{
			@Override
			public void onBack(HttpResult<ArrayList<WithdrawallogInfo>> result)
			{
				if (result.errcode == 0)
				{
					List<WithdrawallogInfo> list = result.data;
					if (minId == 0)
					{
						// Refresh and first load both come through here, so a refresh drops every
						// page loaded before it.
						adapter.setList(list);

					} else
					{
						adapter.addList(list);
					}
					// A full page of 14 means more may follow. For example, 14 rows keeps
					// load-more on, and 9 rows turns it off.
					xListView.setPullLoadEnable(list.size() == 14);
				}
				// Runs on error too, so the list's refresh or load-more indicator always stops.
				xListView.onLoadComplete();
			}
		});
	}

	private class ListViewAdapter extends BaseAdapter<WithdrawallogInfo>
	{
		public ListViewAdapter(Context context)
		{
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.item_withdrawallog, null);
			TextView tvTime = (TextView) ViewHolder.getViewID(convertView, R.id.tvTime);
			TextView tvMoney = (TextView) ViewHolder.getViewID(convertView, R.id.tvMoney);
			TextView tvStatus = (TextView) ViewHolder.getViewID(convertView, R.id.tvStatus);

			WithdrawallogInfo info = list.get(position);
			// created is parsed as seconds and multiplied by 1000 for milliseconds. Text that is
			// not a number makes Long.valueOf throw.
			tvTime.setText(TimeUtil.getTime(Long.valueOf(info.created) * 1000, FORMAT));
			tvMoney.setText(info.withdraw_money);
			tvStatus.setText(info.apply_status);
			return convertView;
		}

		/**
		 * Date-only pattern, so records from the same day show identical times.
		 */
		final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	}

	private class XListViewListenner implements XListView.IXListViewListener
	{
		private XListView listView;

		XListViewListenner(XListView listView)
		{
			this.listView = listView;
		}

		@Override
		public void onRefresh()
		{
			requestData(0);
		}

		@Override
		public void onLoadMore()
		{
			// Reads the last item through the list's own adapter and passes its id as minid, so
			// each load-more continues from the bottom of what is shown.
			WithdrawallogInfo info = (WithdrawallogInfo) listView.getAdapter().getItem(listView.getAdapter().getCount() - 1);
			requestData(info.id);
		}
	}

	/** list条目点击事件 */
	private class MyOnItemClickListener implements android.widget.AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The click position is treated as one past the adapter index, so one is subtracted
			// before reading the adapter's list.
			WithdrawallogInfo info = adapter.getList().get(position - 1);
			ToastUtil.show(info.msg);
		}
	}
}
