/*
 * Builds rows for a list of MyBookbean courses, showing the cover image, title, next discussion
 * time, a video marker, a homework state marker and evaluation buttons. getView inflates each row
 * view once and caches its children in a ViewHolder. On every bind it resets visibility and click
 * handlers from the current bean, so a recycled row is redrawn from its new course. A button leads
 * either to the evaluation screen or to its result screen. Cover images load through the shared
 * ImageLoader with the options built in the constructor.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.MyBookbean;
import com.zalletra.main.EvaluatResultActivity;
import com.zalletra.main.EvaluatingActivity;
import com.zalletra.main.R;

import java.util.List;

public class MyBookAdapter extends BaseAdapter {
    private Context context;
    private List<MyBookbean> lists;
    DisplayImageOptions options;
    private int selectedPosition;

    public MyBookAdapter(Context context, List<MyBookbean> lists) {
        this.context = context;
        this.lists = lists;
        // Covers are cached in memory and on disk and decoded as RGB_565, two bytes per pixel
        // instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public int getCount() {
        return lists.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public void setSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mybookclass_list_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.allbook_img);
            holder.iv_tupian= (ImageView) convertView.findViewById(R.id.iv_tupian);
            holder.bookname = (TextView) convertView.findViewById(R.id.tv_allbook_nameId);
            holder.tv_grade_number = (TextView) convertView.findViewById(R.id.tv_gradeId);
            holder.tv_grade_units = (TextView) convertView.findViewById(R.id.tv_time);
            holder.im_zhuangtai = (ImageView) convertView.findViewById(R.id.im_zhuangtai);
            holder.tv_timeId = (TextView) convertView.findViewById(R.id.tv_timeId);
            // im_zhuangtai is hidden once at inflation and getView never shows it again;
            // image_state starts hidden until hwState turns it on.
            holder.im_zhuangtai.setVisibility(View.INVISIBLE);
            holder.image_state = (TextView) convertView.findViewById(R.id.image_state);
            holder.image_state.setVisibility(View.INVISIBLE);
            holder.image_toevaluat= (TextView) convertView.findViewById(R.id.image_toevaluat);
            holder.image_toevaluatresult= (TextView) convertView.findViewById(R.id.image_toevaluatresult);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyBookbean mybookbean = lists.get(position);
        // Only the literal text "null" hides the video marker; any other value, including a Java
        // null, leaves it visible.
        if ("null".equals(mybookbean.getVideoId())){
            holder.iv_tupian.setVisibility(View.GONE);
        }else {
            holder.iv_tupian.setVisibility(View.VISIBLE);
        }
//是否需要做评测
        if ("Y".equals(mybookbean.getIsEvaluation())){
//需要做
            if ("notanswer".equals(mybookbean.getEvaluationState())){
//未做，去做评测
                holder.image_toevaluat.setVisibility(View.VISIBLE);
                holder.image_toevaluatresult.setVisibility(View.GONE);
                // The listener is set again at every bind, so a recycled button opens the course
                // of this row's position; productCourseId and title are read from the list when
                // the click happens.
                holder.image_toevaluat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(context, EvaluatingActivity.class);
                        intent.putExtra("productCourseId",lists.get(position).getProductCourseId());
                        intent.putExtra("title",lists.get(position).getCourseTitle());
                        context.startActivity(intent);
                    }
                });
            }else {
//已做，查看结果
                holder.image_toevaluat.setVisibility(View.GONE);
                // The two buttons are mutually exclusive: when the evaluation is anything other
                // than "notanswer", only the result button shows.
                holder.image_toevaluatresult.setVisibility(View.VISIBLE);
                holder.image_toevaluatresult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, EvaluatResultActivity.class);
                        intent.putExtra("productCourseId",lists.get(position).getProductCourseId());
                        intent.putExtra("title",lists.get(position).getCourseTitle());
                        // The result screen also gets type "2", which the evaluation path does not
                        // send.
                        intent.putExtra("type","2");
                        context.startActivity(intent);
                    }
                });
            }
        }else {
//不需要做评测
            holder.image_toevaluat.setVisibility(View.GONE);
            // With isEvaluation not "Y" both buttons are GONE, so listeners left over from an
            // earlier bind cannot be clicked.
            holder.image_toevaluatresult.setVisibility(View.GONE);
        }
        // displayImage ties the cover URL to this row's ImageView, using the memory and disk
        // caching set in the constructor.
        ImageLoader.getInstance().displayImage(mybookbean.getCourseCover(), holder.imageView,options);
        holder.bookname.setText(mybookbean.getCourseTitle());
        // An empty start time hides the line with GONE so the row closes up; otherwise it is shown
        // after the "下次讨论:" label.
        if (!mybookbean.getCourseStartTime().equals("")){
            holder.tv_timeId.setVisibility(View.VISIBLE);
            holder.tv_timeId.setText("下次讨论:"+mybookbean.getCourseStartTime());
        }else{
            holder.tv_timeId.setVisibility(View.GONE);
        }

        // hwState "1" shows the homework marker and "0" hides it with INVISIBLE, which keeps its
        // space so the row layout does not shift.
        if (mybookbean.getHwState().equals("1")){
            holder.image_state.setVisibility(View.VISIBLE);
        }
        if (mybookbean.getHwState().equals("0")){
            holder.image_state.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Views found once per inflated row and stored as its tag, so binds only set text, images and
     * visibility.
     */
    static class ViewHolder {
        ImageView imageView;
        ImageView iv_tupian;
        TextView bookname;
        TextView tv_grade_number;
        TextView tv_grade_units;
        TextView tv_grade;
        ImageView im_zhuangtai;
        TextView image_state;
        TextView tv_timeId;
        TextView image_toevaluat;
        TextView image_toevaluatresult;

    }
}
