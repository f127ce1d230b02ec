/*
 * Shows history messages from the server in the same row layout as the live chat; each message is
 * a bean with sender, nickname, time, type and content. A row is "mine" when the sender equals
 * myHxAccount, and it aligns right with the send bubble; other rows align left and, in a group
 * chat, show the nickname. The type string picks the view: "img" loads the content as an image
 * through ImageLoader, "audio" shows the length and plays the content on tap, and anything else
 * shows the content as text.
 */
package com.easemob.hx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.hx.domain.CheckHositiryMsgBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 服务器上的群聊天记录：自己发的（发送者是 myHxAccount）靠右，别人的靠左显示昵称；
 * 文字、图片和语音（点击播放）。
 */
public class CheckHostiryMessageAdapter extends BaseAdapter {
	private Context context;
	private int chatType;
	private List<CheckHositiryMsgBean.HstyEMMessage> list;
	private String myHxAccount;
	DisplayImageOptions options;

	public CheckHostiryMessageAdapter(Context context, String groupId, int chatType,
			List<CheckHositiryMsgBean.HstyEMMessage> list, String myHxAccount) {
		this.context = context;
		this.chatType = chatType;
		// Kept as given; the adapter reads it on every getCount and bind.
		this.list = list;
		this.myHxAccount = myHxAccount;
		// Image placeholder used while loading and when a picture fails.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.showImageOnLoading(R.drawable.ph_img).showImageOnFail(R.drawable.ph_img)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CheckHositiryMsgBean.HstyEMMessage getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_hx_message, parent, false);
			holder = new ViewHolder();
			holder.row = (LinearLayout) convertView.findViewById(R.id.ll_message_row);
			holder.bubble = convertView.findViewById(R.id.ll_bubble);
			holder.nick = (TextView) convertView.findViewById(R.id.tv_userid);
			holder.text = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			holder.voice = (TextView) convertView.findViewById(R.id.tv_voice);
			holder.time = (TextView) convertView.findViewById(R.id.timestamp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CheckHositiryMsgBean.HstyEMMessage message = list.get(position);
		// A null account makes every row count as someone else's.
		boolean mine = myHxAccount != null && myHxAccount.equals(message.getFrom());
		holder.row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
		holder.bubble.setBackgroundResource(mine ? R.drawable.bg_bubble_send : R.drawable.bg_card);
		// 群聊里显示别人的昵称
		if (!mine && chatType == 2) {
			holder.nick.setVisibility(View.VISIBLE);
			holder.nick.setText(message.getNickName());
		} else {
			holder.nick.setVisibility(View.GONE);
		}
		// The time is read as milliseconds since the epoch.
		holder.time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.getTime())));
		// All three content views are hidden first, so a recycled row shows only this message's
		// kind.
		holder.text.setVisibility(View.GONE);
		holder.image.setVisibility(View.GONE);
		holder.voice.setVisibility(View.GONE);
		if ("img".equals(message.getType())) {
			holder.image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(message.getContent(), holder.image, options);
		} else if ("audio".equals(message.getType())) {
			holder.voice.setVisibility(View.VISIBLE);
			holder.voice.setText(context.getString(R.string.voice_length, message.getLength()));
			// A new listener is attached on each bind, so a tap plays this row's audio even in a
			// recycled view.
			holder.voice.setOnClickListener(new VoicePlayClickListenerThree(message.getContent(), holder.voice));
		} else {
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setText(message.getContent());
		}
		return convertView;
	}

	private static class ViewHolder {
		LinearLayout row;
		View bubble;
		TextView nick;
		TextView text;
		ImageView image;
		TextView voice;
		TextView time;
	}
}
