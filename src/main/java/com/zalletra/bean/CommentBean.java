/*
 * Holds one page of comments: a total, a String error, page count and index, and a list of
 * CommentListEntity items with content, a large head picture, a name, a long submit time and an
 * int member id. Accessors store and return values unchanged.
 */
package com.zalletra.bean;

import java.util.List;

public class CommentBean {

    /**
     * Primitive int, so it reads 0 when unset.
     */
    private int total;
    /**
     * The error is a String here, so it is null until set and must be compared with equals.
     */
    private String error;
    private int pageCount;
    private List<CommentListEntity> commentList;
    /**
     * The index and count are stored as given, with no check that the index lies within the page
     * count.
     */
    private int pageIndex;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setCommentList(List<CommentListEntity> commentList) {
        this.commentList = commentList;
    }

    public int getTotal() {
        return total;
    }

    public String getError() {
        return error;
    }

    public List<CommentListEntity> getCommentList() {
        return commentList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Static nested, so items need no outer CommentBean.
     */
    public static class CommentListEntity {
        private String content;
        private String headPicBig;
        /**
         * Set by setTrueName and read by getTrueName; no accessor uses the nickName name, so both
         * names refer to this one value.
         */
        private String nickName;
        /**
         * A long, so millisecond-scale timestamps fit without overflow.
         */
        private long submitTime;
        private int memberId;

        public void setContent(String content) {
            this.content = content;
        }

        public void setHeadPicBig(String headPicBig) {
            this.headPicBig = headPicBig;
        }

        /**
         * Writes into nickName, so getTrueName returns whatever was passed here.
         */
        public void setTrueName(String trueName) {
            this.nickName = trueName;
        }

        public void setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getContent() {
            return content;
        }

        public String getHeadPicBig() {
            return headPicBig;
        }

        public String getTrueName() {
            return nickName;
        }

        public long getSubmitTime() {
            return submitTime;
        }

        public int getMemberId() {
            return memberId;
        }
    }
}
