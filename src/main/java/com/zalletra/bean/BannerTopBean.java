/*
 * Holds one carousel image or tag from the home page ad reply: image address, title and click
 * target.
 */
package com.zalletra.bean;

/**
 * 首页的一个轮播图或标签：url 图片地址，name 标题，linkUrl 点击打开的页面（空表示没有链接）。
 */
public class BannerTopBean {
	private String url;
	private String name;
	private String linkUrl;

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
