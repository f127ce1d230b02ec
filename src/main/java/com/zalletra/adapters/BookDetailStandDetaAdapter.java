/*
 * Adapts a list of courseWeekListEntry items to rows of adapter_bookdetail_stand, each showing a
 * date and seven weekday icons. getView matches the entry's week text against the seven weekday
 * names and makes only the matching icon visible; text matching none of them leaves all seven
 * hidden. For example, week "周三" shows iv_wed and hides the other six.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletra.bean.CourseHourListEntity.courseWeekListEntry;
import com.zalletra.main.R;

import java.util.List;

public class BookDetailStandDetaAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Held by reference; since getItem returns null and getItemId 0 for each position, the list
	 * itself is the only source of entries.
	 */
	private List<courseWeekListEntry> lists;

	public BookDetailStandDetaAdapter(Context context, List<courseWeekListEntry> lists) {
		this.context=context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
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
		ViewHolder holder=null;
		// Views are found once per inflated row and kept in its tag for reuse.
		if(convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_bookdetail_stand, null);
			holder=new ViewHolder();
			holder.iv_mon = (ImageView) convertView.findViewById(R.id.iv_mon);
			holder.iv_tues = (ImageView) convertView.findViewById(R.id.iv_tues);
			holder.iv_wed = (ImageView) convertView.findViewById(R.id.iv_wed);
			holder.iv_thur = (ImageView) convertView.findViewById(R.id.iv_thur);
			holder.iv_fri = (ImageView) convertView.findViewById(R.id.iv_fri);
			holder.iv_sat = (ImageView) convertView.findViewById(R.id.iv_sat);
			holder.iv_sun = (ImageView) convertView.findViewById(R.id.iv_sun);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		courseWeekListEntry courseWeekListEntry = lists.get(position);
		// The date text is set on every bind, replacing whatever a recycled row showed.
		holder.tv_date.setText(courseWeekListEntry.getDate());
		
		// Each icon is set VISIBLE or GONE on every bind, so a recycled row never keeps the day
		// shown for an earlier entry.
		if(courseWeekListEntry.getWeek().equals("周一")){
			holder.iv_mon.setVisibility(View.VISIBLE);
		}else{
			holder.iv_mon.setVisibility(View.GONE);
		}
		if(courseWeekListEntry.getWeek().equals("周二")){
			holder.iv_tues.setVisibility(View.VISIBLE);
		}else{
			holder.iv_tues.setVisibility(View.GONE);
		}
		if(courseWeekListEntry.getWeek().equals("周三")){
			holder.iv_wed.setVisibility(View.VISIBLE);
		}else{
			holder.iv_wed.setVisibility(View.GONE);
		}
		if(courseWeekListEntry.getWeek().equals("周四")){
			holder.iv_thur.setVisibility(View.VISIBLE);
		}else{
			holder.iv_thur.setVisibility(View.GONE);
		}
		if(courseWeekListEntry.getWeek().equals("周五")){
			holder.iv_fri.setVisibility(View.VISIBLE);
		}else{
			holder.iv_fri.setVisibility(View.GONE);
		}
		if(courseWeekListEntry.getWeek().equals("周六")){
			holder.iv_sat.setVisibility(View.VISIBLE);
		}else{
			holder.iv_sat.setVisibility(View.GONE);
		}
		if(courseWeekListEntry.getWeek().equals("周日")){
			holder.iv_sun.setVisibility(View.VISIBLE);
		}else{
			holder.iv_sun.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the seven weekday icons and the date view of one inflated row.
	 */
	public static final class ViewHolder {
		public ImageView iv_mon; //周一
		public ImageView iv_tues; //周二
		public ImageView iv_wed; //周三
		public ImageView iv_thur; //周四
		public ImageView iv_fri; //周五
		public ImageView iv_sat; //周六
		public ImageView iv_sun; //周日
		public TextView tv_date; //日期
	}	

}
