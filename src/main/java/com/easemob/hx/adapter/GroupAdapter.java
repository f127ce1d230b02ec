/*
 * Backs a list of group rows, each showing one EMGroup's name, or its group ID when the name is
 * null. Rows read the held list directly, so setGroups swaps in a new list and calls
 * notifyDataSetChanged to make the list view query the count and rows again.
 */
package com.easemob.hx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.zalletra.main.R;

import java.util.List;

/**
 * 群组列表：群名
 */
public class GroupAdapter extends BaseAdapter {
	private Context context;
	private List<EMGroup> groups;

	public GroupAdapter(Context context, List<EMGroup> groups) {
		this.context = context;
		this.groups = groups;
	}

	/** 换成新的群组列表 */
	public void setGroups(List<EMGroup> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public EMGroup getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when the list view passes no recycled one; a recycled row already
		// has its TextView, so only the text is set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_hx_group, parent, false);
		}
		EMGroup group = groups.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(
				group.getGroupName() != null ? group.getGroupName() : group.getGroupId());
		return convertView;
	}
}
