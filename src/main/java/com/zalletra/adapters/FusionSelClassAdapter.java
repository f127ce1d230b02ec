/*
 * Colours each class row of the timeline filter popup by comparing its position with the
 * selPosition given at construction. Nothing changes selPosition afterwards, so a new selection
 * needs a new adapter. A null list yields no rows.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalletra.bean.FusionlistBean;
import com.zalletra.main.R;

import java.util.List;

/**
 * 时光轴筛选弹窗的班级列表。列表前面还有一行“全部”（ListView 的头部），所以选中位置 selPosition
 * 按 ListView 的位置计：第 i 个班级对应 selPosition == i + 1，选中的一行用高亮色。
 */
public class FusionSelClassAdapter extends BaseAdapter {

	private Context mContext;
	private List<FusionlistBean.DataEntity.ClassListEntity> mList;
	private long selPosition;

	public FusionSelClassAdapter(Context mContext,
			List<FusionlistBean.DataEntity.ClassListEntity> mList, long selPosition) {
		this.mContext = mContext;
		this.mList = mList;
		this.selPosition = selPosition;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fusion_sel_class_list_item, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with an empty string shows a null class name as the text null rather than
		// failing.
		holder.tv.setText("" + mList.get(position).getMoocClassName());
		// 与“全部”一行及类型面板相同的两种颜色：选中 #22ccdb，未选中 #9c9c9c
		if (selPosition == position + 1) {
			holder.tv.setTextColor(Color.parseColor("#22ccdb"));
		} else {
			holder.tv.setTextColor(Color.parseColor("#9c9c9c"));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv;
	}
}
