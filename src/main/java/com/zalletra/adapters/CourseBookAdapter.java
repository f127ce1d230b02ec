/*
 * Shows the chapters of one course as list rows and sends taps to the next screen for that
 * chapter. getView picks the row's look from the chapter's state and job count. State 0 shows a
 * locked row with a gray medal and the start date, a positive state with jobs marks the chapter
 * finished, and a positive state with zero jobs shows the start date. Each bind attaches new click
 * listeners that hold the row position; on a tap they read the chapter back from the same list,
 * record a StatService event, and start MyCourseWanCheng, MyCourseWei11 or WayActivity with ids
 * from the constructor.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zalletra.activity.MyCourseWanCheng;
import com.zalletra.activity.MyCourseWei11;
import com.zalletra.activity.WayActivity;
import com.zalletra.bean.MyBookDetailBean;
import com.zalletra.main.R;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.StoreUtils;

import java.util.List;

public class CourseBookAdapter extends BaseAdapter {
    private Context context;
    private int selectedPosition;
    private List<MyBookDetailBean.ChaptersListEntity> list;
    private int color;
    private String courseId;
    private String communityId;

    /**
     * courseId, color and communityId are used only as intent extras for the screens the listeners
     * open. list is kept by reference and is read both when a row is bound and when a tap fires.
     */
    public CourseBookAdapter(Context context, List<MyBookDetailBean.ChaptersListEntity>list, String courseId, int color,String communityId) {
        this.context = context;
        this.courseId = courseId;
        this.color = color;
        this.list=list;
        this.communityId=communityId;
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

    /**
     * Stores the position and calls notifyDataSetChanged, which rebinds the visible rows.
     */
    public void setSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: the layout is inflated with View.inflate, and each
        // child view is looked up once and kept in the holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.coursebook_item, null);
            holder = new ViewHolder();
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            holder.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_time2 = (TextView) convertView.findViewById(R.id.tv_time2);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.layout_ly = (RelativeLayout) convertView.findViewById(R.id.layout_ly);
            holder.view_no= convertView.findViewById(R.id.view_no);
            holder.tv_examine_details= (TextView) convertView.findViewById(R.id.tv_examine_details);
            holder.tv_examine_detailsww= (TextView) convertView.findViewById(R.id.tv_examine_detailsww);
            // Saves the label the layout gives tv_examine_detailsww. This is the only copy of that
            // default, and binds use it to restore the label on recycled rows.
            holder.detailswwText = holder.tv_examine_detailsww.getText();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyBookDetailBean.ChaptersListEntity courseBookBean = list.get(position);
        // Orderby is appended to an empty string so that setText receives a CharSequence; an int
        // would be read as a string resource id.
        holder.tv_text.setText(courseBookBean.getOrderby() + "");
        // A null introduction is shown as the text null.
        holder.tv_name.setText("" + courseBookBean.getIntroduction());
        holder.tv_name.setOnClickListener(new MyListenerDetail(position));
        // A recycled row may come from a locked chapter, which hid these views.
        holder.tv_time.setVisibility(View.VISIBLE);
        holder.tv_name.setVisibility(View.VISIBLE);
        holder.tv_examine_details.setVisibility(View.VISIBLE);
        holder.tv_examine_detailsww.setVisibility(View.VISIBLE);
        // A recycled row may come from a finished chapter, which changed this label.
        holder.tv_examine_detailsww.setText(holder.detailswwText);

        // The four state checks are not exclusive and run in order, so later ones override earlier
        // ones. State 1 with jobNum 2 first shows the start date, then the second check replaces
        // it with 已完成 and relabels the action to 修改作品. State 1 with jobNum 0 sets the start date
        // twice. A negative state matches none of the checks, so layout_ly keeps whatever
        // visibility the recycled row had.
        if (courseBookBean.getState() == 1) {
            holder.tv_time.setText(courseBookBean.getStartdate());
            holder.layout_ly.setVisibility(View.GONE);
        }
        if (courseBookBean.getState() > 0 && courseBookBean.getJobNum() > 0) {
            holder.tv_time.setText("已完成");
            holder.layout_ly.setVisibility(View.GONE);
            holder.tv_examine_detailsww.setVisibility(View.VISIBLE);
            holder.tv_examine_detailsww.setText("修改作品");
        }
        if (courseBookBean.getState() > 0 && courseBookBean.getJobNum() == 0) {
            holder.tv_time.setText(courseBookBean.getStartdate());
            holder.layout_ly.setVisibility(View.GONE);
        }
        // A chapter with state 0 hides its title, time and both actions, and shows the locked
        // layout with the start date in tv_time2 and the gray medal. setBackground(null) clears
        // any background the image view had.
        if (courseBookBean.getState() == 0) {
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_name.setVisibility(View.GONE);
            holder.tv_examine_details.setVisibility(View.GONE);
            holder.tv_examine_detailsww.setVisibility(View.GONE);
            holder.tv_time2.setText(courseBookBean.getStartdate());
            holder.layout_ly.setVisibility(View.VISIBLE);
            holder.image_iv.setVisibility(View.VISIBLE);
            holder.image_iv.setBackground(null);
            holder.image_iv.setImageResource(R.drawable.icon_daodu_medal_gray);
            holder.tv_text.setVisibility(View.VISIBLE);
        }

        holder.tv_examine_details.setTag(position);

        holder.tv_examine_detailsww.setTag(position);

        // New listeners are created on every bind, so a recycled view never keeps the position of
        // the row it showed before.
        holder.tv_examine_details.setOnClickListener(new MyListenerDetail(position));

        // Only a finished chapter, with a positive state and at least one job, routes this action
        // to the detail path; every other case sends it to WayActivity through MyListener.
        if (courseBookBean.getState()>0&&courseBookBean.getJobNum()>0){
            holder.tv_examine_detailsww.setOnClickListener(new MyListenerDetail(position));
        }else{
            holder.tv_examine_detailsww.setOnClickListener(new MyListener(position));
        }

        return convertView;
    }

    /**
     * Opens the chapter screen for the position captured at bind time. The chapter is fetched from
     * list when the tap happens, so the list must still hold that position then.
     */
    private class MyListenerDetail implements View.OnClickListener {
        int mPosition;

        public MyListenerDetail(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            // Records one occurrence of this event with StatService before navigating.
            StatService.onEvent(context, "radingbook_detail_xiugai", "正在读-详情-修改作业", 1);

            // numDaodu stays null, so both intents below carry a null numDaodu extra.
            String numDaodu=null;
            final MyBookDetailBean.ChaptersListEntity courseBookBean = list.get(mPosition);
            // This uses the same finished test as getView: a positive state with at least one job
            // opens MyCourseWanCheng, and anything else opens MyCourseWei11.
            if (courseBookBean.getState()>0&&courseBookBean.getJobNum()>0){
                Intent i = new Intent(context, MyCourseWanCheng.class);
                // The member id is read from StoreUtils under KEY_REG_NUMBER at click time, not at
                // bind time.
                i.putExtra("memberId", StoreUtils.getProperty(context, "KEY_REG_NUMBER"));
                i.putExtra("courseId", courseId);
                i.putExtra("title", courseBookBean.getIntroduction());
                i.putExtra("coursename", courseBookBean.getCourseTitle());
                i.putExtra("chaptersid", courseBookBean.getProductChapterId());
                i.putExtra("color", color);
                i.putExtra("communityId", communityId);
                i.putExtra("numDaodu", numDaodu);
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("courseBookBean", courseBookBean);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // such as an application context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else{
                Intent i = new Intent(context, MyCourseWei11.class);
                LogUtil.e("type", courseBookBean.getState() + "");
                // type is set to 1 only for state 1, or for a state above 1 with zero jobs; state
                // 0 and the remaining cases send no type extra. For example, state 2 with jobNum 0
                // gives type 1, and state 0 gives none. State 1 with jobs never reaches this
                // branch.
                if (courseBookBean.getState() == 1) {
                    i.putExtra("type", 1);
                }
                if (courseBookBean.getState() > 1 && courseBookBean.getJobNum() == 0) {
                    i.putExtra("type", 1);
                }
                i.putExtra("memberId", StoreUtils.getProperty(context, "KEY_REG_NUMBER"));
                i.putExtra("courseId", courseId);
                i.putExtra("title", courseBookBean.getIntroduction());
                i.putExtra("coursename", courseBookBean.getCourseTitle());
                i.putExtra("chaptersid", courseBookBean.getProductChapterId());
                i.putExtra("color", color);
                i.putExtra("communityId", communityId);
                i.putExtra("numDaodu", numDaodu);
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("courseBookBean", courseBookBean);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }




        }
    }

    /**
     * Opens WayActivity for the chapter at the captured position, passing only its chapter id and
     * the course id.
     */
    private class MyListener implements View.OnClickListener {
        int mPosition;


        public MyListener(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            // Records the view-detail event with StatService, then reads the chapter from list at
            // tap time.
            StatService.onEvent(context, "radingbook_detail_seedetail", "正在读-详情-查看详情", 1);
            final MyBookDetailBean.ChaptersListEntity courseBookBean = list.get(mPosition);
            Intent i = new Intent(context, WayActivity.class);
            i.putExtra("chaptersid", courseBookBean.getProductChapterId());
            i.putExtra("courseId", courseId);
            context.startActivity(i);
        }


    }

    /**
     * Caches the row's views. detailswwText keeps the layout's original label for
     * tv_examine_detailsww so that a rebind can undo the relabel applied to finished chapters.
     */
    public static class ViewHolder {
        TextView tv_text;
        ImageView image_iv;
        TextView tv_name;
        TextView tv_time;
        TextView tv_time2;
        ImageView image;
        RelativeLayout layout_ly;
        TextView tv_examine_details;
        View view_no;
        TextView tv_examine_detailsww;
        CharSequence detailswwText;
    }




}
