/*
 * Carries one page of a collection list: a page count, a String code, a message and a list of
 * CollectListEntity items with grade group, product id and name, price, image address and start
 * time. Every field is private and set or read only through plain accessors with no validation or
 * defaults beyond Java's.
 */
package com.zalletra.bean;

import java.util.List;

public class CollectBean  {

    /**
     * Primitive int, reading 0 until set, so an unset value looks the same as an empty result.
     */
    private int pageCount;
    /**
     * The code is a String, so a success check must use equals, e.g. "0".equals(getCode()), never
     * ==.
     */
    private String code;
    private String msg;

    /**
     * Null until setCollectList runs; the getter returns the same list that was set.
     */
    private List<CollectListEntity> collectList;

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCollectList(List<CollectListEntity> collectList) {
        this.collectList = collectList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CollectListEntity> getCollectList() {
        return collectList;
    }

    /**
     * Static nested, so entries need no outer CollectBean.
     */
    public static class CollectListEntity {
        private String courseGradeGroup;
        /**
         * The id is an int here, so a value that does not fit in 32 bits cannot be held.
         */
        private int productId;
        private String productName;
        /**
         * A double, so a price such as 9.99 is only approximated; round before display.
         */
        private double shopPrice;
        private String showImageUrl;
        /**
         * The start time stays the raw String given.
         */
        private String startTime;

        public void setCourseGradeGroup(String courseGradeGroup) {
            this.courseGradeGroup = courseGradeGroup;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setShopPrice(double shopPrice) {
            this.shopPrice = shopPrice;
        }

        public void setShowImageUrl(String showImageUrl) {
            this.showImageUrl = showImageUrl;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getCourseGradeGroup() {
            return courseGradeGroup;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public double getShopPrice() {
            return shopPrice;
        }

        public String getShowImageUrl() {
            return showImageUrl;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
