/*
 * Wraps a list of per-day remark counts. The sample above shows the same day appearing more than
 * once, so the list may hold repeated days and is not keyed by date. Nothing here sorts, merges or
 * checks it.
 */
package com.zalletra.bean;

import java.util.List;

public class RemarkNumListBean {
	/**
	 * remarkNumList : [{"dateDay":"2017-01-01","remarkCount":60},{"dateDay":"2017-01-02","remarkCount":60},{"dateDay":"2017-01-03","remarkCount":60},{"dateDay":"2017-01-03","remarkCount":600},{"dateDay":"2017-02-07","remarkCount":0},{"dateDay":"2017-02-08","remarkCount":0},{"dateDay":"2017-03-08","remarkCount":0},{"dateDay":"2017-03-18","remarkCount":0},{"dateDay":"2017-03-19","remarkCount":0},{"dateDay":"2017-03-20","remarkCount":600}]
	 */

	private List<RemarkNumListEntity> remarkNumList;

	public void setRemarkNumList(List<RemarkNumListEntity> remarkNumList) {
		this.remarkNumList = remarkNumList;
	}

	public List<RemarkNumListEntity> getRemarkNumList() {
		return remarkNumList;
	}
}
