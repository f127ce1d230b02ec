/*
 * Same shape as FusionResPingBean, an int returnCode, an int data and a String returnMsg, but a
 * separate type, so one cannot stand in for the other without copying the three values.
 */
package com.zalletra.bean;

public class FusionZanResBean {

    private int returnCode;
    private int data;
    private String returnMsg;

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getData() {
        return data;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
