/*
 * Describes one recommended course item: grade group and title as text, a small picture address,
 * an int product id and a list of tag strings. It is Serializable, and getTagList returns the same
 * list that was passed to setTagList, not a copy.
 */
package com.zalletra.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendCoursesListEntity implements Serializable{
	private String courseGradeGroup;
	private String courseTitle;
	private String smallPicUrl;
	private int productId;
	private List<String> tagList;

	public void setCourseGradeGroup(String courseGradeGroup) {
		this.courseGradeGroup = courseGradeGroup;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setTagList(List<String> tagList) {
		this.tagList = tagList;
	}

	public String getCourseGradeGroup() {
		return courseGradeGroup;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public int getProductId() {
		return productId;
	}

	public List<String> getTagList() {
		return tagList;
	}
}
