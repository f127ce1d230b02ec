/*
 * Models a response envelope: an int return code and a message, plus a DataEntity payload. The
 * payload describes one school, its taken courses, its packages and a list of schools. Each level
 * only stores and returns values, and nothing ties returnCode to data, so data may be null
 * whatever the code is. Every list stays null until it is set.
 */
package com.zalletra.bean;

import java.util.List;

public class SchoolCustomBean {
	/**
	 * returnCode : 0
	 * returnMsg : 成功
	 */

	private int returnCode;
	/**
	 * Code calling methods on getData() must check for null first, because nothing here creates a
	 * default DataEntity.
	 */
	private DataEntity data;
	private String returnMsg;

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public DataEntity getData() {
		return data;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	/**
	 * Payload for one school. schoolName and schoolId also appear in each schoolList entry, and
	 * nothing links the two.
	 */
	public static class DataEntity {
		private String schoolName;
		private int schoolId;
		/**
		 * The three lists are independent; each getter hands back the stored list itself, so edits
		 * through it change this object.
		 */
		private List<TakeCourseListEntity> takeCourseList;
		private List<PackageListEntity> packageList;
		private List<SchoolListEntity> schoolList;

		public void setSchoolName(String schoolName) {
			this.schoolName = schoolName;
		}

		public void setSchoolId(int schoolId) {
			this.schoolId = schoolId;
		}

		public void setTakeCourseList(List<TakeCourseListEntity> takeCourseList) {
			this.takeCourseList = takeCourseList;
		}

		public void setPackageList(List<PackageListEntity> packageList) {
			this.packageList = packageList;
		}

		public void setSchoolList(List<SchoolListEntity> schoolList) {
			this.schoolList = schoolList;
		}

		public String getSchoolName() {
			return schoolName;
		}

		public int getSchoolId() {
			return schoolId;
		}

		public List<TakeCourseListEntity> getTakeCourseList() {
			return takeCourseList;
		}

		public List<PackageListEntity> getPackageList() {
			return packageList;
		}

		public List<SchoolListEntity> getSchoolList() {
			return schoolList;
		}

		/**
		 * A course the school has taken. The sample above shows takeCourseTime and courseStartTime
		 * as numbers, but they are held as strings here. They must be parsed, for example with
		 * Long.parseLong, before they can be compared or used in arithmetic, and a null or
		 * non-numeric value makes that parse throw.
		 */
		public static class TakeCourseListEntity {
			/**
			 * productId : 823
			 * takeCourseTime : 1470632241707
			 * courseStartTime : 1470924644380
			 * courseState : 0
			 * courseTitle : 课程标题课程标题52648
			 * tagKeywords : ["关键字一","关键字二","关键字三"]
			 * productCourseId : 534
			 * courseType : 1
			 */

			private int productId;
			private String takeCourseTime;
			private String courseStartTime;
			/**
			 * courseState and courseType are plain ints with no named values here, so their
			 * meaning comes only from the source data.
			 */
			private int courseState;
			private String courseTitle;
			private int productCourseId;
			private String productCourseSmallPic;
			private int courseType;
			private List<String> tagKeywords;

			public void setProductId(int productId) {
				this.productId = productId;
			}

			public void setTakeCourseTime(String takeCourseTime) {
				this.takeCourseTime = takeCourseTime;
			}

			public void setCourseStartTime(String courseStartTime) {
				this.courseStartTime = courseStartTime;
			}

			public void setCourseState(int courseState) {
				this.courseState = courseState;
			}

			public void setCourseTitle(String courseTitle) {
				this.courseTitle = courseTitle;
			}

			public void setProductCourseId(int productCourseId) {
				this.productCourseId = productCourseId;
			}

			public void setProductCourseSmallPic(String productCourseSmallPic) {
				this.productCourseSmallPic = productCourseSmallPic;
			}

			public void setCourseType(int courseType) {
				this.courseType = courseType;
			}

			public void setTagKeywords(List<String> tagKeywords) {
				this.tagKeywords = tagKeywords;
			}

			public int getProductId() {
				return productId;
			}

			public String getTakeCourseTime() {
				return takeCourseTime;
			}

			public String getCourseStartTime() {
				return courseStartTime;
			}

			public int getCourseState() {
				return courseState;
			}

			public String getCourseTitle() {
				return courseTitle;
			}

			public int getProductCourseId() {
				return productCourseId;
			}

			public String getProductCourseSmallPic() {
				return productCourseSmallPic;
			}

			public int getCourseType() {
				return courseType;
			}

			public List<String> getTagKeywords() {
				return tagKeywords;
			}
		}

		/**
		 * A packaged course. Its start and end course times are held as strings, though the sample
		 * shows numbers, so any span between them needs both parsed first. With the sample values,
		 * 1471984104000 minus 1471620904000 gives 363200000.
		 */
		public static class PackageListEntity {
			/**
			 * productId : 880
			 * courseState : 0
			 * moocClassStartCourseTime : 1471620904000
			 * courseTitle : PC端测试课程（语文）0816.13
			 * tagKeywords : []
			 * productCourseId : 591
			 * moocClassEndCourseTime : 1471984104000
			 * courseType : 0
			 */

			private int productId;
			private int courseState;
			private String moocClassStartCourseTime;
			private String courseTitle;
			private int productCourseId;
			private String productCourseSmallPic;
			private String moocClassEndCourseTime;
			private int courseType;
			/**
			 * Wildcard list: elements come back as Object, so each must be cast before use. The
			 * sample list is empty.
			 */
			private List<?> tagKeywords;

			public void setProductId(int productId) {
				this.productId = productId;
			}

			public void setCourseState(int courseState) {
				this.courseState = courseState;
			}

			public void setMoocClassStartCourseTime(String moocClassStartCourseTime) {
				this.moocClassStartCourseTime = moocClassStartCourseTime;
			}

			public void setCourseTitle(String courseTitle) {
				this.courseTitle = courseTitle;
			}

			public void setProductCourseId(int productCourseId) {
				this.productCourseId = productCourseId;
			}

			public void setProductCourseSmallPic(String productCourseSmallPic) {
				this.productCourseSmallPic = productCourseSmallPic;
			}

			public void setMoocClassEndCourseTime(String moocClassEndCourseTime) {
				this.moocClassEndCourseTime = moocClassEndCourseTime;
			}

			public void setCourseType(int courseType) {
				this.courseType = courseType;
			}

			public void setTagKeywords(List<?> tagKeywords) {
				this.tagKeywords = tagKeywords;
			}

			public int getProductId() {
				return productId;
			}

			public int getCourseState() {
				return courseState;
			}

			public String getMoocClassStartCourseTime() {
				return moocClassStartCourseTime;
			}

			public String getCourseTitle() {
				return courseTitle;
			}

			public int getProductCourseId() {
				return productCourseId;
			}

			public String getProductCourseSmallPic() {
				return productCourseSmallPic;
			}

			public String getMoocClassEndCourseTime() {
				return moocClassEndCourseTime;
			}

			public int getCourseType() {
				return courseType;
			}

			public List<?> getTagKeywords() {
				return tagKeywords;
			}
		}

		/**
		 * One school option. isOwn is text rather than a boolean, so any test on it compares
		 * strings; schoolId reads zero until set.
		 */
		public static class SchoolListEntity {
			private String schoolName;
			private String isOwn;
			private int schoolId;

			public void setSchoolName(String schoolName) {
				this.schoolName = schoolName;
			}

			public void setIsOwn(String isOwn) {
				this.isOwn = isOwn;
			}

			public void setSchoolId(int schoolId) {
				this.schoolId = schoolId;
			}

			public String getSchoolName() {
				return schoolName;
			}

			public String getIsOwn() {
				return isOwn;
			}

			public int getSchoolId() {
				return schoolId;
			}
		}
	}
}
