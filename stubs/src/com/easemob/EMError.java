// Stand-in for the Easemob chat SDK 2.x error codes com.easemob.EMError.
package com.easemob;

/**
 * Error codes given to EMCallBack.onError and EMConnectionListener.onDisconnected. The app
 * compares the disconnect reasons with -1023 (account removed) and -1014 (logged in elsewhere).
 */
public class EMError {
    /** The account was removed from the chat server. */
    public static final int USER_REMOVED = -1023;
    /** The same account logged in on another device. */
    public static final int CONNECTION_CONFLICT = -1014;

    /** Unknown user name or wrong password. */
    public static final int INVALID_PASSWORD_USERNAME = -1005;
    /** The account to create exists already. */
    public static final int USER_ALREADY_EXISTS = -1015;
    /** The call needs a logged-in, connected user. */
    public static final int NOT_CONNECTED = -1001;
    /** The group is unknown, or the user is not one of its members. */
    public static final int GROUP_NOT_JOINED = -1020;
}
