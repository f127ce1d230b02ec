/*
 * Holds the detail data shown for one course or book item: a student count, cover and start-time
 * strings, two prices as doubles, two state codes as ints, text lists and a list of
 * StudentOpusList entries. Each private field is reached only through its getter and setter, which
 * store and return the given reference unchanged, so a list passed in stays shared with the
 * caller. StudentOpusList has public fields and no methods, so its values are read and written
 * directly.
 */
package com.zalletra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 全部书籍共通详情 Bean
 **/
public class AllBookDetailBean {
    /**
     * Primitive int, so it reads as 0 until set, which is indistinguishable from a real count of
     * zero.
     */
    private int studentCourseNum;
    private String detailCover;
    private String courseStartTime;
    private String courseTitle;
    /**
     * Reads as 0 until set; the shown code attaches no meaning to any particular value.
     */
    private int courseProductState;
    /**
     * Doubles carry binary rounding, so arithmetic on prices can drift, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004; format or round before showing or comparing.
     */
    private double discountedPrice;
    private double shopPrice;
    /**
     * Stays null until setStudentOpusList is called, so callers must check for null before
     * iterating.
     */
    private List<StudentOpusList> studentOpusList;
    private String courseTeacher;
    private String whyRead;
    private int courseSignState;
    private String videoVid;
    /**
     * Like preparation, this list is null until set and is held by reference, so later changes to
     * the caller's list show through the getter.
     */
    private List<String> learning;

    public List<String> getLearning() {
        return learning;
    }

    public void setLearning(List<String> learning) {
        this.learning = learning;
    }

    public List<String> getPreparation() {
        return preparation;
    }

    public void setPreparation(List<String> preparation) {
        this.preparation = preparation;
    }

    /**
     * Declared after its accessors; placement does not matter because the field has no initializer
     * and Java field access is independent of declaration order.
     */
    private List<String> preparation;
    public int getStudentCourseNum() {
        return studentCourseNum;
    }

    public void setStudentCourseNum(int studentCourseNum) {
        this.studentCourseNum = studentCourseNum;
    }

    public String getDetailCover() {
        return detailCover;
    }

    public void setDetailCover(String detailCover) {
        this.detailCover = detailCover;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public int getCourseProductState() {
        return courseProductState;
    }

    public void setCourseProductState(int courseProductState) {
        this.courseProductState = courseProductState;
    }

    public double getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(double discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public List<StudentOpusList> getStudentOpusList() {
        return studentOpusList;
    }

    public void setStudentOpusList(List<StudentOpusList> studentOpusList) {
        this.studentOpusList = studentOpusList;
    }

    public String getCourseTeacher() {
        return courseTeacher;
    }

    public void setCourseTeacher(String courseTeacher) {
        this.courseTeacher = courseTeacher;
    }

    public String getWhyRead() {
        return whyRead;
    }

    public void setWhyRead(String whyRead) {
        this.whyRead = whyRead;
    }

    public int getCourseSignState() {
        return courseSignState;
    }

    public void setCourseSignState(int courseSignState) {
        this.courseSignState = courseSignState;
    }

    public String getVideoVid() {
        return videoVid;
    }

    public void setVideoVid(String videoVid) {
        this.videoVid = videoVid;
    }

    /**
     * Static nested, so instances need no enclosing AllBookDetailBean; implementing Serializable
     * lets them go through Java serialization as long as the field values can.
     */
    public static class StudentOpusList implements Serializable {
        public int moocOpusId;
        public int courseId;
        public int createUserId;
        public String createUserName;
        public String createUserNameLike;
        public String createDateBegin;
        public String createDateEnd;
        public String createDateChar;
        public String createDateCharAll;
        public int modifyUserId;
        public String modifyUserName;
        public String modifyUserNameLike;
        public String modifyDateBegin;
        public String modifyDateEnd;
        public String modifyDateChar;
        public String modifyDateCharAll;
        /**
         * Boxed Long, so unlike the int ids it can be null; unboxing it into a long when absent
         * throws NullPointerException.
         */
        public Long createDate;
        public String moocSchoolName;
        public String moocSchoolNameLike;
        public String moocStudentName;
        public String moocStudentNameLike;
        public String moocBookName;
        public String moocBookNameLike;
        public String moocClassName;
        public String moocClassNameLike;
        public String moocCoverImage;
        public String moocCoverImageLike;
        public String moocRemark;
        public String moocRemarkLike;

        public String orderBy;
    }
}
