/*
 * Formats a millisecond timestamp in the device's default time zone; e.g. 0 in a UTC+8 zone gives
 * "1970-01-01 08:00".
 */
package com.zalletra.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/** 毫秒时间转成 "yyyy-MM-dd HH:mm" */
	public static String longToData(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
