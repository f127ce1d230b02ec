// Stand-in for the Easemob chat SDK 2.x listener com.easemob.EMEventListener.
package com.easemob;

/**
 * Hears chat events (new message, offline messages, conversation list changed), registered
 * through EMChatManager.registerEventListener.
 */
public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
