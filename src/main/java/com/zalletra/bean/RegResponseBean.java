/*
 * One holder covers two reply shapes. Any one reply fills only the fields of its own shape and
 * leaves the other fields null, so a caller must check the set that matches the endpoint it
 * called.
 */
package com.zalletra.bean;

/**
 * 注册、完善信息的返回：新接口用 returnCode（"0" 成功）、returnMsg、data；
 * 旧接口（mobileregister.do）用 error（"0" 成功）、msg、memberId。
 */
public class RegResponseBean {
	private String returnCode;
	private String returnMsg;
	private String error;
	private String msg;
	private String memberId;
	/**
	 * Null for replies of the old shape, which carry memberId at the top level instead.
	 */
	private DataEntity data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public String getError() {
		return error;
	}

	public String getMsg() {
		return msg;
	}

	public String getMemberId() {
		return memberId;
	}

	public DataEntity getData() {
		return data;
	}

	/** 新注册的会员和他的环信账号 */
	public static class DataEntity {
		private String memberId;
		private String hxUserName;
		private String hxPwd;

		public String getMemberId() {
			return memberId;
		}

		public String getHxUserName() {
			return hxUserName;
		}

		public String getHxPwd() {
			return hxPwd;
		}
	}
}
