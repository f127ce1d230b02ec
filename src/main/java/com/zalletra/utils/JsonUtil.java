/*
 * Wraps Gson to turn JSON text into an object or a list, returning null for null, empty or
 * malformed input instead of throwing. Each call creates a new Gson, so calls share no state.
 */
package com.zalletra.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON 解析（Gson）：JSON 的键名就是 bean 的字段名。内容为空或格式不对时返回 null。
 */
public class JsonUtil {

	public static <T> T parseJsonToBean(String json, Class<T> cls) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			// Gson throws JsonSyntaxException, a RuntimeException, on malformed text; it is logged
			// and turned into null.
			return new Gson().fromJson(json, cls);
		} catch (RuntimeException e) {
			LogUtil.e("JsonUtil", cls.getName() + " " + e);
			return null;
		}
	}

	/**
	 * @param type 列表类型，如 new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()
	 * @return ArrayList（调用处会强转为 ArrayList）；失败时为 null
	 */
	@SuppressWarnings("rawtypes")
	public static List parseJsonToList(String json, Type type) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			// The literal JSON text null also makes Gson return null, the same result as a
			// failure.
			return new Gson().fromJson(json, type);
		} catch (RuntimeException e) {
			LogUtil.e("JsonUtil", type + " " + e);
			return null;
		}
	}
}
