/*
 * Binds FusionlistBean result entries to rows of the pad job-detail list layout. Each row shows
 * title, content, nickname and creation date, and its background reflects whether the entry has
 * comments. The list is read in place, so changes by the caller appear after a data-set-changed
 * notification.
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

public class JobAdapterDPad extends BaseAdapter
{
    /**
     * Shared with the caller, not copied; its size is the row count and each position indexes
     * straight into it.
     */
    private List<FusionlistBean.DataEntity.ResultListEntity> list;
    private Context context;
    
    public JobAdapterDPad(Context context, List<FusionlistBean.DataEntity.ResultListEntity> list)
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
        // The first time a row is needed it is inflated and its views are found and stored in a
        // ViewHolder tag; recycled rows reuse that holder so lookups happen once per row view.
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.fragment_jobdetail_pad_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.rl_job_item = (RelativeLayout)convertView.findViewById(R.id.rl_job_item);
            viewHolder.tv_composition_title = (TextView) convertView.findViewById(R.id.tv_composition_title);
            viewHolder.tv_composition_content = (TextView) convertView.findViewById(R.id.tv_composition_content);
            viewHolder.tv_other_name = (TextView) convertView.findViewById(R.id.tv_other_name);
            viewHolder.tv_open_lock = (TextView) convertView.findViewById(R.id.tv_open_lock);
            convertView.setTag(viewHolder);
        }
        
        // Each value is turned into a string by concatenation with "", so a null getter result is
        // displayed as "null".
        viewHolder.tv_composition_title.setText(""+list.get(position).getTitle());
        viewHolder.tv_open_lock.setText(""+list.get(position).getCreateDate());
        viewHolder.tv_composition_content.setText(""+list.get(position).getContent());
        viewHolder.tv_other_name.setText(""+list.get(position).getNickName());
        // A comment count of 0 gives the "without" background and any other value, e.g. 1 or 12,
        // gives the "have" one; setting it in both cases keeps recycled rows from showing the
        // previous entry's background.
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
