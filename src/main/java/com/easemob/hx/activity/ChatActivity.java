/*
 * Single or group chat screen over one chat-SDK conversation. refresh is the one reload path: it
 * looks up the conversation by id and type, marks it read, swaps the message list the inner
 * adapter reads, and scrolls to the end. It runs on create, on resume, after each send, after a
 * failed send and when a matching new message arrives. The new-message listener is registered only
 * between onResume and onPause, and subclasses can replace sendText and reuse sendCallBack.
 */
package com.easemob.hx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.hx.adapter.ChatAllHistoryAdapter;
import com.easemob.hx.adapter.VoicePlayClickListener;
import com.zalletra.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天页面。chatType 1（默认）单聊，对方账号在 "云舒写移动客服" 中；chatType 2 群聊，
 * 群号在 groupId 中。显示会话的消息（文字、图片、语音），发送文字，打开即把会话设为已读；
 * 群聊可以查看服务器上的聊天记录。
 */
public class ChatActivity extends FragmentActivity implements View.OnClickListener, EMEventListener {
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	protected int chatType;
	/** 单聊的对方账号，或群号 */
	protected String toChatUsername;
	protected EMConversation conversation;
	private ListView listView;
	private EditText mEditTextContent;
	private MessageAdapter adapter;
	private List<EMMessage> messages = new ArrayList<EMMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_chat);
		// Any value other than 1 reads the id from "groupId" and loads a group conversation in
		// refresh, though sendText marks messages as group chat only for 2.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra("云舒写移动客服");
		} else {
			toChatUsername = getIntent().getStringExtra("groupId");
		}
		findViewById(R.id.main_top_left).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		listView = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		if (chatType == CHATTYPE_GROUP) {
			View history = findViewById(R.id.tv_chat_history);
			history.setVisibility(View.VISIBLE);
			history.setOnClickListener(this);
		}
		// Must run before the title is set, because refresh is what assigns conversation.
		refresh();
		((TextView) findViewById(R.id.name)).setText(ChatAllHistoryAdapter.getName(this, conversation));
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		refresh();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered on pause so that new-message events no longer reload a screen that is not
		// in front.
		EMChatManager.getInstance().unregisterEventListener(this);
		// 停止语音播放
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.btn_send:
			String content = mEditTextContent.getText().toString();
			// Whitespace-only input is ignored, but non-empty text is sent untrimmed.
			if (!TextUtils.isEmpty(content.trim())) {
				sendText(content);
				mEditTextContent.setText("");
				// Shows the outgoing message at once; a later failure shows a toast and refreshes
				// again.
				refresh();
			}
			break;
		case R.id.tv_chat_history:
			Intent intent = new Intent(this, CheckAllHistoryActivity.class);
			intent.putExtra("groupId", toChatUsername);
			startActivity(intent);
			break;
		}
	}

	/** 发送文字消息 */
	protected void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(toChatUsername);
		message.addBody(new TextMessageBody(content));
		EMChatManager.getInstance().sendMessage(message, sendCallBack);
	}

	/** 发送失败时提示 */
	protected final EMCallBack sendCallBack = new EMCallBack() {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(int code, String error) {
			// The toast and the list reload are posted to the UI thread, where views must be
			// touched.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ChatActivity.this, R.string.send_fail, Toast.LENGTH_SHORT).show();
					refresh();
				}
			});
		}

		@Override
		public void onProgress(int progress, String status) {
		}
	};

	/** 收到本会话的新消息时刷新（已在页面上，所以设为已读） */
	@Override
	public void onEvent(EMNotifierEvent event) {
		if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage) {
			return;
		}
		EMMessage message = (EMMessage) event.getData();
		// Single-chat messages are matched by sender and group messages by their target group id;
		// e.g. a group message to group G refreshes only the screen whose toChatUsername is G.
		String from = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
		if (toChatUsername.equals(from)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}

	/** 重新读取会话的消息，并设为已读 */
	protected void refresh() {
		conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
				chatType == CHATTYPE_SINGLE ? EMConversation.EMConversationType.Chat
						: EMConversation.EMConversationType.GroupChat);
		// Messages are marked read each time the list is reloaded, including when a new one
		// arrives while the screen is open.
		conversation.markAllMessagesAsRead();
		// The adapter reads this field directly, so replacing it and then notifying is enough to
		// redraw.
		messages = conversation.getAllMessages();
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message at the bottom.
		listView.setSelection(messages.size() - 1);
	}

	/** 消息：自己发的靠右，收到的靠左（群聊显示发送者） */
	private class MessageAdapter extends BaseAdapter {
		private Context context;

		MessageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.row_hx_message, parent, false);
			}
			EMMessage message = messages.get(position);
			// Direction decides the side: sent messages align right with the send bubble, and
			// received ones align left with the card background.
			boolean mine = message.direct == EMMessage.Direct.SEND;
			((LinearLayout) convertView.findViewById(R.id.ll_message_row)).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			convertView.findViewById(R.id.ll_bubble).setBackgroundResource(mine ? R.drawable.bg_bubble_send : R.drawable.bg_card);
			TextView nick = (TextView) convertView.findViewById(R.id.tv_userid);
			// The sender id is shown only for received messages in a group chat.
			nick.setVisibility(!mine && chatType == CHATTYPE_GROUP ? View.VISIBLE : View.GONE);
			nick.setText(message.getFrom());
			((TextView) convertView.findViewById(R.id.timestamp)).setText(
					new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.getMsgTime())));
			TextView text = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			TextView voice = (TextView) convertView.findViewById(R.id.tv_voice);
			// All three content views are hidden first, because a recycled row may still show the
			// view of its previous message.
			text.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			voice.setVisibility(View.GONE);
			switch (message.getType()) {
			case IMAGE:
				image.setVisibility(View.VISIBLE);
				Bitmap bitmap = decodeThumbnail(((ImageMessageBody) message.getBody()).getLocalUrl());
				if (bitmap != null) {
					image.setImageBitmap(bitmap);
				} else {
					image.setImageResource(R.drawable.ph_img);
				}
				break;
			case VOICE:
				VoiceMessageBody body = (VoiceMessageBody) message.getBody();
				voice.setVisibility(View.VISIBLE);
				voice.setText(getString(R.string.voice_length, body.getLength()));
				// A new listener is attached on each bind, so a tap plays this row's message.
				voice.setOnClickListener(new VoicePlayClickListener(message, voice));
				break;
			default:
				text.setVisibility(View.VISIBLE);
				// Any type other than image or voice is shown as text, or left blank when the body
				// is not a text body.
				text.setText(message.getBody() instanceof TextMessageBody
						? ((TextMessageBody) message.getBody()).getMessage() : "");
				break;
			}
			return convertView;
		}
	}

	/** 图片消息的缩略图（最长边约 240 像素） */
	private static Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the longest side fits in 240: a 1000×600 picture tries 1000,
		// 500, 250 and then 125, and is decoded with sample 8. If the file cannot be read the size
		// is not positive, the loop is skipped and the final decode returns null, which gives the
		// placeholder.
		while (Math.max(options.outWidth, options.outHeight) / sample > 240) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
