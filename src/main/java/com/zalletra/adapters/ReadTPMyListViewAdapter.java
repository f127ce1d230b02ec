/*
 * Lists strings one per row as plain TextViews built in code; a null list counts as empty.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 章节的阅读计划、阅读任务：每行一段文字
 */
public class ReadTPMyListViewAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public ReadTPMyListViewAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		// Recycled rows come from this method, so the cast holds; only new views get padding and
		// colour.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// 8 dp in pixels: at density 2.0 this is 16 px at the sides and 8 px above and below.
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding / 2, padding, padding / 2);
			textView.setTextColor(Color.DKGRAY);
		}
		textView.setText(list.get(position));
		return textView;
	}
}
