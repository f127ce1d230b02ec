/*
 * Backs a list of class names with one checkbox per row, used to pick groups when sending to
 * several at once. Checked state lives in a map keyed by row position, and every position starts
 * as false. Callers write into the map returned by getIsSelected and then refresh the list.
 * getView only reads the map and sets no listener on the checkbox, so the map changes only through
 * callers.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalletra.main.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群发时选择班级群：每行一个班级名和选择框。选中状态按位置记在 getIsSelected() 中
 * （调用者写入），行复用时照它显示；行的 tag 是 ViewHolder。
 */
public class SelGroupAdapter extends BaseAdapter {
	private ArrayList<String> names;
	private Context context;
	/**
	 * Keys are row positions, so the map is tied to the order of names. Positions added after
	 * construction have no entry.
	 */
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public SelGroupAdapter(ArrayList<String> names, Context context) {
		this.names = names;
		this.context = context;
		// Seeds every position with false. For example, three names give {0=false, 1=false,
		// 2=false}.
		for (int i = 0; i < names.size(); i++) {
			isSelected.put(i, false);
		}
	}

	/**
	 * Returns the live map, so a caller's writes show on the next notifyDataSetChanged.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflates against parent without attaching, so the row gets the parent's layout
			// params and the list view attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.row_sel_group, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv_group_name);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_group);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(names.get(position));
		// A position with no entry reads as unchecked instead of unboxing null.
		Boolean selected = isSelected.get(position);
		// Sets the check on every bind, not only on inflate, so a recycled row does not keep the
		// previous row's state.
		holder.cb.setChecked(selected != null && selected);
		return convertView;
	}

	public static class ViewHolder {
		public TextView tv;
		public CheckBox cb;
	}
}
