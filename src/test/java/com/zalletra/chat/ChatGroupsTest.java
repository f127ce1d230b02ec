/*
 * Exercises the chat tab on the Easemob client: the class-group list, sending in a group, voice
 * playback, unread counts, one message sent to several groups, and the invitation share. Each test
 * logs in with logInChat, takes the chat tab's fragment view and waits for the group rows before
 * clicking. Results are read both from the drawn views and from EMChatManager conversations, keyed
 * by group id such as 1001. Messages from other members come in through incoming or
 * receiveMessage, and idle runs after them so the screens have handled them before the asserts.
 */
package com.zalletra.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.hx.activity.ChatActivity;
import com.easemob.hx.activity.ChatActivity2;
import com.easemob.hx.adapter.VoicePlayClickListener;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Group-chat tests built on inherited helpers such as chatTab, waitRows, clickRow, textsOf, popup
 * and toast.
 */
public class ChatGroupsTest extends ChatTestBase {

    /** The class groups in the chat tab; a message sent in a group is in its conversation. */
    @Test
    public void chatInAClassGroup() {
        MainUI ui = logInChat("13800000001");
        View root = chatTab(ui).getView();
        waitRows(root, R.id.listchatgrouping, 1);
        assertTrue(textsOf(root).contains("小王子共读一班"));
        clickRow(root, R.id.listchatgrouping, 0);
        ChatActivity chat = next(ChatActivity.class);
        assertEquals("小王子共读一班", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("我读完第二章了");
        chat.findViewById(R.id.btn_send).performClick();
        idle();
        // The sent text is the last message in conversation 1001, the group's id, and after idle
        // it must have reached SUCCESS.
        List<EMMessage> sent = EMChatManager.getInstance().getConversation("1001").getAllMessages();
        EMMessage last = sent.get(sent.size() - 1);
        assertEquals("我读完第二章了", ((TextMessageBody) last.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, last.status);
        assertTrue(textsOf(chat.getWindow().getDecorView()).contains("我读完第二章了"));

        // the app starts again: the chat login stays, and the tab shows the class group
        app.onCreate();
        // After onCreate runs again, the new start reaches the group list without another chat
        // login.
        View again = chatTab(startApp()).getView();
        waitRows(again, R.id.listchatgrouping, 1);
        assertTrue(textsOf(again).contains("小王子共读一班"));
    }

    /** A voice message plays on a tap and stops on the next, also once a new message redraws it. */
    @Test
    public void aVoiceMessageStopsOnTheSecondTapAfterTheListRedraws() throws Exception {
        MainUI ui = logInChat("13800000001");
        View root = chatTab(ui).getView();
        waitRows(root, R.id.listchatgrouping, 1);
        clickRow(root, R.id.listchatgrouping, 0);
        ChatActivity chat = next(ChatActivity.class);
        File sound = new File(app.getCacheDir(), "voice.amr");
        // The file begins with the AMR header text; the media info provider reports 2000 ms for
        // any data source so ShadowMediaPlayer can prepare it.
        Files.write(sound.toPath(), "#!AMR\n".getBytes("UTF-8"));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // A two-second voice message from another account to group 1001, handed to receiveMessage
        // as if it came from the server.
        EMMessage voice = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        voice.setFrom("hx10012330");
        voice.setTo("1001");
        voice.setChatType(EMMessage.ChatType.GroupChat);
        voice.addBody(new VoiceMessageBody(sound, 2));
        EMChatManager.receiveMessage(voice);
        idle();
        // The first tap starts playback, as the static isPlaying flag shows.
        voiceOf(chat).performClick();
        idle();
        assertTrue(VoicePlayClickListener.isPlaying);
        // A new text message redraws the list, so voiceOf looks up the voice view again before the
        // second tap, which must stop playback.
        incoming("hx10012326", "1001", true, "听到了");
        idle();
        voiceOf(chat).performClick();
        assertFalse(VoicePlayClickListener.isPlaying);
    }

    /** The voice message's view in the chat list as drawn now. */
    private static View voiceOf(ChatActivity chat) {
        // Scans only the rows the list has drawn now and returns the first whose voice view is
        // visible. The AssertionError makes the test fail with a message when no drawn row holds
        // one.
        ListView list = (ListView) chat.findViewById(R.id.list);
        for (int c = 0; c < list.getChildCount(); c++) {
            View v = list.getChildAt(c).findViewById(R.id.tv_voice);
            if (v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        throw new AssertionError("no voice message in the chat");
    }

    /** Unread messages show in MainUI's badge and the group row, and go to zero once opened. */
    @Test
    public void openingAConversationReadsIt() {
        MainUI ui = logInChat("13800000001");
        // Two unread group messages make the tab badge show 2.
        incoming("hx10012326", "1001", true, "今晚几点共读？");
        incoming("hx10012330", "1001", true, "七点。");
        idle();
        TextView badge = (TextView) ui.findViewById(R.id.together_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        View root = chatTab(ui).getView();
        waitRows(root, R.id.listchatgrouping, 1);
        clickRow(root, R.id.listchatgrouping, 0);
        ChatActivity chat = next(ChatActivity.class);
        assertTrue(textsOf(chat.getWindow().getDecorView()).contains("今晚几点共读？"));
        // Opening the conversation marks every message read.
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
        // Pausing and resuming MainUI is what refreshes the badge, which then becomes INVISIBLE
        // rather than GONE.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(ui);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ui);
        idle();
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    /** The teacher picks two classes in the group-send popup and sends one message to both. */
    @Test
    public void sendOneMessageToSeveralGroups() {
        MainUI ui = logInChat("13800000005");
        View root = chatTab(ui).getView();
        // The teacher's account has two class groups in the list.
        waitRows(root, R.id.listchatgrouping, 2);
        // a sign-up elsewhere fetches the groups again: the picker still lists each class once
        app.sendBroadcast(new Intent("myBookDetail"));
        idle();
        // The more button opens a popup whose group-send item opens the group picker in a second
        // popup.
        root.findViewById(R.id.imb_talk_more).performClick();
        popup().findViewById(R.id.rl_talk_pop_qunfa).performClick();
        View picker = popup();
        assertEquals(2, ((ListView) picker.findViewById(R.id.lv_content)).getAdapter().getCount());
        // Confirming with no group picked gives a toast.
        picker.findViewById(R.id.btn_yes).performClick();
        assertEquals("请先选择群组", toast());
        clickRow(picker, R.id.lv_content, 0);
        clickRow(picker, R.id.lv_content, 1);
        picker.findViewById(R.id.btn_yes).performClick();
        // The name dialog is reached through the root view of its edit field.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id._edt_qun_name).getRootView();
        ((EditText) dialog.findViewById(R.id._edt_qun_name)).setText("Class");
        // A name that begins with Latin letters is refused.
        dialog.findViewById(R.id.tv_jianqun_yes).performClick();
        assertEquals("群名称应以汉字开头", toast());
        ((EditText) dialog.findViewById(R.id._edt_qun_name)).setText("三年级通知");
        dialog.findViewById(R.id.tv_jianqun_yes).performClick();
        // An accepted name opens the group-send screen, which lists both picked classes.
        ChatActivity2 send = next(ChatActivity2.class);
        assertTrue(textsOf(send.getWindow().getDecorView()).contains("发送给：小王子共读一班,阳光小学三年二班"));
        ((EditText) send.findViewById(R.id.et_sendmessage)).setText("明天交读书卡");
        send.findViewById(R.id.btn_send).performClick();
        idle();
        // The message reaches each picked group with SUCCESS, the unpicked group 1002 stays empty,
        // and one message is kept in a conversation keyed by the name just given.
        for (String group : new String[] {"1001", "1003"}) {
            EMMessage last = EMChatManager.getInstance().getConversation(group).getLastMessage();
            assertEquals("明天交读书卡", ((TextMessageBody) last.getBody()).getMessage());
            assertEquals(EMMessage.Status.SUCCESS, last.status);
        }
        assertFalse(EMChatManager.getInstance().getConversation("1002").getAllMessages().size() > 0);
        assertEquals(1, EMChatManager.getInstance().getConversation("三年级通知").getMsgCount());
    }

    /** The "more" popup, its three items whole at xhdpi, shares the class invitation link. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void shareTheInvitationLink() {
        // Clears the static last share so that a share from an earlier test cannot pass the check
        // below.
        OnekeyShare.lastShare = null;
        MainUI ui = logInChat("13800000005");
        View root = chatTab(ui).getView();
        root.findViewById(R.id.imb_talk_more).performClick();
        idle();
        // At xhdpi, each popup item must fit on one line and be drawn at least one line high; the
        // message shows the text and line count when it fails.
        for (int id : new int[] {R.id.rl_talk_pop_qunfa, R.id.rl_talk_pop_yaoqing, R.id.rl_talk_pop_joinclass}) {
            TextView item = (TextView) popup().findViewById(id);
            assertTrue(item.getText() + " " + item.getLineCount(), item.getLineCount() == 1 && item.getHeight() >= item.getLineHeight());
        }
        // The invite item hands the invitation link to the share card, which is read back from the
        // last share.
        popup().findViewById(R.id.rl_talk_pop_yaoqing).performClick();
        assertEquals("http://services.app.example/wap/invite/publicClassShare.html?className=null&cp=123456",
                OnekeyShare.lastShare.getUrl());
    }
}
