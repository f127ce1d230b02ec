/*
 * Holds shared string keys for the chat code: item identifiers for chat rooms, groups, contacts,
 * new friends, the blacklist and robots, and message attribute names for robot message type and
 * voice or video call flags.
 */
package com.easemob.hx;

/**
 * 常量类
 *
 */
public class Constant {

    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CONTACT_LIST = "contact_list";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String BLIST_LIST = "black_item";


    public static final String CHAT_ROBOT = "item_robots";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

}
