/*
 * Holds one course's reading data, built from a JSON string. objectFromData hands the text to
 * Gson, which fills the private fields by name and builds each student work entry as a
 * StudentOpusList. All other methods are plain setters and getters that store and return values
 * without checks.
 */
package com.zalletra.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ReadinBean {
	private int courseId; // 课程id
	private int courseSignState; // 课程签到状态
	private String moocBookName; // 书名
	private String url; // 导读图片
	private String videoVid; // 作家视频
	private String whyRead; // 为什么要读
	/**
	 * learning and preparation are lists of text items; both stay null when the JSON has no
	 * matching key.
	 */
	private List<String> learning;
	private List<String> preparation;
	private List<StudentOpusList> studentOpusList;

	public List<StudentOpusList> getStudentOpusList() {
		return studentOpusList;
	}

	public void setStudentOpusList(List<StudentOpusList> studentOpusList) {
		this.studentOpusList = studentOpusList;
	}

	/**
	 * Gson sets fields by reflection, not through the setters, so JSON keys must match the field
	 * names exactly. Keys with no matching field are ignored, missing keys leave 0 or null,
	 * malformed text throws JsonSyntaxException, and null or empty input returns null.
	 */
	public static ReadinBean objectFromData(String str) {

		return new Gson().fromJson(str, ReadinBean.class);
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setCourseSignState(int courseSignState) {
		this.courseSignState = courseSignState;
	}

	public void setMoocBookName(String moocBookName) {
		this.moocBookName = moocBookName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoVid(String videoVid) {
		this.videoVid = videoVid;
	}

	public void setWhyRead(String whyRead) {
		this.whyRead = whyRead;
	}

	public void setLearning(List<String> learning) {
		this.learning = learning;
	}

	public void setPreparation(List<String> preparation) {
		this.preparation = preparation;
	}

	public int getCourseId() {
		return courseId;
	}

	public int getCourseSignState() {
		return courseSignState;
	}

	public String getMoocBookName() {
		return moocBookName;
	}

	public String getUrl() {
		return url;
	}

	public String getVideoVid() {
		return videoVid;
	}

	public String getWhyRead() {
		return whyRead;
	}

	public List<String> getLearning() {
		return learning;
	}

	public List<String> getPreparation() {
		return preparation;
	}


	/**
	 * Serializable, with public, unguarded fields. Most fields are strings, including the date
	 * bounds. createDate is a boxed Long that stays null when absent, unlike the int ids, which
	 * fall back to zero.
	 */
	public static class StudentOpusList implements Serializable{
		public String createDateBegin;
		public String createDateChar;
		public String moocCoverImage;
		public String modifyDateChar;
		public String modifyDateCharAll;
		public String moocBookNameLike;

		public String moocSchoolName;
		public String moocClassName;
		public String createDateCharAll;
		public String orderBy;
		public String moocRemarkLike;
		public String moocStudentName;
		public String moocSchoolNameLike;
		public int moocOpusId;
		public String moocClassNameLike;
		public String moocCoverImageLike;
		public int createUserId;
		public String modifyUserName;
		public String moocStudentNameLike;
		public String modifyUserNameLike;
		public String createUserNameLike;
		public String modifyDateEnd;
		public String moocBookName;
		public String modifyDateBegin;

		public int courseId;
		public String createUserName;
		public String moocRemark;
		public String createDateEnd;
		public int modifyUserId;
		public Long createDate;
	}

}
