package com.zalletra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalletra.main.R;

import java.util.List;

/**
 * 热搜 row of SelBookActivity. Item 0 is the "热搜" label the activity puts in front of the
 * keywords: it is shown as plain hint text, and every keyword after it as a chip.
 */
public class SelBHostAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public SelBHostAdapter(Context context, List<String> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.word_list_item, null);
		}
		TextView tv_word = (TextView) convertView.findViewById(R.id.tv_word);
		tv_word.setText(list.get(position));
		if (position == 0) {
			tv_word.setBackgroundResource(0);
			tv_word.setTextColor(context.getResources().getColor(R.color.text_hint));
		} else {
			tv_word.setBackgroundColor(context.getResources().getColor(R.color.accent_light));
			tv_word.setTextColor(context.getResources().getColor(R.color.text_dark));
		}
		return convertView;
	}
}
