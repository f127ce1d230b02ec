/*
 * Holds one submitted student assignment with its images, comment flag, student, title and submit
 * time. It also carries the list's page count.
 */
package com.zalletra.bean;

import java.util.ArrayList;

/**
 * 一份学生作业：submitDate 为提交时间（毫秒），isExistComment 为 1 表示有点评，
 * pageCount 为总页数（由列表的第一条带回）。
 */
public class JobListBean {
	/**
	 * Null when the reply has no image list.
	 */
	private ArrayList<ImageList> imgList;
	private int isExistComment;
	/**
	 * Every item has this field, but only the first item's value is read for the page total.
	 */
	private int pageCount;
	private int studentJobId;
	private String studentName;
	/**
	 * Stored as a long because millisecond timestamps do not fit in an int.
	 */
	private long submitDate;
	private String title;

	public ArrayList<ImageList> getImgList() {
		return imgList;
	}

	public int getIsExistComment() {
		return isExistComment;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getStudentJobId() {
		return studentJobId;
	}

	public String getStudentName() {
		return studentName;
	}

	public long getSubmitDate() {
		return submitDate;
	}

	public String getTitle() {
		return title;
	}
}
