package com.zalletra.bean;

/**
 * 支付宝下单的返回：url 为交给支付宝 SDK 的已签名订单信息。
 */
public class ThepaymodeBean {
	private String url;

	public String getUrl() {
		return url;
	}
}
