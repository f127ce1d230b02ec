/*
 * Checks which chat implementation MainUI shows on the chat tab, AliYWTalkFragment or
 * TalkFragment. Each test logs in a seeded member through the ChatTestBase helpers. It then either
 * reads the tab's list, or changes the member's chat setting in the fake backend and replays pause
 * and resume so that MainUI asks again.
 */
package com.zalletra.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalletra.fragment.AliYWTalkFragment;
import com.zalletra.fragment.TalkFragment;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.utils.StoreUtils;

import org.junit.Test;

public class ChatProviderTest extends ChatTestBase {

    /** For a member the server puts on Alibaba IM, the chat tab lists the member's tribes. */
    @Test
    public void chatInAlibabaGroups() {
        MainUI ui = (MainUI) logIn("13800000006");
        Fragment tab = chatTab(ui);
        assertTrue(tab instanceof AliYWTalkFragment);
        View root = tab.getView();
        // The list fills after the tab opens, so the toast and the texts are read only once one
        // row is present.
        waitRows(root, R.id.listView, 1);
        assertEquals("阿里登陆成功", toast());
        assertTrue(textsOf(root).contains("希望小学四年一班"));
    }

    /** Every resume asks the server which chat to use; the tab follows its latest answer. */
    @Test
    public void chatProviderDecidedOnResume() {
        MainUI ui = logInChat("13800000001");
        assertTrue(StoreUtils.getIschecked(ui, "isUseAliYW"));
        assertEquals(backend.baseUrl() + "img/talk_ad.png", StoreUtils.getProperty(ui, "talkAdurl"));
        backend.data.member("10012325").chat = "ali";
        // Pause followed by resume is what makes MainUI ask the backend again; idle lets the reply
        // be handled before the tab is inspected.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(ui);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ui);
        idle();
        assertTrue(chatTab(ui) instanceof AliYWTalkFragment);
        // Moving to another tab means the next chatTab call switches back into the chat tab
        // instead of clicking the tab already shown.
        ui.findViewById(R.id.btn_scriptures).performClick();
        backend.data.member("10012325").chat = "hx";
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(ui);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ui);
        idle();
        assertTrue(chatTab(ui) instanceof TalkFragment);
    }
}
