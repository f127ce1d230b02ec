/*
 * Holds a list of teacher records. Each record has counts, review, power level and value,
 * qualifications, synopsis, and two string lists for labels and teaching places. Every value is a
 * String, including ids and counts, so any arithmetic or numeric ordering needs parsing first.
 * TeacherDateBean is an inner, non-static class, so each instance is tied to an enclosing
 * FamousTeacherListBean.
 */
package com.zalletra.bean;

import java.util.ArrayList;

/**
 * 名师列表
 */

public class FamousTeacherListBean {
    /**
     * Declared as ArrayList rather than List, so callers must pass an ArrayList to the setter. The
     * reference is stored without copying.
     */
    private ArrayList<TeacherDateBean> famousTeacherList;

    public ArrayList<TeacherDateBean> getFamousTeacherList() {
        return famousTeacherList;
    }

    public void setFamousTeacherList(ArrayList<TeacherDateBean> famousTeacherList) {
        this.famousTeacherList = famousTeacherList;
    }

    /**
     * Not static, so code outside this class must create it with outerBean.new TeacherDateBean().
     * Each instance keeps a hidden reference to its enclosing bean.
     */
    public class TeacherDateBean {
        /**
         * Counts are Strings, so comparing them directly sorts by text: "10" comes before "9".
         * Parse them before sorting or adding.
         */
        private String teacherCourseTotal;
        private String teacherGoodReview;
        private String teacherHeadPicSmall;
        /**
         * This is a String here, while CourseFeedBackBean.DataEntity stores teacherId as an int,
         * so matching the two needs a conversion.
         */
        private String teacherId;
        /**
         * The label list is stored and returned by reference. A null list and an empty list stay
         * distinct.
         */
        private ArrayList<String> teacherLabel;
        private String teacherName;
        private String teacherPowerLevel;
        private String teacherPowerValue;
        private String teacherStudentTotal;

        private String teacherQualifications;
        private String teacherSynopsis;


        /**
         * Declared apart from the other fields, with its accessors placed first. Its list
         * reference is passed through the getter and setter without copying.
         */
        private ArrayList<String> teacherTeachPlace;
        public ArrayList<String> getTeacherTeachPlace() {
            return teacherTeachPlace;
        }

        public void setTeacherTeachPlace(ArrayList<String> teacherTeachPlace) {
            this.teacherTeachPlace = teacherTeachPlace;
        }
        public String getTeacherCourseTotal() {
            return teacherCourseTotal;
        }

        public void setTeacherCourseTotal(String teacherCourseTotal) {
            this.teacherCourseTotal = teacherCourseTotal;
        }

        public String getTeacherGoodReview() {
            return teacherGoodReview;
        }

        public void setTeacherGoodReview(String teacherGoodReview) {
            this.teacherGoodReview = teacherGoodReview;
        }

        public String getTeacherHeadPicSmall() {
            return teacherHeadPicSmall;
        }

        public void setTeacherHeadPicSmall(String teacherHeadPicSmall) {
            this.teacherHeadPicSmall = teacherHeadPicSmall;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public ArrayList<String> getTeacherLabel() {
            return teacherLabel;
        }

        public void setTeacherLabel(ArrayList<String> teacherLabel) {
            this.teacherLabel = teacherLabel;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherPowerLevel() {
            return teacherPowerLevel;
        }

        public void setTeacherPowerLevel(String teacherPowerLevel) {
            this.teacherPowerLevel = teacherPowerLevel;
        }

        public String getTeacherPowerValue() {
            return teacherPowerValue;
        }

        public void setTeacherPowerValue(String teacherPowerValue) {
            this.teacherPowerValue = teacherPowerValue;
        }

        public String getTeacherStudentTotal() {
            return teacherStudentTotal;
        }

        public void setTeacherStudentTotal(String teacherStudentTotal) {
            this.teacherStudentTotal = teacherStudentTotal;
        }

        public String getTeacherQualifications() {
            return teacherQualifications;
        }

        public void setTeacherQualifications(String teacherQualifications) {
            this.teacherQualifications = teacherQualifications;
        }

        public String getTeacherSynopsis() {
            return teacherSynopsis;
        }

        public void setTeacherSynopsis(String teacherSynopsis) {
            this.teacherSynopsis = teacherSynopsis;
        }
    }



}
