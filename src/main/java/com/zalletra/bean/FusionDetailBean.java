/*
 * Holds the reply to a single timeline item's detail request: a return code and message around a
 * data object that carries the item's own fields plus three lists, of comments, images and
 * praises. The comment and image element types, FusionCommListEntity and FusionImgListEntity, are
 * shared with other beans in this package, while the praise type is nested here. All state is set
 * and read through plain accessors with no validation and no derived values. Unset ints read 0 and
 * unset objects read null, so callers must null-check data and each list before walking them.
 */
package com.zalletra.bean;

import java.util.List;

public class FusionDetailBean {

    private DataEntity data;
    /**
     * Kept as a raw int; this class gives no meaning to any code value and does not tie it to
     * whether data is present.
     */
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

        private int classId;
        private String className;
        /**
         * commentNum and praiseNum are stored apart from commentList and praiseList, and nothing
         * here recomputes them, so a praiseNum of 5 may come with a praiseList of any length, or
         * with null.
         */
        private int commentNum;
        private String content;
        private String createDate;
        /**
         * The big and small picture fields are stored side by side with no link between them, so
         * setting one leaves the other unchanged.
         */
        private String headPicBig;
        private String headPicSmall;
        /**
         * A String rather than a boolean, so callers compare its text; an unset value is null, not
         * false.
         */
        private String isPraise;
        private int memberId;
        private String nickName;
        private int praiseNum;
        private int timelineId;
        private String title;
        /**
         * Free text; this class enforces no set of allowed values.
         */
        private String type;
        /**
         * Each list is stored by reference: the setter keeps the caller's list and the getter
         * returns that same object.
         */
        private List<FusionCommListEntity> commentList;
        private List<FusionImgListEntity> imgList;
        private List<PraiseListEntity> praiseList;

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

        public void setCommentList(List<FusionCommListEntity> commentList) {
            this.commentList = commentList;
        }

        public void setImgList(List<FusionImgListEntity> imgList) {
            this.imgList = imgList;
        }

        public void setPraiseList(List<PraiseListEntity> praiseList) {
            this.praiseList = praiseList;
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

        public List<FusionCommListEntity> getCommentList() {
            return commentList;
        }

        public List<FusionImgListEntity> getImgList() {
            return imgList;
        }

        public List<PraiseListEntity> getPraiseList() {
            return praiseList;
        }

        /**
         * Field for field the same as FusionComDetailBean.DataEntity.PraiseListEntity, yet a
         * distinct type, so lists of the two cannot be assigned to each other without copying each
         * entry.
         */
        public static class PraiseListEntity {

            private String createDate;
            private String headPicSmall;
            private int memberType;
            private String nickName;
            private int praiseId;
            private int praiseMemberId;

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setHeadPicSmall(String headPicSmall) {
                this.headPicSmall = headPicSmall;
            }

            public void setMemberType(int memberType) {
                this.memberType = memberType;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setPraiseId(int praiseId) {
                this.praiseId = praiseId;
            }

            public void setPraiseMemberId(int praiseMemberId) {
                this.praiseMemberId = praiseMemberId;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getHeadPicSmall() {
                return headPicSmall;
            }

            public int getMemberType() {
                return memberType;
            }

            public String getNickName() {
                return nickName;
            }

            public int getPraiseId() {
                return praiseId;
            }

            public int getPraiseMemberId() {
                return praiseMemberId;
            }
        }
    }
}
