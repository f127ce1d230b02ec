/*
 * Validates form input against fixed regular expressions. Each check uses matches(), so the whole
 * string must fit the pattern.
 */
package com.zalletra.utils;

import java.util.regex.Pattern;

/**
 * 表单格式校验。null 一律不通过。
 */
public class FormatCheckUtils {
	/** 手机号：1 开头的 11 位数字 */
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
	/** 学号（也用于验证码、班级号）：只含数字 */
	private static final Pattern STU_NUMBER = Pattern.compile("\\d+");
	/** 密码：6 到 16 位字母或数字，不能全是字母（班级密码处的提示："密码不能为空或字母"） */
	private static final Pattern PASSWORD = Pattern.compile("(?=.*\\d)[A-Za-z0-9]{6,16}");
	/** 姓名、昵称、收件人：2 到 10 个汉字 */
	private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5]{2,10}");

	/**
	 * E.g. "10000000000" passes, while 12 digits or a leading 2 fail.
	 */
	public static boolean isMobileNum(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}

	/**
	 * Any number of digits passes, with no length limit.
	 */
	public static boolean isStuNumber(String s) {
		return s != null && STU_NUMBER.matcher(s).matches();
	}

	/**
	 * E.g. "abc123" passes, "abcdef" fails the digit lookahead, and "ab12" is too short.
	 */
	public static boolean isPassword(String s) {
		return s != null && PASSWORD.matcher(s).matches();
	}

	/**
	 * Counts characters, not bytes; spaces, letters or digits anywhere make the check fail.
	 */
	public static boolean isName(String s) {
		return s != null && NAME.matcher(s).matches();
	}
}
