/*
 * Shows course packages as numbered cards, each with a cover image, the title in book-title marks,
 * a start time, up to two keyword tags and a course state badge. getView reuses rows through a
 * ViewHolder and reads every field straight from the list by position.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.SchoolCustomBean;
import com.zalletra.main.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<SchoolCustomBean.DataEntity.PackageListEntity> list;


    public GridViewAdapter(Context context, List<SchoolCustomBean.DataEntity.PackageListEntity> list) {
        this.context = context;
        // The list is kept by reference, and getCount calls size on it, so it must not be null.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.myschool_list_item, null);
            holder = new ViewHolder();
            holder.text_num = (TextView) convertView.findViewById(R.id.text_num);
            holder.book_img = (ImageView) convertView.findViewById(R.id.book_img);
            holder.tv_book_name = (TextView) convertView.findViewById(R.id.tv_book_name);
            holder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
            holder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
            holder.tv_text2 = (TextView) convertView.findViewById(R.id.tv_text2);
            holder.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cover loads with the image loader's default options rather than a custom cache
        // setup.
        ImageLoader.getInstance().displayImage(list.get(position).getProductCourseSmallPic(), holder.book_img);
        holder.tv_book_name.setText("《" + list.get(position).getCourseTitle() + "》");
        holder.textView_time.setText(list.get(position).getMoocClassStartCourseTime());
        // The number shown is one-based: position 0 shows 1.
        holder.text_num.setText("" + (position + 1));
        // With no tags, both tag views are hidden with INVISIBLE, which keeps their space so the
        // card layout does not shift.
        if (list.get(position).getTagKeywords().size() == 0) {
            holder.tv_text1.setVisibility(View.INVISIBLE);
            holder.tv_text2.setVisibility(View.INVISIBLE);
        }
        if (list.get(position).getTagKeywords().size() != 0) {
            holder.tv_text1.setVisibility(View.VISIBLE);
            holder.tv_text1.setText("" + list.get(position).getTagKeywords().get(0));
            // The second tag shows only when there are exactly two tags. With one tag, tv_text2 is
            // hidden so a recycled row does not keep an older tag.
            if (list.get(position).getTagKeywords().size() == 2) {

                holder.tv_text2.setVisibility(View.VISIBLE);
                holder.tv_text2.setText("" + list.get(position).getTagKeywords().get(1));
            } else {
                holder.tv_text2.setVisibility(View.INVISIBLE);
            }
        }
        //课程状态 1未开始 3已结束 5进行中

        if (list.get(position).getCourseState() == 1) {
            // Each known state sets both the label text and its matching background drawable.
            holder.tv_text3.setText("未开始");
            holder.tv_text3.setBackgroundResource(R.drawable.icon_costom_nostart);
        }
        if (list.get(position).getCourseState() == 3) {
            holder.tv_text3.setText("已结束");
            holder.tv_text3.setBackgroundResource(R.drawable.icon_costom_over);
        }
        if (list.get(position).getCourseState() == 5) {
            holder.tv_text3.setText("进行中");
            holder.tv_text3.setBackgroundResource(R.drawable.icon_costom_reading);
        }

        return convertView;
    }

    /**
     * Holds one card's child views; it is stored as the row's tag so a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        TextView text_num;
        ImageView book_img;
        TextView tv_book_name;
        TextView textView_time;
        TextView tv_text1;
        TextView tv_text2;
        TextView tv_text3;
        View view;
    }

}
