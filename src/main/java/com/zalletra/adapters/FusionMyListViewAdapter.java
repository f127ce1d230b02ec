/*
 * Lists the replies under a comment, one row per reply with "replier 回复 receiver: content" and its
 * time. Today's date string is taken once in the constructor. A row whose timestamp starts with
 * those ten characters shows 今天 plus the rest; a null list counts as empty.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalletra.bean.FusionCommListEntity;
import com.zalletra.main.R;
import com.zalletra.utils.Utils;

import java.util.List;

/**
 * 评论下面的回复列表，一行一条：“回复人 回复 被回复人: 内容”，时间与评论一样，今天的显示“今天”加时刻。
 */
public class FusionMyListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<FusionCommListEntity.CommentReplyListEntity> mList;
	private String dataString;

	public FusionMyListViewAdapter(Context mContext,
			List<FusionCommListEntity.CommentReplyListEntity> mList) {
		this.mContext = mContext;
		this.mList = mList;
		// Captured once per adapter; rows compare against this value rather than the clock at draw
		// time.
		dataString = Utils.getNowData();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fusion_reply_list_item, null);
			holder = new ViewHolder();
			holder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
			holder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_reply_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FusionCommListEntity.CommentReplyListEntity data = mList.get(position);
		holder.tv_reply_content.setText(data.getReplyerName() + " 回复 " + data.getReceiverName() + ": " + data.getContent());
		String dss = data.getCreateDate();
		// A match puts the remainder, the time of day, after 今天; shorter or null strings skip the
		// check and are printed as they are, a null showing as the text null.
		if (dss != null && dss.length() >= 10 && dataString.equals(dss.substring(0, 10))) {
			holder.tv_reply_time.setText("今天" + dss.substring(10));
		} else {
			holder.tv_reply_time.setText("" + dss);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_reply_content;
		TextView tv_reply_time;
	}
}
