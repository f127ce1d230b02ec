/*
 * Wraps a list of StudentNumListEntity items; the list stays null until set and is returned as
 * stored.
 */
package com.zalletra.bean;

import java.util.List;

public class StudentNumListBean {
	private List<StudentNumListEntity> studentNumList;

	public void setStudentNumList(List<StudentNumListEntity> studentNumList) {
		this.studentNumList = studentNumList;
	}

	public List<StudentNumListEntity> getStudentNumList() {
		return studentNumList;
	}
}
