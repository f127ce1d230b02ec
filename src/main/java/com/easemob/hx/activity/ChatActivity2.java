/*
 * Broadcast variant of the chat screen. The inherited screen shows the local conversation named by
 * the extra, and sendText sends one text message to each selected group, then saves a single local
 * copy into that conversation.
 */
package com.easemob.hx.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zalletra.main.R;

import java.util.ArrayList;

/**
 * 群发：小组名称在 "云舒写移动客服" 中，选中的群号在 selgroups、群名在 selgroupnames 中。
 * 输入的消息发到每一个选中的群，并留在以小组名称命名的本地会话里（共读页的"我的小组"）。
 */
public class ChatActivity2 extends ChatActivity {
	private ArrayList<String> selgroups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selgroups = getIntent().getStringArrayListExtra("selgroups");
		// Without the extra nothing is sent, but the local copy is still saved.
		if (selgroups == null) {
			selgroups = new ArrayList<String>();
		}
		TextView to = (TextView) findViewById(R.id.tv_chat_to);
		to.setText(getString(R.string.chat_send_to, getIntent().getStringExtra("selgroupnames")));
		to.setVisibility(TextView.VISIBLE);
	}

	@Override
	protected void sendText(String content) {
		for (String groupId : selgroups) {
			// A fresh message is built for each group, since each message carries one receipt.
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setChatType(EMMessage.ChatType.GroupChat);
			message.setReceipt(groupId);
			message.addBody(new TextMessageBody(content));
			EMChatManager.getInstance().sendMessage(message, sendCallBack);
		}
		// 小组会话里留一份
		EMMessage copy = EMMessage.createSendMessage(EMMessage.Type.TXT);
		copy.setFrom(EMChatManager.getInstance().getCurrentUser());
		copy.setReceipt(toChatUsername);
		copy.addBody(new TextMessageBody(content));
		// The copy is saved locally, not sent, and the refresh in onClick then shows it.
		EMChatManager.getInstance().saveMessage(copy);
	}
}
