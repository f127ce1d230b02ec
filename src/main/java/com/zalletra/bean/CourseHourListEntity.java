/*
 * Holds one bookable course session with its name, remaining places, id and weekly schedule. The
 * class is Serializable, and so is the nested entry type, because Java serialization fails on any
 * field whose class is not.
 */
package com.zalletra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程的一个可报名课时段：courseHour 显示的名称，quantity 剩余名额（<=0 为已满），
 * courseHoursId 下单时作为 productCourseHoursId 发送，courseWeekList 上课安排。
 */
public class CourseHourListEntity implements Serializable {
	private String courseHour;
	/**
	 * This is a primitive int, so when it is unset it stays 0, which the <=0 rule reads as full.
	 */
	private int quantity;
	/**
	 * This is also a primitive int, so when it is unset it is 0.
	 */
	private int courseHoursId;
	private List<courseWeekListEntry> courseWeekList;

	public String getCourseHour() {
		return courseHour;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getCourseHoursId() {
		return courseHoursId;
	}

	public List<courseWeekListEntry> getCourseWeekList() {
		return courseWeekList;
	}

	/** 一次上课：date 日期，week 为 "周一" 到 "周日" */
	public static class courseWeekListEntry implements Serializable {
		private String date;
		private String week;

		public String getDate() {
			return date;
		}

		public String getWeek() {
			return week;
		}
	}
}
