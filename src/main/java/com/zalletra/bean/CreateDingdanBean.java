/*
 * Holds one result with an int status code, a message and one order record. The order record
 * carries an amount, a state, delivery contact strings, a product course id, an evaluation and a
 * list of course entries. Data only goes in through setters and comes out through getters, and
 * nothing is computed, validated or copied. The nesting has two static levels: DataEntity inside
 * the outer bean, and CourseBeanEntity inside DataEntity.
 */
package com.zalletra.bean;

import java.util.List;

public class CreateDingdanBean {

    /**
     * Unset, this reads 0, which is the same as an explicit zero code.
     */
    private int returnCode;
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

    public static class DataEntity {

        private int orderState;
        private String streetDetail;
        /**
         * Stored as a double. If shopPrice values are added up to compare with it, exact equality
         * can fail: 0.1 + 0.2 as doubles gives 0.30000000000000004.
         */
        private double orderAmount;
        private String addressee;
        private String orderSn;
        private String orderRemark;
        /**
         * This is an int here, but Dingdan keeps a String field with the same name, so moving a
         * value between the two needs Integer.parseInt or String.valueOf.
         */
        private int productCourseId;
        private String mobile;
        /**
         * This is a String here, while Dingdan stores evaluation as an int, so copying between
         * them needs a conversion.
         */
        private String evaluation;
        private List<CourseBeanEntity> courseBean;

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public void setStreetDetail(String streetDetail) {
            this.streetDetail = streetDetail;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setAddressee(String addressee) {
            this.addressee = addressee;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public void setOrderRemark(String orderRemark) {
            this.orderRemark = orderRemark;
        }

        public void setProductCourseId(int productCourseId) {
            this.productCourseId = productCourseId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setEvaluation(String evaluation) {
            this.evaluation = evaluation;
        }

        /**
         * Keeps the list reference the caller passes in, so later changes to that list show
         * through getCourseBean. Passing null leaves the field null.
         */
        public void setCourseBean(List<CourseBeanEntity> courseBean) {
            this.courseBean = courseBean;
        }

        public int getOrderState() {
            return orderState;
        }

        public String getStreetDetail() {
            return streetDetail;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public String getAddressee() {
            return addressee;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getOrderRemark() {
            return orderRemark;
        }

        public int getProductCourseId() {
            return productCourseId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public List<CourseBeanEntity> getCourseBean() {
            return courseBean;
        }

        /**
         * Has the same fields as Dingdan.CourseBeanEntity except productId. They are separate
         * types, so an instance of one cannot be assigned where the other is expected.
         */
        public static class CourseBeanEntity {

            /**
             * startTime and courseTalkHours are kept as raw strings, so their format is whatever
             * the setter received. Nothing here parses them.
             */
            private String startTime;
            private String courseGradeGroup;
            private double shopPrice;
            private String courseTalkHours;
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

            public String getProductName() {
                return productName;
            }

            public String getShowImageUrl() {
                return showImageUrl;
            }
        }
    }
}
