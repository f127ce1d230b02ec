/*
 * Holds the reply to joining a class by code. Both fields stay strings, so compare returnCode as
 * text.
 */
package com.zalletra.bean;

/**
 * 凭口令加入班级的结果：returnCode "0" 成功，"-1"、"-2"、"-3" 失败，returnMsg 提示文字。
 */
public class JoinClassRspBean {
	private String returnCode;
	private String returnMsg;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}
}
