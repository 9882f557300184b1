/*
 * Binds a list of PersonInfo call entries to rows showing a time and a call type, using a tagged
 * holder so recycled rows skip the view lookups. The time shows DateUtil's formatting of date read
 * as a number, or the raw date text when that fails.
 */
package com.bralevo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.data.bean.PersonInfo;
import com.bralevo.util.DateUtil;

import java.util.List;

public class ContactAdapter extends BaseAdapter
{
	/**
	 * Read directly on each call, so count and rows follow whatever the given list holds when the
	 * view asks.
	 */
	private List<PersonInfo> personInfos;
	private Context context;

	public ContactAdapter(List<PersonInfo> personInfos,Context context)
	{
		this.personInfos = personInfos;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return personInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return personInfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row id is just the position, not an id taken from the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// 判断是否缓存
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item_ll, null);
			viewHolder.play_time = (TextView) convertView.findViewById(R.id.play_time);
			viewHolder.play_type = (TextView) convertView.findViewById(R.id.play_type);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PersonInfo personInfo = personInfos.get(position);
		// If date is not a number, Long.valueOf throws and the raw date text is shown instead.
		try
		{
			viewHolder.play_time.setText(DateUtil.getTime(Long.valueOf(personInfo.date)));
		} catch (Exception e)
		{
			e.printStackTrace();
			viewHolder.play_time.setText(personInfo.date);
		}
		// "1" means incoming and "2" means outgoing, and any other value shows the missed-call
		// label.
		if (personInfo.type.equals("1"))
		{
			viewHolder.play_type.setText("呼入电话");
		} else if (personInfo.type.equals("2"))
		{
			viewHolder.play_type.setText("呼出电话");
		} else
		{
			viewHolder.play_type.setText("未接电话");
		}
		return convertView;
	}

	public class ViewHolder
	{
		public TextView play_time;// 沟通时间
		private TextView play_type;// 呼出类型

	}
}
