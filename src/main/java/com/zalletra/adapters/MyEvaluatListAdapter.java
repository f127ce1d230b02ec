/*
 * Lists the user's courses with cover, title, next discussion time and either a "go evaluate" or a
 * "see result" label. Each row view is inflated once with its children cached in a ViewHolder tag,
 * then every bind sets text, image and label visibility from the current MyBookbean. The adapter
 * sets no click handlers on the labels, only their visibility.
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
import com.zalletra.bean.MyBookbean;
import com.zalletra.main.R;

import java.util.List;

public class MyEvaluatListAdapter extends BaseAdapter {
    private Context context;
    private List<MyBookbean> lists;
    DisplayImageOptions options;
    private int selectedPosition;

    public MyEvaluatListAdapter(Context context, List<MyBookbean> lists) {
        this.context = context;
        this.lists = lists;
        // Covers are kept in memory and disk caches and decoded as RGB_565 to halve bitmap memory
        // against ARGB_8888.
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
            // The holder stores the five child views so later binds of a recycled row skip
            // findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.myevaluat_list_item, null);
            holder = new ViewHolder();
            holder.img_book= (ImageView) convertView.findViewById(R.id.img_book);
            holder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_gotoevaluat= (TextView) convertView.findViewById(R.id.tv_gotoevaluat);
            holder.tv_gotoresult= (TextView) convertView.findViewById(R.id.tv_gotoresult);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyBookbean mybookbean = lists.get(position);

        // When isEvaluation is not "Y", both buttons are hidden, so a recycled row does not
        // keep the buttons of the item it last showed.
        if ("Y".equals(mybookbean.getIsEvaluation())){
            // Only "notanswer" shows the evaluate label; any other state, such as a finished one,
            // shows the result label. Exactly one of the two is visible whenever isEvaluation is
            // "Y".
            if ("notanswer".equals(mybookbean.getEvaluationState())){
                holder.tv_gotoevaluat.setVisibility(View.VISIBLE);
                holder.tv_gotoresult.setVisibility(View.GONE);
            }else{
                holder.tv_gotoevaluat.setVisibility(View.GONE);
                holder.tv_gotoresult.setVisibility(View.VISIBLE);
            }
        }else{
            holder.tv_gotoevaluat.setVisibility(View.GONE);
            holder.tv_gotoresult.setVisibility(View.GONE);
        }
        holder.tv_title.setText(mybookbean.getCourseTitle());
        // "".equals(...) is checked first and is false for null, so a null start time reaches the
        // second test and is hidden too. INVISIBLE keeps the line's space, unlike GONE.
        if ("".equals(mybookbean.getCourseStartTime())|| mybookbean.getCourseStartTime()==null){
            holder.tv_time.setVisibility(View.INVISIBLE);
        }else{
            holder.tv_time.setVisibility(View.VISIBLE);
            // Example: a start time value T is shown as "下次讨论时间:" followed by T.
            holder.tv_time.setText("下次讨论时间:"+mybookbean.getCourseStartTime());
        }
        // The loader binds the cover URL to this row's ImageView with the caching options set in
        // the constructor.
        ImageLoader.getInstance().displayImage(mybookbean.getCourseCover(), holder.img_book,options);
        return convertView;
    }

    static class ViewHolder {
        ImageView img_book;
        TextView tv_title;
        TextView tv_time;
        TextView tv_gotoevaluat;
        TextView tv_gotoresult;
    }
}
