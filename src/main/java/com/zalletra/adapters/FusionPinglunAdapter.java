/*
 * Binds a list of comments to rows, each showing the commenter's avatar, name, time and text, plus
 * a nested list of replies. getView fills a recycled row through a ViewHolder and sets a reply
 * button. That button compares the commenter with the stored member id; for someone else's
 * comment, it opens the reply input through a static method on the tablet fragment or the phone
 * activity, passing the row position.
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.FusionCommListEntity;
import com.zalletra.fragment.FusDetFragmentPad;
import com.zalletra.main.FusionDetailActivity;
import com.zalletra.main.R;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.Utils;
import com.zalletra.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class FusionPinglunAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list reference, so the caller's list is used
     * as is.
     */
    private List<FusionCommListEntity> list = new ArrayList<FusionCommListEntity>();
    private Context context;
    private String regNumber;
    private String dataString;
    public FusionPinglunAdapter(Context context, List<FusionCommListEntity> lists) {
        this.context = context;
        list = lists;
        // Member id read from stored properties; the reply handler compares it with each
        // commenter's id.
        regNumber = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Fetched once, so the today check uses the day the adapter was built.
        dataString = Utils.getNowData();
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

    DisplayImageOptions options;

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fusion_pinglun_list_item, null);
            holder = new ViewHolder();
            holder.image_head = (ImageView) convertView.findViewById(R.id.image_head);
            holder.tv_pinglun_name = (TextView) convertView.findViewById(R.id.tv_pinglun_name);
            holder.tv_pinglun_time = (TextView) convertView.findViewById(R.id.tv_pinglun_time);
            holder.tv_pinglun_huifu = (TextView) convertView.findViewById(R.id.tv_pinglun_huifu);
            holder.tv_pinglun_content = (TextView) convertView.findViewById(R.id.tv_pinglun_content);
            holder.mylistview = (MyListView) convertView.findViewById(R.id.mylistview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FusionCommListEntity data = list.get(position);
        // A non-empty reply list gets a fresh FusionMyListViewAdapter on each bind.
        if (data.getCommentReplyList() != null && data.getCommentReplyList().size() > 0) {
            if (holder.mylistview != null) {
                FusionMyListViewAdapter gridViewAdapter = new FusionMyListViewAdapter(context, list.get(position).getCommentReplyList());
                holder.mylistview.setAdapter(gridViewAdapter);
            }
        } else if (holder.mylistview != null) {
            // 复用的条目不保留上一条评论的回复
            holder.mylistview.setAdapter(null);
        }
        holder.tv_pinglun_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commenter id is turned into a string before comparing it with regNumber; a
                // match shows a toast instead of opening the reply input.
                if (regNumber.equals("" + data.getCommentMemberId())) {
                    Toast.makeText(context, "不能回复自己", Toast.LENGTH_SHORT).show();
                } else {
                    // Tablet and phone screens each keep their own reply input, reached through a
                    // static call with this row's position.
                    if (Utils.isPad(context)) {
                        FusDetFragmentPad.showMyKeyBoard(position, context);
                    } else {
                        FusionDetailActivity.showMyKeyBoard(position, context);
                    }
                }

            }
        });
        // An empty avatar URL shows the placeholder; any other value is loaded with the shared
        // caching options.
        if (!"".equals(data.getHeadPicSmall())) {
            ImageLoader.getInstance().displayImage("" + data.getHeadPicSmall(), holder.image_head, options);
        } else {
            holder.image_head.setImageResource(R.drawable.tu_zhanweitu_houzi_houzi_2);
        }
        String dss = data.getCreateDate();
        // createDate needs at least ten characters. When its first ten characters match
        // dataString, the text from index 10 on follows the today label.
        if (dataString.equals(dss.substring(0, 10))) {//如果是今天
            holder.tv_pinglun_time.setText("今天" + dss.substring(10, dss.length()));
        } else {
            holder.tv_pinglun_time.setText("" + dss);
        }
        holder.tv_pinglun_name.setText("" + data.getNickName());
        holder.tv_pinglun_content.setText("" + data.getContent());
        return convertView;
    }

    static class ViewHolder {
        ImageView image_head;
        TextView tv_pinglun_name;
        TextView tv_pinglun_time;
        TextView tv_pinglun_huifu;
        TextView tv_pinglun_content;
        MyListView mylistview;
    }

    private int selectedPosition;

    //设置选中的position,并通知更新
    public void setSelection(int position) {
        // notifyDataSetChanged makes the list call getView again for its visible rows.
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
