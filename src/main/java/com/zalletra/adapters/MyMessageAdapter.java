/*
 * Shows a list of messages, each with title, content and its send date split into a day part and a
 * time part. Each row view is inflated once and its views kept in a ViewHolder tag, then every
 * bind refills the texts from the current MsgListEntity.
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
import com.zalletra.bean.MyMsgBean;
import com.zalletra.main.R;

import java.util.ArrayList;

public class MyMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty initial list is replaced by the constructor's argument, which the adapter then
     * reads in place.
     */
    private ArrayList<MyMsgBean.MsgListEntity> list = new ArrayList<>();
    DisplayImageOptions options;
    private int selectedPosition;

    public MyMessageAdapter(Context context, ArrayList<MyMsgBean.MsgListEntity> list) {
        this.context = context;
        this.list = list;
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public int getCount() {
        return list.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.mymessage_list_item, null);
            holder = new ViewHolder();
            holder.img_lingdang= (ImageView) convertView.findViewById(R.id.img_lingdang);
            holder.tv_xitong_mes= (TextView) convertView.findViewById(R.id.tv_xitong_mes);
            holder.tv_time_day= (TextView) convertView.findViewById(R.id.tv_time_day);
            holder.tv_message= (TextView) convertView.findViewById(R.id.tv_message);
            holder.tv_time_hour= (TextView) convertView.findViewById(R.id.tv_time_hour);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyMsgBean.MsgListEntity msg = list.get(position);
        // len is the end index for the time part, so that substring runs to the last character.
        int len = msg.getSendDate().length();
        holder.tv_xitong_mes.setText(""+msg.getTitle());
        // The first 10 characters become the day text; sendDate must be at least 10 characters
        // long or substring throws StringIndexOutOfBoundsException.
        holder.tv_time_day.setText(""+msg.getSendDate().substring(0,10));
        holder.tv_message.setText(""+msg.getContent());
        // Example: a 19-character sendDate gives the day characters 0–9 and the time characters
        // 10–18, including whatever separator sits at index 10.
        holder.tv_time_hour.setText(msg.getSendDate().substring(10,len));

        return convertView;
    }

    static class ViewHolder {
        ImageView img_lingdang;
        TextView tv_xitong_mes;
        TextView tv_time_day;
        TextView tv_message;
        TextView tv_time_hour;
    }
}
