/*
 * Holds a reply with every field as a string, even powerValue and continueTime, which the sample
 * shows as numbers. Using them as numbers means parsing them, and parsing throws on null or
 * non-numeric text.
 */
package com.zalletra.bean;

public class SignUpBean {
    /**
     * code : 0
     * msg : 提供者：连续签到第2次
     * powerValue : 2
     * continueTime : 2
     */

    private String code;
    private String msg;
    private String powerValue;
    private String continueTime;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPowerValue(String powerValue) {
        this.powerValue = powerValue;
    }

    public void setContinueTime(String continueTime) {
        this.continueTime = continueTime;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPowerValue() {
        return powerValue;
    }

    public String getContinueTime() {
        return continueTime;
    }
}
