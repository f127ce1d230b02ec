/*
 * Binds a list of JobListBean items to rows inflated from fragment_support_list_item. Each row
 * shows the item's title, student name and formatted submit date, with a background chosen by
 * whether the item has a comment. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalletra.bean.JobListBean;
import com.zalletra.main.R;
import com.zalletra.utils.TimeUtils;

import java.util.ArrayList;

public class OtherJobAdapter extends BaseAdapter {


	/**
	 * The backing list is held by reference, and getCount and getView read it directly, so changes
	 * to it show on the next refresh.
	 */
	private ArrayList<JobListBean> list;
	private Context context;
	public OtherJobAdapter(Context context, ArrayList<JobListBean> list) {
		this.context = context;
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		notifyDataSetChanged();
		// A recycled row already carries its holder as its tag, so only a freshly inflated row
		// does the findViewById lookups.
		if(convertView!=null){
			holder=(ViewHolder) convertView.getTag();
		}else{
			convertView=View.inflate(context, R.layout.fragment_support_list_item, null);
			holder=new ViewHolder();
			holder.rl_job_item=(RelativeLayout)convertView.findViewById(R.id.rl_job_item);
			holder.tv_composition_title=(TextView) convertView.findViewById(R.id.tv_composition_title);
			holder.tv_other_name=(TextView) convertView.findViewById(R.id.tv_other_name);
			holder.tv_open_lock=(TextView) convertView.findViewById(R.id.tv_open_lock);
			convertView.setTag(holder);
		}
		JobListBean bean = list.get(position);
		holder.tv_composition_title.setText(bean.getTitle());
		holder.tv_open_lock.setText(TimeUtils.longToData(bean.getSubmitDate()));
		// The name view is made visible on every bind, so a recycled row always shows the student
		// name.
		holder.tv_other_name.setVisibility(View.VISIBLE);
		holder.tv_other_name.setText(bean.getStudentName());
		
		// Only the value 1 selects the commented background, and 0 or any other value falls to the
		// uncommented one.
		if(bean.getIsExistComment()==1){
			holder.rl_job_item.setBackgroundResource(R.drawable.tu_zuopin_have);
		}else{
			holder.rl_job_item.setBackgroundResource(R.drawable.tu_zuopin_without);
		}
		return convertView;
	}

	static class ViewHolder{
		RelativeLayout rl_job_item;
		TextView tv_composition_title;
		TextView tv_other_name;
		TextView tv_open_lock;
	}
}
