/*
 * Binds course entries to rows from selbook_list_item, showing a cover image, title, grade group,
 * start time and up to two tag labels. Rows are recycled through a ViewHolder stored as the view's
 * tag. Every field is therefore set on each bind, which clears whatever the previous course left
 * in the row.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.AllClassbean;
import com.zalletra.main.R;

import java.util.List;

public class SelBookAdapter extends BaseAdapter{
	private Context context;
	private List<AllClassbean> lists;
	private int width;
	DisplayImageOptions options;
	public SelBookAdapter(Context context, List<AllClassbean> lists, int width) {
		this.context = context;
		this.lists = lists;
		this.width = width;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the course at that position, so a position outside the list throws like List.get
		// does.
		return lists.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The id returned is the position itself.
		return id;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {


			convertView = LayoutInflater.from(context).inflate(R.layout.selbook_list_item,
					null);



			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.allbook_img);
			holder.bookname = (TextView) convertView
					.findViewById(R.id.tv_allbook_nameId);
			holder.tv_grade=(TextView)convertView.findViewById(R.id.tv_gradeId);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_timeId);
			holder.tv_tuibook_type1 = (TextView) convertView.findViewById(R.id.tv_tuibook_type1);
			holder.tv_tuibook_type2 = (TextView) convertView.findViewById(R.id.tv_tuibook_type2);

			convertView.setTag(holder);

		} else {


			holder = (ViewHolder) convertView.getTag();
		}

		AllClassbean list = lists.get(position);
		// The options field is rebuilt on every bind, with memory and disk caching and RGB_565
		// bitmaps.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Only an empty cover string takes the else branch, and a null cover still goes to
		// displayImage.
		if(!"".equals(list.getCourseCover())){
			ImageLoader.getInstance().displayImage(list.getCourseCover(),holder.imageView,options);
		} else {
			// Cancelling first stops a load that is still pending for this recycled row's previous
			// course from landing after the image is cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setImageDrawable(null);
		}

		holder.bookname.setText(list.getCourseTitle());
		holder.tv_grade.setText(list.getCourseGradeGroup());
		// The start time is shown after a fixed label prefix.
		holder.tv_time.setText("开课时间 "+list.getCourseStartTime());

		// Both tag labels are hidden first. One tag shows the first label and two tags show both, so
		// a null, empty or longer tag list leaves both labels hidden.
		holder.tv_tuibook_type1.setVisibility(View.GONE);
		holder.tv_tuibook_type2.setVisibility(View.GONE);
		if(!(list.getCourseTag()==null ||list.getCourseTag().size()==0)){
			if (list.getCourseTag().size()==1) {

				holder.tv_tuibook_type1.setVisibility(View.VISIBLE);
				holder.tv_tuibook_type2.setVisibility(View.GONE);
				holder.tv_tuibook_type1.setText(list.getCourseTag().get(0));


			}


			// With two tags both labels are set and shown, and only one of this case and the
			// single-tag case above can apply.
			if(list.getCourseTag().size()==2){

				holder.tv_tuibook_type1.setVisibility(View.VISIBLE);
				holder.tv_tuibook_type2.setVisibility(View.VISIBLE);
				holder.tv_tuibook_type1.setText(list.getCourseTag().get(0));
				holder.tv_tuibook_type2.setText(list.getCourseTag().get(1));

			}
		}


		return convertView;
	}
	/**
	 * Holds the row's looked-up views so that recycled rows skip findViewById.
	 */
	public static final class ViewHolder {
		public ImageView imageView;
		public TextView bookname;
		public TextView textView9;
		public TextView tv_grade;
		public TextView tv_time;
		public TextView tv_tuibook_type1;
		public TextView tv_tuibook_type2;
	}
}
