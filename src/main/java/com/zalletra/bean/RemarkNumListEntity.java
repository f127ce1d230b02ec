/*
 * One day's remark count, with the day kept as text and the count as an int that reads zero until
 * set.
 */
package com.zalletra.bean;

public class RemarkNumListEntity {
	/**
	 * dateDay : 2017-01-01
	 * remarkCount : 60
	 */

	private String dateDay;
	private int remarkCount;

	public void setDateDay(String dateDay) {
		this.dateDay = dateDay;
	}

	public void setRemarkCount(int remarkCount) {
		this.remarkCount = remarkCount;
	}

	public String getDateDay() {
		return dateDay;
	}

	public int getRemarkCount() {
		return remarkCount;
	}
}
