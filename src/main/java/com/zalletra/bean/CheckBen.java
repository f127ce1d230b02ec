/*
 * Wraps a list response: an int error code plus a list of DataEntity items, each with title,
 * remark content and date, course title, an int score-like value, a chapter picture and a job id.
 * All fields are private and pass through plain getters and setters with no checks.
 */
package com.zalletra.bean;

import java.util.List;

public class CheckBen {

    /**
     * Primitive int, so it reads 0 both when unset and when the source sends 0.
     */
    private int error;

    /**
     * Null until setData is called; callers should null-check before iterating.
     */
    private List<DataEntity> data;

    public void setError(int error) {
        this.error = error;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static nested, so instances exist without an outer CheckBen.
     */
    public static class DataEntity {
        private String title;
        private String remarkContent;
        private String courseTitle;
        /**
         * An int defaulting to 0 when absent.
         */
        private int scrots;
        private String chapterPicture;
        /**
         * The date is kept as the raw String given, with no parsing or format check.
         */
        private String remarkDate;
        /**
         * An int id, reading 0 when never set.
         */
        private int moocStudentJobId;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRemarkContent(String remarkContent) {
            this.remarkContent = remarkContent;
        }

        public void setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
        }

        public void setScrots(int scrots) {
            this.scrots = scrots;
        }

        public void setChapterPicture(String chapterPicture) {
            this.chapterPicture = chapterPicture;
        }

        public void setRemarkDate(String remarkDate) {
            this.remarkDate = remarkDate;
        }

        public void setMoocStudentJobId(int moocStudentJobId) {
            this.moocStudentJobId = moocStudentJobId;
        }

        public String getTitle() {
            return title;
        }

        public String getRemarkContent() {
            return remarkContent;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public int getScrots() {
            return scrots;
        }

        public String getChapterPicture() {
            return chapterPicture;
        }

        public String getRemarkDate() {
            return remarkDate;
        }

        public int getMoocStudentJobId() {
            return moocStudentJobId;
        }
    }
}
