/*
 * Static entry point that starts the helper's background fetch of joined groups.
 */
package com.easemob.hx.activity;

import com.easemob.applib.applib.controller.HXSDKHelper;

/**
 * 环信群组的同步（共读页登录后调用）
 */
public class MainActivity {

	/** 在后台从环信服务器取回自己加入的群，结束时通知 HXSDKHelper 的群组同步监听 */
	public static void asyncFetchGroupsFromServer() {
		HXSDKHelper.getInstance().asyncFetchGroupsFromServer();
	}
}
