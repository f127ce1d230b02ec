/*
 * Reads and writes strings, booleans and string lists in one private SharedPreferences file. Lists
 * are stored as a Gson JSON array under a string key. Writes use apply, which updates the
 * in-memory values at once and writes to disk in the background.
 */
package com.zalletra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 本地存储：整个应用共用一个 SharedPreferences 文件。
 * 未保存过的字符串读出来是 ""，未保存过的开关读出来是 true（引导页只在开关为 true 时显示一次）。
 */
public class StoreUtils {
	private static final String PREFS_NAME = "zalletra";

	private static SharedPreferences getPrefs(Context context) {
		// Every call uses the same file name, so all keys share one namespace and different
		// features must use different keys.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getProperty(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	/** value 为 null 时删除该键 */
	public static void setProperty(Context context, String key, String value) {
		// A getProperty right after this sees the new value, because apply updates the in-memory
		// map before returning.
		getPrefs(context).edit().putString(key, value).apply();
	}

	public static boolean getIschecked(Context context, String key) {
		return getPrefs(context).getBoolean(key, true);
	}

	public static void setIschecked(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).apply();
	}

	/** 按保存时的顺序取回列表；没有保存过时返回空列表 */
	public static ArrayList<String> getListProperty(Context context, String key) {
		String json = getPrefs(context).getString(key, "");
		// With nothing stored, or an empty string stored, the result is an empty list.
		if (json.length() == 0) {
			return new ArrayList<String>();
		}
		try {
			ArrayList<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
			}.getType());
			// A stored JSON null or corrupt text also yields an empty list, so callers never
			// receive null.
			return list != null ? list : new ArrayList<String>();
		} catch (RuntimeException e) {
			return new ArrayList<String>();
		}
	}

	public static void setListProperty(Context context, String key, ArrayList<String> list) {
		// A null list removes the key, which then reads back as an empty list.
		getPrefs(context).edit().putString(key, list == null ? null : new Gson().toJson(list)).apply();
	}
}
