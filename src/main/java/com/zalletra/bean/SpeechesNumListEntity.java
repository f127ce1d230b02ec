/*
 * One day's pair of counts, speeches and comments, kept as separate ints that read zero until set,
 * with the day held as text. SpeechesNumListEntityBean has the same fields.
 */
package com.zalletra.bean;

public class SpeechesNumListEntity {
	/**
	 * dateDay : 2016-12-21
	 * speechesCount : 0
	 * commentsCount : 0
	 */

	private String dateDay;
	private int speechesCount;
	private int commentsCount;

	public void setDateDay(String dateDay) {
		this.dateDay = dateDay;
	}

	public void setSpeechesCount(int speechesCount) {
		this.speechesCount = speechesCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public String getDateDay() {
		return dateDay;
	}

	public int getSpeechesCount() {
		return speechesCount;
	}

	public int getCommentsCount() {
		return commentsCount;
	}
}
