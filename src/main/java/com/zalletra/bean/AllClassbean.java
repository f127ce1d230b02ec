/*
 * Carries one entry of a class or course list: grade group, title, cover, state and sign-state
 * codes, start time, product ids, a start flag and tags. Apart from the int isStart and the tag
 * list, every field is a String, including the ids and states, so comparisons must use equals
 * rather than numeric checks.
 */
package com.zalletra.bean;

import java.util.List;

public class AllClassbean {
    private String courseGradeGroup;
    private String courseTitle;
    private String courseCover;
    /**
     * State is a String here, so a value of "1" must be compared with equals; == on strings tests
     * identity, not content.
     */
    private String courseState;
    private String courseSignState;
    private String courseStartTime;
    /**
     * Ids are kept as Strings, so no parsing happens here and a non-numeric value is stored as
     * given.
     */
    private String productCourseId;
    private String productId;
    /**
     * Primitive int, defaulting to 0 when never set.
     */
    private int isStart;
    /**
     * Null until setCourseTag is called; the getter hands back the same list object that was set.
     */
    private List<String> courseTag;

    public List<String> getCourseTag() {
        return courseTag;
    }

    public void setCourseTag(List<String> courseTag) {
        this.courseTag = courseTag;
    }

    public String getProductCourseId() {
        return productCourseId;
    }

    public void setProductCourseId(String productCourseId) {
        this.productCourseId = productCourseId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getIsStart() {
        return isStart;
    }

    public void setIsStart(int isStart) {
        this.isStart = isStart;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public String getCourseSignState() {
        return courseSignState;
    }

    public void setCourseSignState(String courseSignState) {
        this.courseSignState = courseSignState;
    }

    public String getCourseGradeGroup() {
        return courseGradeGroup;
    }

    public void setCourseGradeGroup(String courseGradeGroup) {
        this.courseGradeGroup = courseGradeGroup;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public String getCourseState() {
        return courseState;
    }

    public void setCourseState(String courseState) {
        this.courseState = courseState;
    }
}
