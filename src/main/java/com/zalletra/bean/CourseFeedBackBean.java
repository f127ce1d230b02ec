/*
 * Holds one result made of an int status code, a text message and one nested record that describes
 * a course and its teacher. Values go in through setters and come out through getters, with no
 * checks, conversion or derived values. The nested record is a static class, so it can be built on
 * its own and then attached with setData.
 */
package com.zalletra.bean;

public class CourseFeedBackBean {

        /**
         * This is a primitive, so a bean that never gets a code reads 0, and 0 cannot be told
         * apart from a code that was set to zero on purpose.
         */
        private int returnCode;
        /**
         * Stays null until setData is called, so a caller must check getData for null before
         * reading any course field.
         */
        private DataEntity data;
        private String returnMsg;

        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public void setData(DataEntity data) {
            this.data = data;
        }

        public void setReturnMsg(String returnMsg) {
            this.returnMsg = returnMsg;
        }

        public int getReturnCode() {
            return returnCode;
        }

        public DataEntity getData() {
            return data;
        }

        public String getReturnMsg() {
            return returnMsg;
        }

        /**
         * Static nested class, so it needs no enclosing bean and can be created with new
         * CourseFeedBackBean.DataEntity().
         */
        public static class DataEntity {

            private String headPicBig;
            private String degree;
            private int readCount;
            private String courseTitle;
            /**
             * score is the only double here. If it is never set it reads 0.0, and readCount,
             * teacherId and productCourseId read 0, so an unset record looks like one with real
             * zero values.
             */
            private double score;
            private String teacherName;
            private int teacherId;
            private int productCourseId;
            private String headPicSmall;

            public void setHeadPicBig(String headPicBig) {
                this.headPicBig = headPicBig;
            }

            public void setDegree(String degree) {
                this.degree = degree;
            }

            public void setReadCount(int readCount) {
                this.readCount = readCount;
            }

            public void setCourseTitle(String courseTitle) {
                this.courseTitle = courseTitle;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public void setTeacherId(int teacherId) {
                this.teacherId = teacherId;
            }

            public void setProductCourseId(int productCourseId) {
                this.productCourseId = productCourseId;
            }

            public void setHeadPicSmall(String headPicSmall) {
                this.headPicSmall = headPicSmall;
            }

            public String getHeadPicBig() {
                return headPicBig;
            }

            public String getDegree() {
                return degree;
            }

            public int getReadCount() {
                return readCount;
            }

            public String getCourseTitle() {
                return courseTitle;
            }

            public double getScore() {
                return score;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public int getProductCourseId() {
                return productCourseId;
            }

            public String getHeadPicSmall() {
                return headPicSmall;
            }
        }

}
