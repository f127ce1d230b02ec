/*
 * Binds a list of FusionlistBean result entries to list rows. Each row shows the entry's title,
 * content, nickname and creation date, and its background depends on whether the entry has any
 * comments. The adapter reads the caller's list directly, so the row count and contents follow
 * that list at each getView call.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalletra.bean.FusionlistBean;
import com.zalletra.main.R;

import java.util.List;

public class JobAdapter extends BaseAdapter
{
    /**
     * Held by reference; getCount and getView both read it, so after the caller changes it the
     * adapter must be told with notifyDataSetChanged.
     */
    private List<FusionlistBean.DataEntity.ResultListEntity> list;
    private Context context;
    
    public JobAdapter(Context context, List<FusionlistBean.DataEntity.ResultListEntity> list)
    {
        this.context = context;
        this.list = list;
    }
    
    @Override
    public int getCount()
    {
        return list.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated once, its child views are looked up once and kept as the row's
        // tag; a recycled row takes the holder back from the tag and skips findViewById.
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.fragment_support_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.rl_job_item = (RelativeLayout)convertView.findViewById(R.id.rl_job_item);
            viewHolder.tv_composition_title = (TextView) convertView.findViewById(R.id.tv_composition_title);
            viewHolder.tv_composition_content = (TextView) convertView.findViewById(R.id.tv_composition_content);
            viewHolder.tv_other_name = (TextView) convertView.findViewById(R.id.tv_other_name);
            viewHolder.tv_open_lock = (TextView) convertView.findViewById(R.id.tv_open_lock);
            convertView.setTag(viewHolder);
        }
        
        // Concatenating with "" turns each getter result into its string form, so a null shows up
        // as the text "null".
        viewHolder.tv_composition_title.setText(""+list.get(position).getTitle());
        viewHolder.tv_open_lock.setText(""+list.get(position).getCreateDate());
        viewHolder.tv_composition_content.setText(""+list.get(position).getContent());
        viewHolder.tv_other_name.setText(""+list.get(position).getNickName());
        // A nonzero comment count, such as 3, picks the "have" background, and exactly 0 picks the
        // "without" one; both branches set it so a recycled row never keeps the last entry's
        // background.
        if (list.get(position).getCommentNum()!=0){
            viewHolder.rl_job_item.setBackgroundResource(R.drawable.tu_zuopin_have);
        }else {
            viewHolder.rl_job_item.setBackgroundResource(R.drawable.tu_zuopin_without);
        }
        return convertView;
    }
    
    static class ViewHolder
    {
        RelativeLayout rl_job_item;
        TextView tv_composition_title;
        TextView tv_composition_content;
        TextView tv_other_name;
        TextView tv_open_lock;
    }
}
