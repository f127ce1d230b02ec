/*
 * Stores one order: amount, state, serial, remark, creation date, delivery contact strings, a
 * product course id, an evaluation value and a list of course entries. The course entries use a
 * static nested type. There are only getters and setters, and no value is derived. The fields
 * overlap CreateDingdanBean.DataEntity, but here productCourseId is a String, evaluation is an
 * int, and createDate appears only in this class.
 */
package com.zalletra.bean;

import java.util.List;

/**
 * <p>类描述：订单实体类</p>
 */

public class Dingdan {

    private String streetDetail;
    /**
     * Kept as a plain String, so no date parsing or format check happens here.
     */
    private String createDate;
    private double orderAmount;
    private String addressee;
    /**
     * If unset, this reads 0. The meaning of each state number is not defined in this class.
     */
    private int orderState;
    private String orderSn;
    private String orderRemark;

    /**
     * This accessor comes before its field declaration, which Java allows because member order
     * does not affect field visibility inside a class.
     */
    public String getProductCourseId() {
        return productCourseId;
    }

    public void setProductCourseId(String productCourseId) {
        this.productCourseId = productCourseId;
    }

    /**
     * Because this is a String, it is null until set, and any numeric comparison first needs
     * parsing.
     */
    private String productCourseId;
    private String mobile;
    /**
     * This is an int here, so an order that was never given an evaluation reads 0.
     */
    private int evaluation;
    /**
     * The getter and setter pass this same list reference through without copying it, so anyone
     * holding the list can change this order's entries.
     */
    private List<CourseBeanEntity> courseBean;

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setStreetDetail(String streetDetail) {
        this.streetDetail = streetDetail;
    }

    public void setCourseBean(List<CourseBeanEntity> courseBean) {
        this.courseBean = courseBean;
    }

    public String getAddressee() {
        return addressee;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public String getMobile() {
        return mobile;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getStreetDetail() {
        return streetDetail;
    }

    public List<CourseBeanEntity> getCourseBean() {
        return courseBean;
    }

    /**
     * Unlike CreateDingdanBean's course entry, this one also carries an int productId, which reads
     * 0 if it is never set.
     */
    public static class CourseBeanEntity {

        private String startTime;
        private String courseGradeGroup;
        /**
         * shopPrice is a double, the same as the order's orderAmount, so mixing it with the int
         * prices in DingdanTwo needs a cast.
         */
        private double shopPrice;
        private String courseTalkHours;
        private int productId;
        private String productName;
        private String showImageUrl;

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setCourseGradeGroup(String courseGradeGroup) {
            this.courseGradeGroup = courseGradeGroup;
        }

        public void setShopPrice(double shopPrice) {
            this.shopPrice = shopPrice;
        }

        public void setCourseTalkHours(String courseTalkHours) {
            this.courseTalkHours = courseTalkHours;
        }

        public void setProductId(int productId) {
            this.productId = productId;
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

        public double getShopPrice() {
            return shopPrice;
        }

        public String getCourseTalkHours() {
            return courseTalkHours;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getShowImageUrl() {
            return showImageUrl;
        }
    }
}
