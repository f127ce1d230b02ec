/*
 * Has the same three fields and accessors as SpeechesNumListEntity but is a separate type, so the
 * two cannot be swapped: TaoLunBean holds lists of this one, and SpeechesNumListBean holds lists
 * of the other.
 */
package com.zalletra.bean;

public class SpeechesNumListEntityBean {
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
