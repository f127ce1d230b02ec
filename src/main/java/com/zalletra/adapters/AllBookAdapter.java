/*
 * Binds AllClassbean course entries to rows of allbookclass_list_item_new, each with a cover image
 * loaded through Universal Image Loader, the title, grade group, start time and up to two tag
 * labels. getView reuses a ViewHolder stored in the row's tag and sets every field from the entry
 * at that position.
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

public class AllBookAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Held by reference, so the caller's changes appear once the adapter is notified.
	 */
	private List<AllClassbean> lists;
	private int width;

	DisplayImageOptions options;


	public AllBookAdapter(Context context, List<AllClassbean> lists, int width) {

		this.context = context;
		this.lists = lists;
		
		this.width=width;
	}

	@Override
	public int getCount() {

		return lists.size();

	}

	@Override
	public Object getItem(int position) {

		return lists.get(position);

	}

	@Override
	public long getItemId(int position) {

		// The ID is the position itself, so IDs shift when entries are inserted or removed.
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder = null;

		// Child views are looked up only when a row is first inflated; recycled rows get them back
		// from the tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.allbookclass_list_item_new, null);

			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.allbook_img);
			holder.bookname = (TextView) convertView
					.findViewById(R.id.tv_allbook_nameId);
			holder.tv_grade = (TextView) convertView
					.findViewById(R.id.tv_gradeId);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_timeId);
			holder.tv_tuibook_type1 = (TextView) convertView
					.findViewById(R.id.tv_tuibook_type1);
			holder.tv_tuibook_type2 = (TextView) convertView
					.findViewById(R.id.tv_tuibook_type2);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

			// Position comes from the list view and is below getCount(), so it indexes lists
			// directly.
			AllClassbean allClassbean = lists.get(position);

			// Options are rebuilt on each bind: images are cached in memory and on disk and
			// decoded as RGB_565, two bytes per pixel.
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// With an empty cover URL no image is requested, and the image view is cleared.
			if(!"".equals(allClassbean.getCourseCover())){
				ImageLoader.getInstance().displayImage(allClassbean.getCourseCover(),
						holder.imageView, options);	
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
				holder.imageView.setImageDrawable(null);
			}
			holder.bookname.setText(allClassbean.getCourseTitle());
			holder.tv_grade.setText(allClassbean.getCourseGradeGroup());
			// The start time follows a fixed label prefix; a null time shows as "null".
			holder.tv_time.setText("开课时间 " + allClassbean
							.getCourseStartTime());
			// Lists of one or two tags fill the tag views; with null or zero tags both are hidden.
			// With more than two tags, both views keep the state of the row last bound.
			if(allClassbean.getCourseTag()!=null&&allClassbean.getCourseTag().size()!=0){
				if(allClassbean.getCourseTag().size()==1){
					holder.tv_tuibook_type1.setVisibility(View.VISIBLE);
					holder.tv_tuibook_type2.setVisibility(View.GONE);
					holder.tv_tuibook_type1.setText(allClassbean.getCourseTag().get(0));
				}
				if(allClassbean.getCourseTag().size()==2){
					holder.tv_tuibook_type1.setVisibility(View.VISIBLE);
					holder.tv_tuibook_type2.setVisibility(View.VISIBLE);
					holder.tv_tuibook_type1.setText(allClassbean.getCourseTag().get(0));
					holder.tv_tuibook_type2.setText(allClassbean.getCourseTag().get(1));
				}
			} else {
				holder.tv_tuibook_type1.setVisibility(View.GONE);
				holder.tv_tuibook_type2.setVisibility(View.GONE);
			}
		return convertView;
	}

	/**
	 * Holds one row's child views between binds so findViewById runs once per inflated row.
	 */
	public static final class ViewHolder {

		public ImageView imageView;
		public TextView textView9;
		public TextView bookname;
		public TextView tv_grade;
		public TextView tv_time;
		public TextView tv_tuibook_type1;
		public TextView tv_tuibook_type2;
	}

}
