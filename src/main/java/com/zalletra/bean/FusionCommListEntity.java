/*
 * Describes one comment with its author fields and a nested list of replies, and each reply names
 * both the member who replied and the member replied to. FusionComDetailBean and FusionDetailBean
 * both use it as their comment element type, so a change to its fields affects both. Every field
 * is set and read only through plain accessors with no checks, so unset ints read as 0, and unset
 * strings and the reply list read as null.
 */
package com.zalletra.bean;

import java.util.List;

public class FusionCommListEntity {

    private int commentId;
    private int commentMemberId;
    /**
     * commentNum and replyNum are stored apart from each other and from commentReplyList. Nothing
     * here keeps replyNum equal to commentReplyList.size(), so a count of 3 can sit beside an
     * empty or null list.
     */
    private int commentNum;
    private String content;
    private String createDate;
    private String headPicSmall;
    private int memberType;
    private String nickName;
    private int replyNum;
    /**
     * Stored by reference: setCommentReplyList keeps the caller's list and getCommentReplyList
     * returns that same object.
     */
    private List<CommentReplyListEntity> commentReplyList;

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentMemberId(int commentMemberId) {
        this.commentMemberId = commentMemberId;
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

    public void setHeadPicSmall(String headPicSmall) {
        this.headPicSmall = headPicSmall;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setCommentReplyList(List<CommentReplyListEntity> commentReplyList) {
        this.commentReplyList = commentReplyList;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getCommentMemberId() {
        return commentMemberId;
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

    public String getHeadPicSmall() {
        return headPicSmall;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getNickName() {
        return nickName;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public List<CommentReplyListEntity> getCommentReplyList() {
        return commentReplyList;
    }

    /**
     * A reply carries two parallel sets of member data. One is the replyer (commentReplyer,
     * replyerName, replyerHeadSmall, replyerType), the other is the receiver (commentReceiver,
     * receiverName, receiverHeadSmall, receiverType), and the reply also has its own
     * commentReplyId and the commentId it belongs to.
     */
    public static class CommentReplyListEntity {

        /**
         * Has the same name as the outer class's commentId but is a separate field, held on each
         * reply.
         */
        private int commentId;
        /**
         * Receiver and replyer are held as int ids, and their names and head pictures are separate
         * strings. Nothing ties a name to its id, so changing one leaves the other as it was.
         */
        private int commentReceiver;
        private int commentReplyId;
        private int commentReplyer;
        private String content;
        private String createDate;
        private String receiverHeadSmall;
        private String receiverName;
        private int receiverType;
        private String replyerHeadSmall;
        private String replyerName;
        private int replyerType;

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public void setCommentReceiver(int commentReceiver) {
            this.commentReceiver = commentReceiver;
        }

        public void setCommentReplyId(int commentReplyId) {
            this.commentReplyId = commentReplyId;
        }

        public void setCommentReplyer(int commentReplyer) {
            this.commentReplyer = commentReplyer;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setReceiverHeadSmall(String receiverHeadSmall) {
            this.receiverHeadSmall = receiverHeadSmall;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public void setReceiverType(int receiverType) {
            this.receiverType = receiverType;
        }

        public void setReplyerHeadSmall(String replyerHeadSmall) {
            this.replyerHeadSmall = replyerHeadSmall;
        }

        public void setReplyerName(String replyerName) {
            this.replyerName = replyerName;
        }

        public void setReplyerType(int replyerType) {
            this.replyerType = replyerType;
        }

        public int getCommentId() {
            return commentId;
        }

        public int getCommentReceiver() {
            return commentReceiver;
        }

        public int getCommentReplyId() {
            return commentReplyId;
        }

        public int getCommentReplyer() {
            return commentReplyer;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getReceiverHeadSmall() {
            return receiverHeadSmall;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public int getReceiverType() {
            return receiverType;
        }

        public String getReplyerHeadSmall() {
            return replyerHeadSmall;
        }

        public String getReplyerName() {
            return replyerName;
        }

        public int getReplyerType() {
            return replyerType;
        }
    }
}
