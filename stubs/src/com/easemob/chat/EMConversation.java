// Stand-in for the Easemob chat SDK 2.x class com.easemob.chat.EMConversation.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one user or in one group, oldest first. All of them are kept
 * (the "database"); the latest ones are "in memory" (getAllMessages). Received messages stay
 * unread until the conversation is read.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    /** How many of the latest messages loadAllConversations keeps in memory. */
    static final int MESSAGES_IN_MEMORY = 20;

    private final String username;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    /** Index of the first message in memory. */
    private int loadedFrom;

    EMConversation(String username, EMConversationType type) {
        this.username = username;
        this.type = type;
    }

    /** The other user's name, or the group id. */
    public String getUserName() {
        return username;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    /** All messages of the conversation, loaded or not. */
    public synchronized int getMsgCount() {
        return messages.size();
    }

    /** The messages in memory, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages.subList(loadedFrom, messages.size()));
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void resetUnreadMsgCount() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
    }

    public void markAllMessagesAsRead() {
        resetUnreadMsgCount();
    }

    /** Stores a message once (a message sent again keeps its place). */
    synchronized void addMessage(EMMessage message) {
        if (indexOf(message.getMsgId()) < 0) {
            messages.add(message);
        }
    }

    synchronized void keepLatestInMemory() {
        loadedFrom = Math.max(0, messages.size() - MESSAGES_IN_MEMORY);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
