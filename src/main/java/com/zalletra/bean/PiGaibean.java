/*
 * Holds one record of student work and its remarks as a tree of plain objects. The top level has
 * text fields and two ints, a remark map that groups tag types, and a list of images, each with
 * its own list of positioned notes. Every class here only stores and returns values through paired
 * setters and getters, with no validation. Lists and nested objects stay null until they are set,
 * and ints read zero.
 */
package com.zalletra.bean;

import java.util.List;

public class PiGaibean {
	/**
	 * Kept as an int alongside grade; both read back as zero when never set, so zero cannot be
	 * told apart from an unset value.
	 */
	private int  scrots;

	private String title;
	private String remarkContent;
	private String moocClassName;
	private String courseTitle;
	/**
	 * Null until setRemarkMap is called, so code reaching getTagTypeGroup through it must check
	 * for null first.
	 */
	private RemarkMapEntity remarkMap;
	private String studentName;
	private int  grade;
	private String remarkDate;
	private String studentSchool;
	private String headPicSmall;
	/**
	 * One entry per image. The setter stores the passed list and the getter returns that same
	 * list, so a caller's changes to it show up in this object.
	 */
	private List<ImgCorrectPostilsEntity> imgCorrectPostils;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRemarkContent(String remarkContent) {
		this.remarkContent = remarkContent;
	}

	public void setMoocClassName(String moocClassName) {
		this.moocClassName = moocClassName;
	}

	public void setScrots(int scrots) {
		this.scrots = scrots;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public void setRemarkMap(RemarkMapEntity remarkMap) {
		this.remarkMap = remarkMap;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setRemarkDate(String remarkDate) {
		this.remarkDate = remarkDate;
	}

	public void setStudentSchool(String studentSchool) {
		this.studentSchool = studentSchool;
	}

	public void setHeadPicSmall(String headPicSmall) {
		this.headPicSmall = headPicSmall;
	}

	public void setImgCorrectPostils(List<ImgCorrectPostilsEntity> imgCorrectPostils) {
		this.imgCorrectPostils = imgCorrectPostils;
	}

	public String getTitle() {
		return title;
	}

	public String getRemarkContent() {
		return remarkContent;
	}

	public String getMoocClassName() {
		return moocClassName;
	}

	public int getScrots() {
		return scrots;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public RemarkMapEntity getRemarkMap() {
		return remarkMap;
	}

	public String getStudentName() {
		return studentName;
	}

	public int getGrade() {
		return grade;
	}

	public String getRemarkDate() {
		return remarkDate;
	}

	public String getStudentSchool() {
		return studentSchool;
	}

	public String getHeadPicSmall() {
		return headPicSmall;
	}

	public List<ImgCorrectPostilsEntity> getImgCorrectPostils() {
		return imgCorrectPostils;
	}

	/**
	 * Wraps a single list of tag type groups, which gives two levels: the group, then the
	 * TagTypesEntity items inside it.
	 */
	public static class RemarkMapEntity {
		private List<TagTypeGroupEntity> tagTypeGroup;

		public void setTagTypeGroup(List<TagTypeGroupEntity> tagTypeGroup) {
			this.tagTypeGroup = tagTypeGroup;
		}

		public List<TagTypeGroupEntity> getTagTypeGroup() {
			return tagTypeGroup;
		}

		/**
		 * Pairs a group name with its TagTypesEntity list; either may be null.
		 */
		public static class TagTypeGroupEntity {
			private String tagTypeGroupName;
			private List<TagTypesEntity> tagTypes;

			public void setTagTypeGroupName(String tagTypeGroupName) {
				this.tagTypeGroupName = tagTypeGroupName;
			}

			public void setTagTypes(List<TagTypesEntity> tagTypes) {
				this.tagTypes = tagTypes;
			}

			public String getTagTypeGroupName() {
				return tagTypeGroupName;
			}

			public List<TagTypesEntity> getTagTypes() {
				return tagTypes;
			}
		}
	}

	/**
	 * One image, with its URL, a canvas value held as plain text, and the notes placed on it.
	 */
	public static class ImgCorrectPostilsEntity {
		private String correctCanvas;
		private String imgUrl;
		private List<CorrectPostilsEntity> correctPostils;

		public String getCorrectCanvas() {
			return correctCanvas;
		}

		public void setCorrectCanvas(String correctCanvas) {
			this.correctCanvas = correctCanvas;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setCorrectPostils(List<CorrectPostilsEntity> correctPostils) {
			this.correctPostils = correctPostils;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public List<CorrectPostilsEntity> getCorrectPostils() {
			return correctPostils;
		}

		/**
		 * One note on an image. Its placement fields, width, left and top, are strings rather than
		 * numbers, so they must be parsed before any layout arithmetic. Only postilDate is a long,
		 * and it reads zero when never set.
		 */
		public static class CorrectPostilsEntity {
			private String width;
			private String left;
			private long postilDate;
			private String postilUser;
			private String postilRemark;
			private String postilPostion;
			private String top;
			private String postilType;

			public void setWidth(String width) {
				this.width = width;
			}

			public void setLeft(String left) {
				this.left = left;
			}

			public void setPostilDate(long postilDate) {
				this.postilDate = postilDate;
			}

			public void setPostilUser(String postilUser) {
				this.postilUser = postilUser;
			}

			public void setPostilRemark(String postilRemark) {
				this.postilRemark = postilRemark;
			}

			public void setPostilPostion(String postilPostion) {
				this.postilPostion = postilPostion;
			}

			public void setTop(String top) {
				this.top = top;
			}

			public void setPostilType(String postilType) {
				this.postilType = postilType;
			}

			public String getWidth() {
				return width;
			}

			public long getPostilDate() {
				return postilDate;
			}

			public String getLeft() {
				return left;
			}

			public String getPostilUser() {
				return postilUser;
			}

			public String getPostilRemark() {
				return postilRemark;
			}

			public String getPostilPostion() {
				return postilPostion;
			}

			public String getTop() {
				return top;
			}

			public String getPostilType() {
				return postilType;
			}
		}
	}
}
