/*
 * Pairs a day, held as text, with an int count for that day; the count is zero until it is set.
 */
package com.zalletra.bean;

public class ReadWordNumListEntity {
	/**
	 * dateDay : 2016-12-12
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
