/*
 * Conversation list adapter: each row shows a name, an avatar, a digest of the last message, its
 * time and the unread count. Rows are matched to groups by position, so the first groups.size()
 * rows take the class name and icon from groups and the rest are named by getName. getName and
 * getMessageDigest are static so they work without an adapter; ChatActivity uses getName for its
 * title.
 */
package com.easemob.hx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.MygroupBean;
import com.zalletra.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会话列表：名称、最后一条消息、时间和未读数。type 1 是共读页的固定会话和班级群，
 * type 2 是临时会话和群发小组。班级群的名称和头像取自位置相同的 groups（可为 null）。
 */
public class ChatAllHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<EMConversation> conversations;
	private List<MygroupBean.DataEntity.GroupListEntity> groups;
	DisplayImageOptions options;

	public ChatAllHistoryAdapter(Context context, int type, List<EMConversation> conversations,
			List<MygroupBean.DataEntity.GroupListEntity> groups) {
		this.context = context;
		// The list is kept as given, so callers must call notifyDataSetChanged after changing it.
		this.conversations = conversations;
		this.groups = groups;
		// Shared display options for the avatar: memory and disk cache, a placeholder while
		// loading and on failure, and RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.showImageOnLoading(R.drawable.ph_icon).showImageOnFail(R.drawable.ph_icon)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public EMConversation getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_hx_chat_history, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EMConversation conversation = conversations.get(position);
		// The placeholder is set before any load, so a recycled row never keeps the previous
		// avatar, including when the group has no icon.
		holder.avatar.setImageResource(R.drawable.ph_icon);
		// E.g. with three groups and five conversations, rows 0 to 2 use group data and rows 3 and
		// 4 use getName.
		if (groups != null && position < groups.size()) {
			MygroupBean.DataEntity.GroupListEntity group = groups.get(position);
			holder.name.setText(group.getClassName());
			if (group.getGroupIcon() != null && group.getGroupIcon().length() > 0) {
				ImageLoader.getInstance().displayImage(group.getGroupIcon(), holder.avatar, options);
			}
		} else {
			holder.name.setText(getName(context, conversation));
		}
		EMMessage last = conversation.getLastMessage();
		if (last != null) {
			holder.message.setText(getMessageDigest(context, last));
			holder.time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last.getMsgTime())));
		} else {
			holder.message.setText("");
			holder.time.setText("");
		}
		int unread = conversation.getUnreadMsgCount();
		if (unread > 0) {
			holder.unreadLabel.setText(String.valueOf(unread));
			holder.unreadLabel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the row layout the same with or without a count.
			holder.unreadLabel.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/** 会话的名称：固定会话的名字、群名或对方的账号 */
	public static String getName(Context context, EMConversation conversation) {
		String userName = conversation.getUserName();
		// Two fixed account ids get fixed names from string resources, and they are checked before
		// the group lookup.
		if ("customerServiceAdmin3".equals(userName)) {
			return context.getString(R.string.chat_notice);
		}
		if ("customerServiceAdmin1".equals(userName)) {
			return context.getString(R.string.chat_assistant);
		}
		if (conversation.isGroup()) {
			EMGroup group = EMGroupManager.getInstance().getGroup(userName);
			if (group != null && group.getGroupName() != null) {
				return group.getGroupName();
			}
		}
		// Falls back to the raw id for single chats and for groups that are unknown locally or
		// have no name.
		return userName;
	}

	/** 消息摘要：文字本身，语音和图片显示类别 */
	public static String getMessageDigest(Context context, EMMessage message) {
		switch (message.getType()) {
		case VOICE:
			return context.getString(R.string.voice_prefix);
		case IMAGE:
			return context.getString(R.string.picture);
		default:
			// Any type other than voice or image is read as a text body.
			return ((TextMessageBody) message.getBody()).getMessage();
		}
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView message;
		TextView time;
		TextView unreadLabel;
	}
}
