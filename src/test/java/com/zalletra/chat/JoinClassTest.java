/*
 * Covers the two ways a student joins a class. One is a class number and password typed on
 * WorkCenterActivity. The other is a group pass phrase typed into a dialog, which is either
 * prefilled from the clipboard after log-in or opened from the chat tab's popup menu. Outcomes are
 * read from the latest toast, from the member record in the fake backend, and from EMGroupManager,
 * which is expected to hold the group only after a join succeeds.
 */
package com.zalletra.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMGroupManager;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.main.WorkCenterActivity;
import com.zalletra.utils.StoreUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class JoinClassTest extends ChatTestBase {

    /** The class-number screen from the "我" tab's "加入班级" row. */
    private WorkCenterActivity workCenter(MainUI ui) {
        meTab(ui).findViewById(R.id.tv_me_class).performClick();
        return next(WorkCenterActivity.class);
    }

    /**
     * Fills both fields and presses submit; idle lets the reply and its toast arrive before the
     * caller asserts.
     */
    private void submit(WorkCenterActivity screen, String classNum, String pwd) {
        ((EditText) screen.findViewById(R.id.et_workcenter)).setText(classNum);
        ((EditText) screen.findViewById(R.id.et_workcenter_pwd)).setText(pwd);
        screen.findViewById(R.id.workCenter_bt_pre).performClick();
        idle();
    }

    /**
     * A student without a class joins class 301 and then has its chat group, once a wrong
     * class password and an unknown class number have been refused.
     */
    @Test
    public void joinAClassWithItsNumberAndPassword() {
        MainUI ui = logInChat("13800000003");
        // A bound student number is stored first, so the last assertion can show that joining
        // leaves it as it was.
        StoreUtils.setProperty(app, "KEY_BIND_NUMBER", "2024003");
        WorkCenterActivity screen = workCenter(ui);
        submit(screen, "301", "wrong1");
        assertEquals("班级密码错误", toast());
        // A refused join keeps the screen open, so the same screen object takes the next attempts.
        assertFalse(screen.isFinishing());
        submit(screen, "399", "abc123");
        assertEquals("班级不存在", toast());
        // After both refusals the member still has an empty class on the server and no group 1001
        // locally.
        assertEquals("", backend.data.member("10012327").classId);
        assertNull(EMGroupManager.getInstance().getGroup("1001"));
        submit(screen, "301", "abc123");
        assertEquals("加入班级成功", toast());
        assertTrue(screen.isFinishing());
        assertEquals("301", backend.data.member("10012327").classId);
        assertNotNull(EMGroupManager.getInstance().getGroup("1001"));
        // the bound student number stays as it was
        assertEquals("2024003", StoreUtils.getProperty(app, "KEY_BIND_NUMBER"));
    }

    /** A pass phrase copied to the clipboard is offered on resume and joins the class group. */
    @Test
    public void joinAGroupWithAPassPhraseFromTheClipboard() {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("群组口令：小王子共读");
        MainUI ui = logInChat("13800000003");
        // The main looper is moved two seconds on so that work posted with a delay after log-in,
        // here the pass-phrase dialog, has run before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phrase = (EditText) dialog.findViewById(R.id._edt_class_pad);
        // Only the phrase reaches the field: the clipboard holds 群组口令：小王子共读 and the field shows
        // 小王子共读, the part after the label and colon.
        assertEquals("小王子共读", phrase.getText().toString());
        dialog.findViewById(R.id.tv_jianqun_yes).performClick();
        idle();
        assertEquals("成功加入小王子共读一班群组", toast());
        View root = chatTab(ui).getView();
        waitRows(root, R.id.listchatgrouping, 1);
        assertTrue(textsOf(root).contains("小王子共读一班"));
    }

    /** An unknown pass phrase (and an empty one) joins nothing. */
    @Test
    public void unknownPassPhrase() {
        MainUI ui = logInChat("13800000005");
        View root = chatTab(ui).getView();
        // Waiting for the two seeded group rows makes sure the tab has loaded before its more
        // button is used.
        waitRows(root, R.id.listchatgrouping, 2);
        root.findViewById(R.id.imb_talk_more).performClick();
        popup().findViewById(R.id.rl_talk_pop_joinclass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_jianqun_yes).performClick();
        // The empty-phrase refusal is read before any idle, so it comes from the dialog itself.
        assertEquals("请输入口令", toast());
        // For the second attempt the popup and the dialog are opened again, and the latest dialog
        // is fetched anew.
        root.findViewById(R.id.imb_talk_more).performClick();
        popup().findViewById(R.id.rl_talk_pop_joinclass).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id._edt_class_pad)).setText("没有这个口令");
        dialog.findViewById(R.id.tv_jianqun_yes).performClick();
        idle();
        assertEquals("群组口令不正确", toast());
        assertNull(EMGroupManager.getInstance().getGroup("1004"));
    }
}
