// Stand-in for the Easemob chat SDK 2.x class com.easemob.chat.EMMessage.
package com.easemob.chat;

import java.util.UUID;

/**
 * One chat message: sent (direct SEND) or received (direct RECEIVE), to a user (ChatType.Chat)
 * or to a group (ChatType.GroupChat, "to" is the group id), with a text, voice or image body.
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VOICE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    public Direct direct;
    public Status status = Status.CREATE;

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private String msgId;
    private long msgTime;
    private MessageBody body;
    /** A received message stays unread until its conversation is read. */
    boolean unread;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = UUID.randomUUID().toString();
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.unread = true;
        return message;
    }

    /** The copy a receiver gets from the chat server. */
    EMMessage copyForReceiver() {
        EMMessage copy = createReceiveMessage(type);
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.msgId = msgId;
        copy.msgTime = msgTime;
        copy.body = body;
        copy.status = Status.SUCCESS;
        return copy;
    }

    /** The conversation a message belongs to: the group, or the other user. */
    String conversationId() {
        if (chatType != ChatType.Chat || direct == Direct.SEND) {
            return to;
        }
        return from;
    }

    public Type getType() {
        return type;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    /** Sets who receives the message: a user name, or a group id for a group chat. */
    public void setReceipt(String receipt) {
        this.to = receipt;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }
}
