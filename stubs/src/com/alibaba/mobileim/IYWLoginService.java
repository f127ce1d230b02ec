// Stand-in for the Alibaba IM (OpenIM) service com.alibaba.mobileim.IYWLoginService.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Logs the IM kit's user in.
 */
public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);
}
