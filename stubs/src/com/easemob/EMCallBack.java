// Stand-in for the Easemob chat SDK 2.x callback com.easemob.EMCallBack (in-process chat, see
// com.easemob.chat.EMChatManager).
package com.easemob;

/**
 * Result of an asynchronous chat call (log in, send, log out).
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
