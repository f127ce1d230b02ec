/*
 * Holds the detail of one book or course as plain fields, each with a public getter and setter,
 * plus a nested ChaptersListEntity type for the rows kept in chaptersList. Nothing is computed or
 * checked: setters store the given value and getters hand it back, so callers must keep any rule
 * between fields themselves. The class and its nested type implement Serializable, so an instance
 * can be written with Java serialization as long as every list it holds, and every element in
 * those lists, is serializable too.
 */
package com.zalletra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding,
 * removing or retyping a field makes streams written before that change fail to read back.
 */
public class MyBookDetailBean implements Serializable {

    private String communityId;
    /**
     * evaluationState and isEvaluation are separate strings that nothing here ties together, so
     * setting one leaves the other unchanged.
     */
    private String evaluationState;
    private String isEvaluation;
    /**
     * bookId, courseProductState, courseSignState and studentCourseNum are primitives, so an unset
     * value reads as 0 rather than null, and a caller cannot tell an explicit 0 from one never
     * set.
     */
    private int bookId;
    /**
     * Both prices are binary doubles: a value such as 19.9 is held as the nearest double, and 0.1
     * + 0.2 does not equal 0.3 exactly, so round or format prices before showing or comparing
     * them.
     */
    private double discountedPrice;
    private double shopPrice;
    private String detailCover;
    private int courseProductState;
    private String bookPublish;
    private String directlink;
    private String whyRead;
    private String videoVid;
    private int courseSignState;
    private String courseStartTime;
    private String bookCoverSmall;
    private String bookPeopleGroup;
    private int studentCourseNum;
    private String bookAuthor;
    private String courseTitle;
    /**
     * Declared with a wildcard, so readers of getSchedule get elements only as Object, must cast
     * them, and cannot add anything but null to the returned list.
     */
    private List<?> schedule;
    /**
     * The list setters keep the caller's list object itself rather than a copy, so later changes
     * to that list show through the getters; every list is null until set.
     */
    private List<CourseHourListEntity> courseHourList;
    private List<StudentOpusListEntity> studentOpusList;
    private List<RecommendCoursesListEntity> recommendCoursesList;
    private List<ChaptersListEntity> chaptersList;

    public String getDirectlink() {
        return directlink;
    }

    public void setDirectlink(String directlink) {
        this.directlink = directlink;
    }

    public String getIsEvaluation() {
        return isEvaluation;
    }

    public void setIsEvaluation(String isEvaluation) {
        this.isEvaluation = isEvaluation;
    }

    public String getEvaluationState() {
        return evaluationState;
    }

    public void setEvaluationState(String evaluationState) {
        this.evaluationState = evaluationState;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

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

    public void setSchedule(List<?> schedule) {
        this.schedule = schedule;
    }

    public void setCourseHourList(List<CourseHourListEntity> courseHourList) {
        this.courseHourList = courseHourList;
    }

    public void setChaptersList(List<ChaptersListEntity> chaptersList) {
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

    public List<?> getSchedule() {
        return schedule;
    }

    public List<CourseHourListEntity> getCourseHourList() {
        return courseHourList;
    }

    public List<ChaptersListEntity> getChaptersList() {
        return chaptersList;
    }


    /**
     * Static nested, so it can be built as new MyBookDetailBean.ChaptersListEntity() without an
     * outer instance. It implements Serializable on its own because serializing the outer bean
     * also writes each element of chaptersList, and a non-serializable element there would raise
     * NotSerializableException.
     */
    public static class ChaptersListEntity implements Serializable{

        /**
         * state, productChapterId, productCourseId, orderby and jobNum read 0 when never set.
         */
        private int state;
        private int productChapterId;
        private String title;
        private int productCourseId;
        /**
         * This per-chapter courseTitle is independent of the outer bean's courseTitle; nothing
         * keeps the two in step.
         */
        private String courseTitle;
        /**
         * orderby is only stored: nothing here sorts chaptersList by it, so a caller wanting
         * chapter order must sort on getOrderby itself.
         */
        private int orderby;
        /**
         * enddate and startdate are raw strings with no parsing or validation, so comparing them
         * as dates needs parsing by the caller.
         */
        private String enddate;
        private int jobNum;
        private String startdate;
        private String introduction;

        public void setState(int state) {
            this.state = state;
        }

        public void setProductChapterId(int productChapterId) {
            this.productChapterId = productChapterId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setProductCourseId(int productCourseId) {
            this.productCourseId = productCourseId;
        }

        public void setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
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

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getState() {
            return state;
        }

        public int getProductChapterId() {
            return productChapterId;
        }

        public String getTitle() {
            return title;
        }

        public int getProductCourseId() {
            return productCourseId;
        }

        public String getCourseTitle() {
            return courseTitle;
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

        public String getStartdate() {
            return startdate;
        }

        public String getIntroduction() {
            return introduction;
        }
    }


}
