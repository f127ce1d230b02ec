// Stand-in for the Easemob chat SDK 2.x class com.easemob.chat.EMChat: start-up and login state
// of the in-process chat client.
package com.easemob.chat;

import android.content.Context;

/**
 * Entry point of the chat SDK: init starts this app's chat client, isLoggedIn tells whether a user
 * is logged in.
 */
public class EMChat {

    private static EMChat instance;

    public static synchronized EMChat getInstance() {
        if (instance == null) {
            instance = new EMChat();
        }
        return instance;
    }

    /**
     * Starts the chat client of this app process: no listeners yet, and the user of the last login
     * still logged in until logout, as the device keeps it. The chat server (accounts, groups,
     * messages) keeps its data.
     */
    public void init(Context context) {
        EMChatManager.getInstance().startClient(context);
        EMGroupManager.getInstance().startClient();
    }

    /** The app key naming the app on the chat server: the one in-process server serves any key. */
    public void setAppkey(String appkey) {
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
