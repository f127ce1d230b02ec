// Stand-in for the Alibaba IM (OpenIM) callback com.alibaba.mobileim.channel.event.IWxCallback.
package com.alibaba.mobileim.channel.event;

/**
 * Result of an Alibaba IM call; the in-process stand-in calls it on the main thread.
 */
public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
