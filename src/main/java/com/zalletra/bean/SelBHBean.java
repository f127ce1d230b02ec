/*
 * Plain holder for one search history entry: the member who searched and the keyword. Both are
 * settable, so a row can be filled from the local table.
 */
package com.zalletra.bean;

/**
 * 搜索历史记录（本地表 selbookhistory 的一行）
 */
public class SelBHBean {
	private String memberId;
	private String keysearch;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getKeysearch() {
		return keysearch;
	}

	public void setKeysearch(String keysearch) {
		this.keysearch = keysearch;
	}
}
