// Stand-in for the Alibaba IM (OpenIM) class com.alibaba.mobileim.YWLoginParam.
package com.alibaba.mobileim;

/**
 * The user id and password of a log in.
 */
public class YWLoginParam {
    final String userId;
    final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }
}
