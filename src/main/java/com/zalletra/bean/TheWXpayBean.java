/*
 * Holds the WeChat Pay order reply. Every field is a string, timestamp included, matching PayReq's
 * string fields.
 */
package com.zalletra.bean;

/**
 * 微信支付下单的返回，逐项填入 PayReq（packages 对应 PayReq.packageValue）。
 */
public class TheWXpayBean {
	private String appid;
	private String partnerid;
	private String prepayid;
	/**
	 * Named packages because package is a reserved word in Java.
	 */
	private String packages;
	private String noncestr;
	private String timestamp;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackages() {
		return packages;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
