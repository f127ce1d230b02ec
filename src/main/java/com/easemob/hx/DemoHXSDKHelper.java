/*
 * Chat SDK helper subclass that also keeps an ordered list of the activities pushed to it.
 */
package com.easemob.hx;

import android.app.Activity;

import com.easemob.applib.applib.controller.HXSDKHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用的环信帮助类：由 Application 创建并初始化
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	/** MainUI 登记的前台 Activity，最近的在前 */
	private final List<Activity> activityList = new LinkedList<Activity>();

	public void pushActivity(Activity activity) {
		// Removing first keeps each activity in the list once, so pushing it again just moves it
		// to index 0.
		activityList.remove(activity);
		activityList.add(0, activity);
	}
}
