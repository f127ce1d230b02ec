/*
 * Binds a list of recommended courses to rows that show each course's small picture, title, grade
 * group and first tag. getView inflates the row layout only when no recycled view is given, keeps
 * the child views in a ViewHolder set as the view's tag, and on every bind rewrites each field
 * from the entity at that position. Pictures load asynchronously through Universal Image Loader,
 * with one options object shared by all rows.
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
import com.zalletra.bean.RecommendCoursesListEntity;
import com.zalletra.main.R;

import java.util.List;

public class BookRecommendationAdapter extends BaseAdapter {
    private Context context;
    private int selectedPosition;
    private List<RecommendCoursesListEntity> lists;
    /**
     * Caches decoded pictures in memory and on disc, and decodes them as RGB_565: two bytes per
     * pixel with no alpha, half the memory of ARGB_8888.
     */
    DisplayImageOptions options;
    public BookRecommendationAdapter(Context context, List<RecommendCoursesListEntity> lists) {
        this.context = context;
        this.lists=lists;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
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

    /**
     * Stores the position and calls notifyDataSetChanged, which makes the list bind its visible
     * rows again.
     */
    public void setSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once; later binds take them from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mybook_recommendation_list_item, null);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_tui_book_pic);
            holder.tv_tui_book_name = (TextView) convertView.findViewById(R.id.tv_tui_book_name);
            holder.tv_tui_book_class = (TextView) convertView.findViewById(R.id.tv_tui_book_class);
            holder.tv_tuibook_vidio = (TextView) convertView.findViewById(R.id.tv_tuibook_vidio);
            holder.tv_tuibook_type = (TextView) convertView.findViewById(R.id.tv_tuibook_type);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


       // lists must hold an entry at every position below getCount. A recycled row keeps the
       // previous course's content until these setters overwrite it.
       RecommendCoursesListEntity recommendCoursesListEntity=lists.get(position);
        ImageLoader.getInstance().displayImage(recommendCoursesListEntity.getSmallPicUrl(), holder.imageView, options);
        holder.tv_tui_book_name.setText(recommendCoursesListEntity.getCourseTitle());
        holder.tv_tui_book_class.setText(recommendCoursesListEntity.getCourseGradeGroup());
        // Both tag views get a visibility in every branch, so a recycled row cannot keep the last
        // course's state; tv_tuibook_type ends GONE in all three branches. With tags [a, b, c], a
        // shows in tv_tuibook_vidio, b is written into the hidden tv_tuibook_type and c is not
        // used.
        if (recommendCoursesListEntity.getTagList()==null||recommendCoursesListEntity.getTagList().size()==0){
//            数据为空
            holder.tv_tuibook_vidio.setVisibility(View.GONE);
            holder.tv_tuibook_type.setVisibility(View.GONE);
        }else if (recommendCoursesListEntity.getTagList().size()==1){
            holder.tv_tuibook_vidio.setVisibility(View.VISIBLE);
            holder.tv_tuibook_type.setVisibility(View.GONE);
            holder.tv_tuibook_vidio.setText(recommendCoursesListEntity.getTagList().get(0));
        }else{
            holder.tv_tuibook_vidio.setVisibility(View.VISIBLE);
            holder.tv_tuibook_type.setVisibility(View.GONE);
            holder.tv_tuibook_vidio.setText(recommendCoursesListEntity.getTagList().get(0));
            holder.tv_tuibook_type.setText(recommendCoursesListEntity.getTagList().get(1));
        }



        return convertView;
    }

    /**
     * Holds the looked-up child views so rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView tv_tui_book_name;
        TextView tv_tui_book_class;
        TextView tv_tuibook_vidio;
        TextView tv_tuibook_type;
    }
}
