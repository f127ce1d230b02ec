/*
 * Holds the reply to a timeline list request: a return code and message around a data object that
 * carries two lists, one of class records and one of timeline entries. Each entry carries its own
 * author, count and text fields, plus an imgList of the shared FusionImgListEntity type. The two
 * nested element types implement Serializable, but the outer bean and its DataEntity do not, so
 * only entries and class records can go through Java serialization on their own. Every field
 * changes only through plain setters with no checks.
 */
package com.zalletra.bean;

import java.io.Serializable;
import java.util.List;

public class FusionlistBean {

    /**
     * Null until setData runs, and both lists inside it stay null until their own setters run.
     */
    private DataEntity data;
    private int returnCode;
    private String returnMsg;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public DataEntity getData() {
        return data;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public static class DataEntity {
        /**
         * Both lists are kept by reference, so the getters return the same list objects the
         * setters received.
         */
        private List<ClassListEntity> classList;
        private List<ResultListEntity> resultList;

        public void setClassList(List<ClassListEntity> classList) {
            this.classList = classList;
        }

        public void setResultList(List<ResultListEntity> resultList) {
            this.resultList = resultList;
        }

        public List<ClassListEntity> getClassList() {
            return classList;
        }

        public List<ResultListEntity> getResultList() {
            return resultList;
        }

        /**
         * Serializable and holds only String and int fields, so a class record can be serialized
         * on its own.
         */
        public static class ClassListEntity implements Serializable {

            /**
             * Free text; no allowed values are enforced here.
             */
            private String courseState;
            /**
             * An int here, while ResultListEntity.moocClassId is a String, so matching an entry to
             * its class needs a conversion: class id 3 matches an entry only when that entry's
             * moocClassId is the text "3".
             */
            private int moocClassId;
            private String moocClassName;

            public void setCourseState(String courseState) {
                this.courseState = courseState;
            }

            public void setMoocClassId(int moocClassId) {
                this.moocClassId = moocClassId;
            }

            public void setMoocClassName(String moocClassName) {
                this.moocClassName = moocClassName;
            }

            public String getCourseState() {
                return courseState;
            }

            public int getMoocClassId() {
                return moocClassId;
            }

            public String getMoocClassName() {
                return moocClassName;
            }
        }

        /**
         * Serializable, but its imgList field can be serialized only if the List object stored in
         * it can be; the FusionImgListEntity elements are themselves Serializable.
         */
        public static class ResultListEntity implements Serializable {

            private int classId;
            private String className;
            /**
             * commentNum and praiseNum are plain stored counts, and this entry has no comment or
             * praise list to check them against.
             */
            private int commentNum;
            private String content;
            private String createDate;
            private String headPicBig;
            private String headPicSmall;
            /**
             * A String rather than a boolean, so an unset value reads null, not false.
             */
            private String isPraise;
            private int memberId;
            /**
             * Held as a String, unlike the int classId above and the int moocClassId in
             * ClassListEntity, and the two id fields are set independently of each other.
             */
            private String moocClassId;
            private String moocClassName;
            private String nickName;
            private int praiseNum;
            private int timelineId;
            private String title;
            private String type;
            /**
             * Changed only through setMonth; nothing here derives it from createDate, so it stays
             * null unless set.
             */
            private String month;
            /**
             * Stored by reference: the setter keeps the caller's list and the getter returns that
             * same list.
             */
            private List<FusionImgListEntity> imgList;

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setHeadPicBig(String headPicBig) {
                this.headPicBig = headPicBig;
            }

            public void setHeadPicSmall(String headPicSmall) {
                this.headPicSmall = headPicSmall;
            }

            public void setIsPraise(String isPraise) {
                this.isPraise = isPraise;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public void setMoocClassId(String moocClassId) {
                this.moocClassId = moocClassId;
            }

            public void setMoocClassName(String moocClassName) {
                this.moocClassName = moocClassName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public void setTimelineId(int timelineId) {
                this.timelineId = timelineId;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setImgList(List<FusionImgListEntity> imgList) {
                this.imgList = imgList;
            }

            public int getClassId() {
                return classId;
            }

            public String getClassName() {
                return className;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public String getContent() {
                return content;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getHeadPicBig() {
                return headPicBig;
            }

            public String getHeadPicSmall() {
                return headPicSmall;
            }

            public String getIsPraise() {
                return isPraise;
            }

            public int getMemberId() {
                return memberId;
            }

            public String getMoocClassId() {
                return moocClassId;
            }

            public String getMoocClassName() {
                return moocClassName;
            }

            public String getNickName() {
                return nickName;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            public int getTimelineId() {
                return timelineId;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public List<FusionImgListEntity> getImgList() {
                return imgList;
            }

            /**
             * The month accessors sit after all the others but behave like every other pair.
             */
            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }
        }
    }
}
