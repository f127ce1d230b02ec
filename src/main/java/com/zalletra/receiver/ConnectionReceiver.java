/*
 * Broadcast receiver that, on every broadcast it gets, looks up the connectivity service and saves
 * the mobile, Wi-Fi and active network info in its fields.
 */
package com.zalletra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 *
 */
public class ConnectionReceiver extends BroadcastReceiver {

	// 手机网络连接管理类
	private ConnectivityManager manager;
	// 移动网络信息类
	private NetworkInfo mobileInfo;
	// wifi网络信息类
	private NetworkInfo wifiInfo;
	// 网络信息类
	private NetworkInfo activeInfo;
	// 当前网络类型
	private int network;

	@Override
	public void onReceive(Context context, Intent intent) {
		manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getActiveNetworkInfo returns null when no network is active, so any reader of activeInfo
		// has to check for null.
		activeInfo = manager.getActiveNetworkInfo();
	}

}
