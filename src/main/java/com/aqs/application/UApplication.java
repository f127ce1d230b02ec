/*
 * Process-wide application object that exposes itself through a static accessor, sets up the image
 * loader and the chat SDK helper at start-up, holds the logged-in chat account and contacts, and
 * keeps a list of live activities. The static instance is only set in onCreate, so getInstance
 * returns null before the platform has created the application.
 */
package com.aqs.application;

import android.app.Activity;
import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.hx.DemoHXSDKHelper;
import com.easemob.hx.domain.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 应用的 Application：进程内的单例、Activity 集合管理、环信的退出，以及图片加载器和环信的初始化。
 */
public class UApplication extends Application {
	private static UApplication instance;
	/** Activity的集合管理，可在退出程序时使用 */
	private final List<Activity> activityList = new LinkedList<Activity>();
	/** 登录后的环信账号、密码和联系人 */
	private String userName;
	private String password;
	private Map<String, User> contactList;

	public static UApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The global ImageLoader must be configured here, before any adapter calls displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		new DemoHXSDKHelper().onInit(this);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/** 退出环信登录 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		DemoHXSDKHelper.getInstance().logout(unbindDeviceToken, callback);
	}

	public void addActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Walks backwards so removing an index does not shift entries not yet checked; activities
		// already finishing are dropped before the new one is added.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (activityList.get(i).isFinishing()) {
				activityList.remove(i);
			}
		}
		activityList.add(activity);
	}
}
