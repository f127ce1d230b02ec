package com.zalletra.utils;

import android.util.Log;

import com.zalletra.main.BuildConfig;

/**
 * 日志：只在 BuildConfig.DEBUG_MODE 打开时输出，null 消息按 "null" 输出。
 */
public class LogUtil {

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG_MODE) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
