package com.zalletra.chat;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChat;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.testing.AppTest;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the chat tests: a member logged in with the chat session up, the chat tab. */
abstract class ChatTestBase extends AppTest {

    /** Logs in through LoginActivity and waits for the chat log-in that follows it. */
    MainUI logInChat(String user) {
        MainUI ui = (MainUI) logIn(user);
        waitFor("chat log-in", () -> EMChat.getInstance().isLoggedIn());
        idle();
        return ui;
    }

    /** Taps the "讨论交流" tab and returns the fragment shown. */
    Fragment chatTab(MainUI ui) {
        ui.findViewById(R.id.btn_common).performClick();
        idle();
        return ui.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    /** Waits until the list has the given number of rows. */
    void waitRows(View root, int listId, int rows) {
        waitFor("rows of the list", () -> ((ListView) root.findViewById(listId)).getCount() == rows);
    }

    static void clickRow(View root, int listId, int position) {
        ListView list = (ListView) root.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The content of the latest popup window the app showed. */
    View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    static String textsOf(View v) {
        return String.valueOf(texts(v));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
