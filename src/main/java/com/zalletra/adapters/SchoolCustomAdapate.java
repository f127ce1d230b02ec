/*
 * Shows one school name per row on the reusable word_list_item layout, setting colour and weight
 * again on every bind.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalletra.bean.SchoolCustomBean;
import com.zalletra.main.R;

import java.util.List;

/**
 * Schools list of SchoolCustomActivity. The member's own school (isOwn "Y") stands out in the
 * accent colour and bold.
 */
public class SchoolCustomAdapate extends BaseAdapter {
	private Context context;
	private List<SchoolCustomBean.DataEntity.SchoolListEntity> list;

	public SchoolCustomAdapate(Context context, List<SchoolCustomBean.DataEntity.SchoolListEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null before the list view asks for the count.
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
		SchoolCustomBean.DataEntity.SchoolListEntity school = list.get(position);
		tv_word.setText(school.getSchoolName());
		// Comparing from the constant side treats a null isOwn as not own instead of throwing.
		if ("Y".equals(school.getIsOwn())) {
			tv_word.setTextColor(context.getResources().getColor(R.color.accent));
			tv_word.setTypeface(null, Typeface.BOLD);
		} else {
			tv_word.setTextColor(context.getResources().getColor(R.color.text_dark));
			tv_word.setTypeface(null, Typeface.NORMAL);
		}
		return convertView;
	}
}
