/*
 * Plain holder for one course feedback state, keyed by member and product.
 */
package com.zalletra.bean;

/**
 * 课程评价状态（本地表 coursefeedback 的一行）
 */
public class CourseFeedStateB {
	/**
	 * All four fields are strings with setters, so a row read from the local table can be filled
	 * in one field at a time.
	 */
	private String memberId;
	private String productId;
	private String type;
	private String isOpen;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
}
