/*
 * Lists grade names and highlights the one at selection, starting with none at -1. setSelection
 * stores the position and calls notifyDataSetChanged, so visible rows are bound again and the old
 * highlight goes away; -1, or any position outside the list, highlights nothing.
 */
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
 * Grade column of SelBookActivity (热门推荐, 一年级 … 其他). The grade picked last is highlighted;
 * setSelection(-1) clears the highlight when the search goes by keyword instead.
 */
public class SelBookClassAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private int selection = -1;

	public SelBookClassAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelection(int position) {
		selection = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null; it is read directly, so changes to it show after the next
		// notifyDataSetChanged.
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
		if (position == selection) {
			tv_word.setBackgroundColor(context.getResources().getColor(R.color.accent_light));
			tv_word.setTextColor(context.getResources().getColor(R.color.accent));
		} else {
			tv_word.setBackgroundColor(context.getResources().getColor(R.color.white));
			tv_word.setTextColor(context.getResources().getColor(R.color.text_dark));
		}
		return convertView;
	}
}
