/*
 * Builds course rows from a list of MyBookbean items in the same layout as the main book list, but
 * with the next discussion time always hidden and textView9 cleared. getView inflates each row
 * view once and keeps its children in a ViewHolder. Each bind then resets the video marker,
 * evaluation buttons, cover, title and homework marker from the current bean. The evaluation
 * buttons open the evaluation screen or its result screen for the row's course.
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

public class MyBookAdapterTwo extends BaseAdapter {
    private Context context;
    private List<MyBookbean> lists;
    DisplayImageOptions options;
    private int selectedPosition;

    public MyBookAdapterTwo(Context context, List<MyBookbean> lists) {
        this.context = context;
        this.lists = lists;
        // Memory and disk caching with RGB_565 decoding, two bytes per pixel, keeps cover bitmaps
        // small.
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
            // Hiding tv_timeId and im_zhuangtai at inflation is enough, because getView never
            // makes them visible again.
            holder.tv_timeId.setVisibility(View.GONE);
            holder.im_zhuangtai.setVisibility(View.INVISIBLE);
            holder.textView9 = (TextView) convertView.findViewById(R.id.textView9);
            holder.image_state = (TextView) convertView.findViewById(R.id.image_state);
            holder.image_state.setVisibility(View.INVISIBLE);
            holder.image_toevaluat= (TextView) convertView.findViewById(R.id.image_toevaluat);
            holder.image_toevaluatresult= (TextView) convertView.findViewById(R.id.image_toevaluatresult);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyBookbean mybookbean = lists.get(position);
        // The marker is hidden only for the literal string "null"; a Java null or any other id
        // shows it.
        if ("null".equals(mybookbean.getVideoId())){
            holder.iv_tupian.setVisibility(View.GONE);
        }else {
            holder.iv_tupian.setVisibility(View.VISIBLE);
        }
        if ("Y".equals(mybookbean.getIsEvaluation())){
//需要做
            if ("notanswer".equals(mybookbean.getEvaluationState())){
//未做，去做评测
                holder.image_toevaluat.setVisibility(View.VISIBLE);
                holder.image_toevaluatresult.setVisibility(View.GONE);
                // Set afresh at every bind so a recycled row launches the course at its current
                // position; productCourseId and title are fetched from the list at click time.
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
                holder.image_toevaluatresult.setVisibility(View.VISIBLE);
                holder.image_toevaluat.setVisibility(View.GONE);
                holder.image_toevaluatresult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, EvaluatResultActivity.class);
                        intent.putExtra("productCourseId",lists.get(position).getProductCourseId());
                        intent.putExtra("title",lists.get(position).getCourseTitle());
                        // Type "2" is passed only to the result screen; the evaluation screen
                        // receives just productCourseId and title.
                        intent.putExtra("type","2");
                        context.startActivity(intent);
                    }
                });
            }
        }else {
//不需要做评测
            holder.image_toevaluat.setVisibility(View.GONE);
            // Both buttons GONE when no evaluation is needed, so a handler set on a recycled row
            // cannot fire.
            holder.image_toevaluatresult.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(mybookbean.getCourseCover(), holder.imageView,options);
        holder.bookname.setText(mybookbean.getCourseTitle());
        // Cleared on every bind so no text from an earlier use of the row view stays.
        holder.textView9.setText("");
        // "1" shows the homework marker and "0" hides it with INVISIBLE, keeping its space in the
        // row.
        if (mybookbean.getHwState().equals("1")){
            holder.image_state.setVisibility(View.VISIBLE);
        }
        if (mybookbean.getHwState().equals("0")){
            holder.image_state.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Views looked up once when a row is inflated and reached through the row's tag afterwards.
     */
    static class ViewHolder {
        ImageView imageView;
        ImageView iv_tupian;
        TextView textView9;
        TextView tv_timeId;
        TextView bookname;
        TextView tv_grade_number;
        TextView tv_grade_units;
        TextView tv_grade;
        ImageView im_zhuangtai;
        TextView image_state;
        TextView image_toevaluat;
        TextView image_toevaluatresult;

    }
}
