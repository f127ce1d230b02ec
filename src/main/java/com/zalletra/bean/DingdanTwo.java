/*
 * An order record shaped like Dingdan, but its money fields are ints, it has no serial, date or
 * product course id, and its nested course entry has no hours or product id. It only holds values
 * through plain setters and getters.
 */
package com.zalletra.bean;

import java.util.List;

public class DingdanTwo  {

    private String streetDetail;
    /**
     * This is an int, so it cannot hold a fractional amount. Converting Dingdan's double with a
     * cast truncates, so 12.5 becomes 12.
     */
    private int orderAmount;
    private String addressee;
    private int orderState;
    private String orderRemark;
    private String mobile;
    /**
     * This is a String, as in CreateDingdanBean, and not the int used by Dingdan.
     */
    private String evaluation;
    private List<CourseBeanEntity> courseBean;

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setStreetDetail(String streetDetail) {
        this.streetDetail = streetDetail;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCourseBean(List<CourseBeanEntity> courseBean) {
        this.courseBean = courseBean;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getStreetDetail() {
        return streetDetail;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public String getAddressee() {
        return addressee;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public String getMobile() {
        return mobile;
    }

    public List<CourseBeanEntity> getCourseBean() {
        return courseBean;
    }

    /**
     * A separate type from the course entry types in Dingdan and CreateDingdanBean, with five
     * fields and no courseTalkHours.
     */
    public static class CourseBeanEntity {

        private String startTime;
        private String courseGradeGroup;
        /**
         * An int price, so the same truncation applies as for orderAmount when converting from a
         * double.
         */
        private int shopPrice;
        private String productName;
        private String showImageUrl;

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setCourseGradeGroup(String courseGradeGroup) {
            this.courseGradeGroup = courseGradeGroup;
        }

        public void setShopPrice(int shopPrice) {
            this.shopPrice = shopPrice;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setShowImageUrl(String showImageUrl) {
            this.showImageUrl = showImageUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getCourseGradeGroup() {
            return courseGradeGroup;
        }

        public int getShopPrice() {
            return shopPrice;
        }

        public String getProductName() {
            return productName;
        }

        public String getShowImageUrl() {
            return showImageUrl;
        }
    }
}
