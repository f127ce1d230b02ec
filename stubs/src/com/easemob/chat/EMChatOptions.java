// Stand-in for the Easemob chat SDK 2.x class com.easemob.chat.EMChatOptions.
package com.easemob.chat;

/**
 * Chat settings of this client: whether new messages are notified (the chat helper's notifier
 * reads it).
 */
public class EMChatOptions {
    private boolean notificationEnable = true;

    public void setNotificationEnable(boolean enable) {
        notificationEnable = enable;
    }

    public boolean getNotificationEnable() {
        return notificationEnable;
    }
}
