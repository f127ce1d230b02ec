/*
 * Shows a list of HomeWorkWeiBean messages, one recycled row each, with title, body and the send
 * time split into a date column and a time column.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalletra.bean.HomeWorkWeiBean;
import com.zalletra.main.R;

import java.util.ArrayList;

/**
 * 学生的消息：标题、内容，发送时间分成日期和时刻两栏。
 */
public class StudentMsgAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HomeWorkWeiBean> list;

	public StudentMsgAdapter(Context context, ArrayList<HomeWorkWeiBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and then reused through convertView, and the holder saves the
		// four findViewById lookups on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mymessage_list_item, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_xitong_mes);
			holder.tv_time_day = (TextView) convertView.findViewById(R.id.tv_time_day);
			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			holder.tv_time_hour = (TextView) convertView.findViewById(R.id.tv_time_hour);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeWorkWeiBean msg = list.get(position);
		// A null send time becomes an empty string, so both time columns go blank instead of
		// throwing.
		String date = msg.getSendDate() == null ? "" : msg.getSendDate();
		// The split index is capped by the length. A 19-character "yyyy-MM-dd HH:mm:ss" splits at
		// 10, while a 7-character value splits at 7, so the day column gets the whole string and
		// the hour column gets nothing.
		int split = Math.min(10, date.length());
		holder.tv_title.setText(msg.getTitle());
		holder.tv_message.setText(msg.getContent());
		holder.tv_time_day.setText(date.substring(0, split));
		// trim removes the space left between the date part and the time part.
		holder.tv_time_hour.setText(date.substring(split).trim());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_time_day;
		TextView tv_message;
		TextView tv_time_hour;
	}
}
