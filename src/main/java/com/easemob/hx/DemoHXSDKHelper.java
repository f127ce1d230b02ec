package com.easemob.hx;

import android.app.Activity;

import com.easemob.applib.applib.controller.HXSDKHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用的环信帮助类：由 Application 创建并初始化，记录前台的 Activity
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	/** 前台的 Activity，最近的在最前 */
	private final List<Activity> activityList = new LinkedList<Activity>();

	public void pushActivity(Activity activity) {
		activityList.remove(activity);
		activityList.add(0, activity);
	}

	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}

	public boolean hasForegroundActivies() {
		return !activityList.isEmpty();
	}
}
