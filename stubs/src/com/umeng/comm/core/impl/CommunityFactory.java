// Stand-in for the Umeng community SDK's CommunityFactory: hands out the one CommunitySDK.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {

    private static final CommunitySDK SDK = new CommunitySDK();

    public static CommunitySDK getCommSDK(Context context) {
        return SDK;
    }
}
