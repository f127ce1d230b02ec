/*
 * Holds one shipping address: street detail, post code, addressee, address id and mobile number,
 * each with a plain getter and setter and no checks.
 */
package com.zalletra.bean;

/**
 * 购买服务的地址
 */

public class BuybookAddress {
    private String streetDetail;
    /**
     * Kept as a String, so leading zeros survive, e.g. "012345" stays six characters where an int
     * would become 12345.
     */
    private String postCode;
    private String addressee;
    /**
     * Primitive int, reading 0 until set.
     */
    private int addressId;
    private String mobile;

    public void setStreetDetail(String streetDetail) {
        this.streetDetail = streetDetail;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStreetDetail() {
        return streetDetail;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getAddressee() {
        return addressee;
    }

    public int getAddressId() {
        return addressId;
    }

    public String getMobile() {
        return mobile;
    }
}
