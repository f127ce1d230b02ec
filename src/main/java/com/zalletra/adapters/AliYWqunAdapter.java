/*
 * Adapts a list of YWTribe groups to rows of aliyw_qun_list_item, showing only each tribe's name
 * and blanking the date, message and hour fields. getItem returns null and getItemId 0 for every
 * position, so callers read tribes from their own list.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalletra.main.R;

import java.util.ArrayList;

public class AliYWqunAdapter extends BaseAdapter {
	
	private ArrayList<YWTribe> list = new ArrayList<YWTribe>();
    DisplayImageOptions options;
    private Context context;
	private int selectedPosition;// 选中的位置

	public AliYWqunAdapter(Context context, ArrayList<YWTribe> lists) {
		this.context = context;
		// The caller's list is kept by reference, so later changes to it show up after
		// notifyDataSetChanged.
		this.list = lists;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Stores the chosen position and asks the list to rebind every row.
	 */
	public void setSelection(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
	
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; otherwise its holder comes back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.aliyw_qun_list_item, null);
			holder = new ViewHolder();
			
			holder.img_lingdang = (ImageView) convertView.findViewById(R.id.img_lingdang);		
			holder.tv_xitong_mes = (TextView) convertView.findViewById(R.id.tv_xitong_mes);
			holder.tv_time_day = (TextView) convertView.findViewById(R.id.tv_time_day);
			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			holder.tv_time_hour = (TextView) convertView.findViewById(R.id.tv_time_hour);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


        // Concatenating an empty string makes a null tribe name display as "null".
        holder.tv_xitong_mes.setText(list.get(position).getTribeName()+"");
		// The other fields are reset on every bind, so a recycled row keeps no text from an
		// earlier tribe.
		holder.tv_time_day.setText("");
		holder.tv_message.setText("");
		holder.tv_time_hour.setText("");
		
		return convertView;
	}

	static class ViewHolder {
		ImageView img_lingdang;
		TextView tv_xitong_mes;//聊天标题
		TextView tv_time_day;//聊天日期
		TextView tv_message;//聊天信息
		TextView tv_time_hour;//聊天小时
	}
	
}
