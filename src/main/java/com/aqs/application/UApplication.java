package com.aqs.application;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用的 Application：进程内的单例、Activity 集合管理，以及图片加载器的初始化。
 */
public class UApplication extends Application {
	private static UApplication instance;
	/** Activity的集合管理，可在退出程序时使用 */
	private final List<Activity> activityList = new LinkedList<Activity>();

	public static UApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (activityList.get(i).isFinishing()) {
				activityList.remove(i);
			}
		}
		activityList.add(activity);
	}

	/** 退出程序时关闭所有 Activity */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
