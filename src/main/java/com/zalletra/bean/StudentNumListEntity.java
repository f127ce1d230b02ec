/*
 * Pairs a text day with an int count for it; the shape matches ReadWordNumListEntity but under
 * another type.
 */
package com.zalletra.bean;

public class StudentNumListEntity {
	/**
	 * dateDay : 2016-12-20
	 * count : 0
	 */

	private String dateDay;
	private int count;

	public void setDateDay(String dateDay) {
		this.dateDay = dateDay;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDateDay() {
		return dateDay;
	}

	public int getCount() {
		return count;
	}
}
