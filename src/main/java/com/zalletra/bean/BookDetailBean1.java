/*
 * Serializable record of one book's detail page: pricing, sign and product states, author,
 * publisher, cover strings, a collect flag, evaluation strings, a community id and several lists
 * such as recommended courses, student works, schedule, course hours and chapters. Every field is
 * private and moved only through its getter and setter, which pass references straight through, so
 * lists are shared with whoever set them. No method computes or checks anything; states and flags
 * mean whatever the producing data assigns.
 */
package com.zalletra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so each list set here must itself be
 * serializable, with serializable elements, or writeObject throws NotSerializableException.
 */
public class BookDetailBean1 implements Serializable {

    /**
     * An int flag that reads 0 until set, whereas isEvaluation below is a String, so the two flags
     * need different comparisons.
     */
    private int isCollect;
    /**
     * Double, so values such as 19.9 are stored approximately; round before display or equality
     * tests.
     */
    private double discountedPrice;
    private String whyRead;
    private int courseSignState;
    private int studentCourseNum;
    private int bookId;
    /**
     * String-typed flag: a missing value is null rather than a default, so callers must null-check
     * before calling equals on it.
     */
    private String isEvaluation;
    private String bookPeopleGroup;
    private String evaluationState;
    private int courseProductState;
    private String courseStartTime;
    private String bookAuthor;
    /**
     * Kept as a String, so it is never parsed and can be null.
     */
    private String communityId;
    private double shopPrice;
    private String courseTitle;
    private String detailCover;
    private String videoVid;

    public String getEvaluationState() {
        return evaluationState;
    }

    public void setEvaluationState(String evaluationState) {
        this.evaluationState = evaluationState;
    }

    public String getIsEvaluation() {
        return isEvaluation;
    }

    public void setIsEvaluation(String isEvaluation) {
        this.isEvaluation = isEvaluation;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
    /**
     * These three strings are declared after the first accessors, which has no effect since none
     * has an initializer.
     */
    private String bookCoverSmall;
    private String bookPublish;
    private String directlink;

    /**
     * Each list stays null until its setter runs; the getters return the stored reference, so no
     * empty-list default exists.
     */
    private List<RecommendCoursesListEntity> recommendCoursesList;
    private List<StudentOpusListEntity> studentOpusList;
    private List<String>            schedule;
    private List<CourseHourListEntity> courseHourList;
    /**
     * The wildcard means getChaptersList callers can read elements only as Object and cannot add
     * anything but null; setChaptersList accepts a list of any element type.
     */
    private List<?>                 chaptersList;

    public void setDiscountedPrice(double discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public void setWhyRead(String whyRead) {
        this.whyRead = whyRead;
    }

    public void setCourseSignState(int courseSignState) {
        this.courseSignState = courseSignState;
    }

    public void setStudentCourseNum(int studentCourseNum) {
        this.studentCourseNum = studentCourseNum;
    }

    public void setBookPublish(String bookPublish) {
        this.bookPublish = bookPublish;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBookPeopleGroup(String bookPeopleGroup) {
        this.bookPeopleGroup = bookPeopleGroup;
    }

    public void setCourseProductState(int courseProductState) {
        this.courseProductState = courseProductState;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setDetailCover(String detailCover) {
        this.detailCover = detailCover;
    }

    public void setVideoVid(String videoVid) {
        this.videoVid = videoVid;
    }

    public void setBookCoverSmall(String bookCoverSmall) {
        this.bookCoverSmall = bookCoverSmall;
    }

    public void setRecommendCoursesList(List<RecommendCoursesListEntity> recommendCoursesList) {
        this.recommendCoursesList = recommendCoursesList;
    }

    public void setStudentOpusList(List<StudentOpusListEntity> studentOpusList) {
        this.studentOpusList = studentOpusList;
    }

    public void setSchedule(List<String> schedule) {
        this.schedule = schedule;
    }

    public void setCourseHourList(List<CourseHourListEntity> courseHourList) {
        this.courseHourList = courseHourList;
    }

    /**
     * Accepts List<?>, so a list of any element type is stored unchecked.
     */
    public void setChaptersList(List<?> chaptersList) {
        this.chaptersList = chaptersList;
    }

    public double getDiscountedPrice() {
        return discountedPrice;
    }

    public String getWhyRead() {
        return whyRead;
    }

    public int getCourseSignState() {
        return courseSignState;
    }

    public int getStudentCourseNum() {
        return studentCourseNum;
    }

    public String getBookPublish() {
        return bookPublish;
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookPeopleGroup() {
        return bookPeopleGroup;
    }

    public int getCourseProductState() {
        return courseProductState;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getDetailCover() {
        return detailCover;
    }

    public String getVideoVid() {
        return videoVid;
    }

    public String getBookCoverSmall() {
        return bookCoverSmall;
    }

    public List<RecommendCoursesListEntity> getRecommendCoursesList() {
        return recommendCoursesList;
    }

    public List<StudentOpusListEntity> getStudentOpusList() {
        return studentOpusList;
    }

    public List<String> getSchedule() {
        return schedule;
    }

    public List<CourseHourListEntity> getCourseHourList() {
        return courseHourList;
    }

    public List<?> getChaptersList() {
        return chaptersList;
    }

    public String getDirectlink() {
        return directlink;
    }

    public void setDirectlink(String directlink) {
        this.directlink = directlink;
    }
}
