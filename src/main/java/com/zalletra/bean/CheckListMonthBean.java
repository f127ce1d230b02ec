/*
 * Wraps a response with an int return code, a message and one DataEntity holding an int check
 * value, an int continue time and a list of check-log strings. Fields are private and moved only
 * by plain getters and setters.
 */
package com.zalletra.bean;

import java.util.List;

public class CheckListMonthBean {

    private int returnCode;

    /**
     * Null until setData is called, so getData().getCheckValue() throws NullPointerException when
     * no data was set.
     */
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

    /**
     * Static nested, so it can be built on its own without a CheckListMonthBean.
     */
    public static class DataEntity {
        private int checkValue;
        private int continueTime;
        /**
         * The strings are stored exactly as given; this class parses none of them.
         */
        private List<String> checkLogList;

        public void setCheckValue(int checkValue) {
            this.checkValue = checkValue;
        }

        public void setContinueTime(int continueTime) {
            this.continueTime = continueTime;
        }

        public void setCheckLogList(List<String> checkLogList) {
            this.checkLogList = checkLogList;
        }

        public int getCheckValue() {
            return checkValue;
        }

        public int getContinueTime() {
            return continueTime;
        }

        public List<String> getCheckLogList() {
            return checkLogList;
        }
    }
}
