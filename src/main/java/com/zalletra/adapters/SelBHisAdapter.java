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
 * 搜索历史: one stored keyword per row, in the order SelBookActivity read them. A row tap is
 * handled by the activity, which searches the keyword again.
 */
public class SelBHisAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public SelBHisAdapter(Context context, List<String> list) {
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
		return convertView;
	}
}
