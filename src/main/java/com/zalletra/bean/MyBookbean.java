/*
 * Carries one entry of a course or book list as string fields, each with a getter and setter that
 * store and return the value unchanged. Every field, ids and courseSignState included, is a String
 * that defaults to null, unlike MyBookDetailBean where bookId and courseSignState are ints, so
 * values moved between the two beans need converting.
 */
package com.zalletra.bean;

public class MyBookbean {

  private String courseTitle;
  private String videoId;
  private String evaluationState;
  private String hwState;
  private String courseCover;
  private String productCourseId;
  private String productId;
  private String courseGradeGroup;
  /**
   * As a possibly null String, this state should be compared with equals, written as
   * expected.equals(getCourseSignState()) so a null value gives false instead of throwing.
   */
  private String courseSignState;
  private String courseStartTime;

  public String getMoocClassId() {
    return moocClassId;
  }

  public void setMoocClassId(String moocClassId) {
    this.moocClassId = moocClassId;
  }

  /**
   * Declared among the methods rather than with the other fields; where a field sits in the class
   * has no effect, so it behaves like the rest.
   */
  private String moocClassId;
  public void setIsEvaluation(String isEvaluation) {
    this.isEvaluation = isEvaluation;
  }

  private String isEvaluation;

  public void setCourseStartTime(String courseStartTime) {
    this.courseStartTime = courseStartTime;
  }

  public void setCourseSignState(String courseSignState) {
    this.courseSignState = courseSignState;
  }

  public void setCourseGradeGroup(String courseGradeGroup) {
    this.courseGradeGroup = courseGradeGroup;
  }

  public void setCourseTitle(String courseTitle) {
    this.courseTitle = courseTitle;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public void setEvaluationState(String evaluationState) {
    this.evaluationState = evaluationState;
  }

  public void setHwState(String hwState) {
    this.hwState = hwState;
  }

  public void setCourseCover(String courseCover) {
    this.courseCover = courseCover;
  }

  public void setProductCourseId(String productCourseId) {
    this.productCourseId = productCourseId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getIsEvaluation() {
    return isEvaluation;
  }

  public String getCourseStartTime() {
    return courseStartTime;
  }

  public String getCourseSignState() {
    return courseSignState;
  }

  public String getCourseGradeGroup() {
    return courseGradeGroup;
  }

  public String getCourseTitle() {
    return courseTitle;
  }

  public String getVideoId() {
    return videoId;
  }

  public String getEvaluationState() {
    return evaluationState;
  }

  public String getHwState() {
    return hwState;
  }

  public String getCourseCover() {
    return courseCover;
  }

  public String getProductCourseId() {
    return productCourseId;
  }

  public String getProductId() {
    return productId;
  }
}
