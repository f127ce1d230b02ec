package com.easemob.hx;

import android.app.Activity;

import com.easemob.applib.applib.controller.HXSDKHelper;

/**
 * 应用的环信帮助类：由 Application 创建并初始化
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	/** MainUI 登记前台的 Activity：无人读取，故不保存 */
	public void pushActivity(Activity activity) {
	}
}
