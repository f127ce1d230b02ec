package com.zalletra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.CollectBean;
import com.zalletra.main.R;

import java.util.ArrayList;

/**
 * 我的收藏: one favourite course per row with its cover, name, grades, start time and price.
 * A row tap is handled by CollectFragment, which opens the course detail.
 */
public class CollectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CollectBean.CollectListEntity> list;

	/**
	 * memberId is the member whose favourites these are; the rows carry no action of their own.
	 */
	public CollectAdapter(Context context, ArrayList<CollectBean.CollectListEntity> list, String memberId) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cover_list_item, null);
			holder = new ViewHolder();
			holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_line1);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_line2);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CollectBean.CollectListEntity entity = list.get(position);
		ImageLoader.getInstance().displayImage(entity.getShowImageUrl(), holder.iv_cover);
		holder.tv_name.setText(entity.getProductName());
		holder.tv_grade.setText(entity.getCourseGradeGroup());
		holder.tv_time.setText("开课时间 " + entity.getStartTime());
		// Same wording as the course detail: a zero price is free.
		if (entity.getShopPrice() == 0) {
			holder.tv_price.setText("免费");
		} else {
			holder.tv_price.setText("¥" + entity.getShopPrice());
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_cover;
		TextView tv_name, tv_grade, tv_time, tv_price;
	}
}
