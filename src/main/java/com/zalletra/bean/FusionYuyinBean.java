/*
 * Holds a reply whose data is a list of entries, and each entry pairs a speechEvaluationId with a
 * speechUrl string. Unlike the beans in this package that wrap a single data object, data here is
 * a List, so callers iterate it and must handle null when it was never set.
 */
package com.zalletra.bean;

import java.util.List;

public class FusionYuyinBean {

    private int returnCode;
    private String returnMsg;
    private List<DataEntity> data;

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private int speechEvaluationId;
        /**
         * Stored as given; no URL format is checked.
         */
        private String speechUrl;

        public void setSpeechEvaluationId(int speechEvaluationId) {
            this.speechEvaluationId = speechEvaluationId;
        }

        public void setSpeechUrl(String speechUrl) {
            this.speechUrl = speechUrl;
        }

        public int getSpeechEvaluationId() {
            return speechEvaluationId;
        }

        public String getSpeechUrl() {
            return speechUrl;
        }
    }
}
