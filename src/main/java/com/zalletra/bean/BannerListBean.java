/*
 * Holds the reply for the home page ads: a status code plus two lists of BannerTopBean, one for
 * the carousel and one for the tags.
 */
package com.zalletra.bean;

import java.util.List;

/**
 * 首页广告（personalCenter/V1/getIndexAdList.do）：code "0" 表示成功，bannerList 轮播图，tagList 标签。
 */
public class BannerListBean {
	/**
	 * The code is kept as text, so compare it with the string "0".
	 */
	private String code;
	private List<BannerTopBean> bannerList;
	private List<BannerTopBean> tagList;

	public String getCode() {
		return code;
	}

	public List<BannerTopBean> getBannerList() {
		return bannerList;
	}

	public List<BannerTopBean> getTagList() {
		return tagList;
	}
}
