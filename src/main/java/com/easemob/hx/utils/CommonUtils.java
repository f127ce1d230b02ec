/*
 * Static helpers for the chat code: network availability delegated to the app's Utils, whether
 * external storage is mounted, and the class name of the top activity of the running task.
 */
package com.easemob.hx.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.zalletra.utils.Utils;

import java.util.List;

public class CommonUtils {

	/** 检测网络是否可用 */
	public static boolean isNetWorkConnected(Context context) {
		return Utils.isNetworkConnected(context);
	}

	/** 检测Sdcard是否存在 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 当前任务栈顶的 Activity 类名，取不到时为 "" */
	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		// Any missing piece yields an empty string, so callers can compare the result without a
		// null check.
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getClassName();
	}
}
