/*
 * Holds a reply state and a count or failure reason.
 */
package com.zalletra.bean;

// {"state":"SUCCESS","studentCourseNum":"2"}
public class UserFreeBackBean {
	public String state;// 成功或者失败
	public String studentCourseNum;// 成功,返回学生课程数量;失败,返回失败原因
}
