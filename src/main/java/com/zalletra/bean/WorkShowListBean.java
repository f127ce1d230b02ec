/*
 * Holds one showcase block: name, description, picture address, link and date, all kept as
 * strings.
 */
package com.zalletra.bean;

/**
 * 作品秀的一块：adLink 为点击打开的页面。
 */
public class WorkShowListBean {
	private String adName;
	private String adDesc;
	private String adPicUrl;
	private String adLink;
	/**
	 * The date is stored as text and shown as given.
	 */
	private String date;

	public String getAdName() {
		return adName;
	}

	public String getAdDesc() {
		return adDesc;
	}

	public String getAdPicUrl() {
		return adPicUrl;
	}

	public String getAdLink() {
		return adLink;
	}

	public String getDate() {
		return date;
	}
}
