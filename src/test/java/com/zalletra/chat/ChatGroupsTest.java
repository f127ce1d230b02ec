package com.zalletra.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.hx.activity.ChatActivity;
import com.zalletra.fragment.TalkFragment;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;

import org.junit.Test;

import java.util.List;

public class ChatGroupsTest extends ChatTestBase {

    /** J48: the class groups in the chat tab; a message sent in a group is in its conversation. */
    @Test
    public void chatInAClassGroup() {
        MainUI ui = logInChat("13800000001");
        TalkFragment talk = (TalkFragment) chatTab(ui);
        View root = talk.getView();
        waitFor("class groups", () -> ((ListView) root.findViewById(R.id.listchatgrouping)).getCount() == 1);
        System.out.println(visibleTexts(root));
        ListView ongoing = (ListView) root.findViewById(R.id.listchatgrouping);
        ongoing.performItemClick(ongoing.getChildAt(0), 0, 0);
        ChatActivity chat = next(ChatActivity.class);
        System.out.println(visibleTexts(chat.getWindow().getDecorView()));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("我读完第二章了");
        chat.findViewById(R.id.btn_send).performClick();
        List<EMMessage> sent = EMChatManager.getInstance().getConversation("1001").getAllMessages();
        assertEquals("我读完第二章了", ((TextMessageBody) sent.get(sent.size() - 1).getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, sent.get(sent.size() - 1).status);
        idle();
        assertTrue(visibleTexts(chat.getWindow().getDecorView()).contains("我读完第二章了"));
    }
}
