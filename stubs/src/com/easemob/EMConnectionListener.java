// Stand-in for the Easemob chat SDK 2.x listener com.easemob.EMConnectionListener.
package com.easemob;

/**
 * Hears the chat connection come up after a log in and go down (error is one of the EMError
 * codes, e.g. USER_REMOVED or CONNECTION_CONFLICT).
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
