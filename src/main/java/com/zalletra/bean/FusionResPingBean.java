/*
 * Holds a return code, a message and an int data value, each set and read through plain accessors.
 * An unset data reads 0, which cannot be told apart from a data value that was set to 0.
 */
package com.zalletra.bean;

public class FusionResPingBean {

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
