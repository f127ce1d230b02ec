// Stand-in for the Easemob chat SDK 2.x class com.easemob.chat.EMChatOptions.
package com.easemob.chat;

/**
 * Chat settings of this client: whether new messages are notified (not kept: nothing notifies).
 */
public class EMChatOptions {

    public void setNotificationEnable(boolean enable) {
    }
}
