/*
 * One holder shared by several account calls. Each call fills only the fields it returns and the
 * rest stay null, so reading code from a reply that sets only error gives null.
 */
package com.zalletra.bean;

/**
 * 账号接口的通用返回（登录、验证码、绑定、修改密码等）。全部是字符串：
 * code "0" 成功（重置密码成功为 "100"），error "0" 成功，phone 为 "" 表示没有绑定手机。
 */
public class ResponseBean {
	private String code;
	private String msg;
	private String error;
	private String memberId;
	private String nickName;
	/**
	 * "" and null differ here: "" means no phone is bound, while null means the reply had no phone
	 * field at all.
	 */
	private String phone;
	private String hxUserName;
	private String hxPwd;
	/**
	 * Head picture addresses come in two sizes, small here and big below.
	 */
	private String headPicSmallUrl;
	private String headPicBigUrl;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getError() {
		return error;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhone() {
		return phone;
	}

	public String getHxUserName() {
		return hxUserName;
	}

	public String getHxPwd() {
		return hxPwd;
	}

	public String getHeadPicSmallUrl() {
		return headPicSmallUrl;
	}

	public String getHeadPicBigUrl() {
		return headPicBigUrl;
	}
}
