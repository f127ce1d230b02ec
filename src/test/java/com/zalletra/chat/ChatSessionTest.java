package com.zalletra.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.easemob.EMError;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.zalletra.main.LoginActivity;
import com.zalletra.main.MainUI;
import com.zalletra.utils.StoreUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ChatSessionTest extends ChatTestBase {

    /** The dialog MainUI shows on a dropped connection: its message, then OK back to log-in. */
    private String confirmDialog(MainUI ui) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ui.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return message;
    }

    /** After log-in the push alias is bound; a log-in elsewhere ends the session. */
    @Test
    public void pushBindingAndLoginElsewhere() {
        MainUI ui = logInChat("13800000001");
        waitFor("push binding", () -> backend.data.pushBindings.containsKey("ZS10012325"));
        assertEquals("ZS10012325/3", backend.data.pushBindings.get("ZS10012325"));
        EMChatManager.disconnect(EMError.CONNECTION_CONFLICT);
        idle();
        assertEquals("", StoreUtils.getProperty(ui, "KEY_REG_NUMBER"));
        assertEquals("你的账号已在别处登录", confirmDialog(ui));
        assertTrue(!EMChat.getInstance().isLoggedIn());
    }

    /** A removed chat account logs the member out; the next log-in gets the account back. */
    @Test
    public void removedAccount() {
        MainUI ui = logInChat("13800000001");
        EMChatManager.disconnect(EMError.USER_REMOVED);
        idle();
        assertEquals("", StoreUtils.getProperty(ui, "KEY_REG_NUMBER"));
        assertEquals("你的账号已被移除", confirmDialog(ui));
        assertTrue(!EMChat.getInstance().isLoggedIn());
        logInChat("13800000001");
        assertEquals("hx10012325", EMChatManager.getInstance().getCurrentUser());
    }
}
