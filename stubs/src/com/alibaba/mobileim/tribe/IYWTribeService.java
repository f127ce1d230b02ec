// Stand-in for the Alibaba IM (OpenIM) service com.alibaba.mobileim.tribe.IYWTribeService.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * The tribes (groups) of the logged-in user.
 */
public interface IYWTribeService {
    /** Answers onSuccess with result[0] = ArrayList of the user's YWTribe. */
    void getAllTribesFromServer(IWxCallback callback);
}
