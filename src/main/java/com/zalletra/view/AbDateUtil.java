/*
 * Formats a millisecond time with a SimpleDateFormat pattern chosen by the caller, in the default
 * locale and time zone; an invalid pattern throws IllegalArgumentException.
 */
package com.zalletra.view;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class AbDateUtil {

	/**
	 * 把毫秒时间按给定格式转成字符串，例如 getStringByFormat(t, "yyyy-MM-dd")。
	 */
	public static String getStringByFormat(long millis, String format) {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format);
		return mSimpleDateFormat.format(new Date(millis));
	}
}
