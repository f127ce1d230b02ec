/*
 * Checks three message screens of a logged-in member. They are the notices list behind the chat
 * tab's first row with its detail screen, the group history reached through ChatActivity, and the
 * student inbox behind the me tab's message row. Each list fills from the backend after its screen
 * opens, so every test waits for the expected row count before reading texts.
 */
package com.zalletra.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.hx.activity.ChatActivity;
import com.easemob.hx.activity.CheckAllHistoryActivity;
import com.easemob.hx.domain.CheckHositiryMsgBean;
import com.zalletra.main.MainUI;
import com.zalletra.main.MyMessageActivity;
import com.zalletra.main.MyMsgDetailActivity;
import com.zalletra.main.R;
import com.zalletra.main.StudentMessageActivity;
import com.zalletra.utils.StoreUtils;

import org.junit.Test;

public class MessagesTest extends ChatTestBase {

    /** The notices row of the chat tab lists the member's notices; one opens in full. */
    @Test
    public void readTheNotices() {
        // The notice is added before log-in, so it is among the member's notices when the list
        // loads.
        backend.addNotice("10012325", "读书卡", "请在周五前交读书卡。");
        MainUI ui = logInChat("13800000001");
        View root = chatTab(ui).getView();
        clickRow(root, R.id.listchat, 0);
        MyMessageActivity notices = next(MyMessageActivity.class);
        waitRows(notices.getWindow().getDecorView(), R.id.listView, 3);
        String shown = textsOf(notices.getWindow().getDecorView());
        // The added notice must be listed above the seeded 作品点评 notice; passing shown as the
        // message prints all the texts on failure.
        assertTrue(shown, shown.indexOf("读书卡") < shown.indexOf("作品点评"));
        assertTrue(shown.contains("开学通知"));
        // Row 0 is the added notice, so its detail screen shows the body given to addNotice.
        clickRow(notices.getWindow().getDecorView(), R.id.listView, 0);
        MyMsgDetailActivity detail = next(MyMsgDetailActivity.class);
        assertEquals("请在周五前交读书卡。", ((TextView) detail.findViewById(R.id.tv_msg_content)).getText().toString());
    }

    /** A group chat opens the group's history kept by the server, newest page first. */
    @Test
    public void loadTheGroupHistory() {
        MainUI ui = logInChat("13800000001");
        View root = chatTab(ui).getView();
        waitRows(root, R.id.listchatgrouping, 1);
        clickRow(root, R.id.listchatgrouping, 0);
        next(ChatActivity.class).findViewById(R.id.tv_chat_history).performClick();
        CheckAllHistoryActivity history = next(CheckAllHistoryActivity.class);
        View page = history.getWindow().getDecorView();
        // Ten rows make one page; rows 0 and 9 are the first and last messages of that page.
        waitRows(page, R.id.list, 10);
        ListAdapter rows = ((ListView) page.findViewById(R.id.list)).getAdapter();
        assertEquals("老师好，我是小红。", ((CheckHositiryMsgBean.HstyEMMessage) rows.getItem(0)).getContent());
        assertEquals("好的！", ((CheckHositiryMsgBean.HstyEMMessage) rows.getItem(9)).getContent());
        assertTrue(textsOf(page).contains("小红"));
        assertEquals("小王子共读一班", ((TextView) history.findViewById(R.id.name)).getText().toString());
    }

    /** "我的消息" lists the messages of a student registered by the old flow. */
    @Test
    public void readAStudentsMessages() {
        MainUI ui = (MainUI) logIn("13800000001");
        // KEY_PERSON_STATUS is set to 0 after log-in, so the message row is expected to open
        // StudentMessageActivity.
        StoreUtils.setProperty(app, "KEY_PERSON_STATUS", "0");
        meTab(ui).findViewById(R.id.tv_me_message).performClick();
        StudentMessageActivity inbox = next(StudentMessageActivity.class);
        waitRows(inbox.getWindow().getDecorView(), R.id.lv_stu_msg, 2);
        String shown = textsOf(inbox.getWindow().getDecorView());
        assertTrue(shown, shown.contains("张老师点评了你的作品《第一章 小王子的星球》。"));
        assertTrue(shown.contains("开学通知"));
    }
}
