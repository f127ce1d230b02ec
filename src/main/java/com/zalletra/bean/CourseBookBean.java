/*
 * Serializable record of one chapter entry: title, start and end date strings, an int state, an
 * int order value, a job count, an introduction, a chapter id, a course title and a course id.
 * Fields are private and moved only through plain getters and setters that do no checks.
 */
package com.zalletra.bean;

import java.io.Serializable;

public class CourseBookBean implements Serializable{

    private String title;
    /**
     * The dates stay as raw Strings, so no parsing or comparison of start and end happens here.
     */
    private String startdate;
    /**
     * The int fields all read 0 until set, so an unset state or count looks the same as a real
     * zero.
     */
    private int state;
    private int orderby;
    private String enddate;
    private int jobNum;
    private String introduction;
    /**
     * The ids are ints, each defaulting to 0 when absent.
     */
    private int productChapterId;
    private String courseTitle;

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public int getProductChapterId() {
        return productChapterId;
    }

    public void setProductChapterId(int productChapterId) {
        this.productChapterId = productChapterId;
    }

    public int getProductCourseId() {
        return productCourseId;
    }

    public void setProductCourseId(int productCourseId) {
        this.productCourseId = productCourseId;
    }

    /**
     * Declared after its accessors; that is legal in Java and changes nothing, since the field has
     * no initializer.
     */
    private int productCourseId;


    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setJobNum(int jobNum) {
        this.jobNum = jobNum;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTitle() {
        return title;
    }

    public String getStartdate() {
        return startdate;
    }

    public int getState() {
        return state;
    }

    public int getOrderby() {
        return orderby;
    }

    public String getEnddate() {
        return enddate;
    }

    public int getJobNum() {
        return jobNum;
    }

    public String getIntroduction() {
        return introduction;
    }
}
