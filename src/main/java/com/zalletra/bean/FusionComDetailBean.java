/*
 * Holds the reply to a comment-and-praise request as plain mutable state: a numeric return code, a
 * message, and a data object carrying two lists. Values enter only through setters and leave
 * through getters, and nothing is checked or derived, so until a setter runs, ints read as 0 and
 * objects as null. Comment entries use the shared FusionCommListEntity type, while praise entries
 * use the nested type declared in this class.
 */
package com.zalletra.bean;

import java.util.List;

public class FusionComDetailBean {

    /**
     * Null until setData is called, and each list inside it is null until its own setter runs, so
     * getData().getCommentList() needs both levels checked.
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
         * Setters keep the caller's list reference and getters return that same reference, so a
         * change made to the list through either side shows up in the other.
         */
        private List<FusionCommListEntity> commentList;
        private List<PraiseListEntity> praiseList;

        public void setCommentList(List<FusionCommListEntity> commentList) {
            this.commentList = commentList;
        }

        public void setPraiseList(List<PraiseListEntity> praiseList) {
            this.praiseList = praiseList;
        }

        public List<FusionCommListEntity> getCommentList() {
            return commentList;
        }

        public List<PraiseListEntity> getPraiseList() {
            return praiseList;
        }

        /**
         * Has the same fields as FusionDetailBean.DataEntity.PraiseListEntity but is a separate
         * class, so a list of one cannot be assigned to a field typed with the other; data moving
         * between the two beans has to be copied field by field.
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
