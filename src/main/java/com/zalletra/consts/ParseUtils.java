/*
 * Parses a JSON string into TestModel using a new Gson instance on each call.
 */
package com.zalletra.consts;

import com.google.gson.Gson;
import com.zalletra.bean.TestModel;

/**
 * 属性解析的工具类
 */
public class ParseUtils {

	/**
	 * 把JSON解析为TestModel
	 * @param data
	 * @return
	 */
	public static TestModel parseStayInfo(String data) {
		return new Gson().fromJson(data, TestModel.class);
	}

}
