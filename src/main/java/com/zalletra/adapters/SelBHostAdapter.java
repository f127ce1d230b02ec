package com.zalletra.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalletra.main.R;

import java.util.List;

/**
 * 热搜 row of SelBookActivity. Item 0 is the "热搜" label the activity puts in front of the
 * keywords: it is shown as plain hint text, and every keyword after it as a chip.
 */
public class SelBHostAdapter extends SelBHisAdapter {

	public SelBHostAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		TextView tv_word = (TextView) convertView.findViewById(R.id.tv_word);
		if (position == 0) {
			tv_word.setBackgroundResource(0);
			tv_word.setTextColor(convertView.getResources().getColor(R.color.text_hint));
		} else {
			tv_word.setBackgroundColor(convertView.getResources().getColor(R.color.accent_light));
			tv_word.setTextColor(convertView.getResources().getColor(R.color.text_dark));
		}
		return convertView;
	}
}
