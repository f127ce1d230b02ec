/*
 * Holds a reply made of a return code, a return message and a list of module entries, each entry
 * being a DataEntity. All values pass through plain setters and getters, with no checks or
 * conversion. Unset String fields and the list stay null, and unset int fields stay 0.
 */
package com.zalletra.bean;

import java.util.List;

public class TemplateActivityBean {
    private String returnCode;
    private String returnMsg;
    /**
     * The getter hands back the same list the setter stored. The field stays null, not empty,
     * until setData is called.
     */
    private List<DataEntity> data;

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One module entry, with an id, name, description, link, cover and picture ratio. It is kept
     * as a static nested class, so it can be created without an outer instance.
     */
    public static class DataEntity {
        /**
         * A primitive int, so an entry whose id was never set reads as 0 rather than null.
         */
        private int modId;
        private String modName;
        private String modDesc;
        private String modUrl;
        /**
         * The ratio is kept as raw text and never parsed here.
         */
        private String picRatio;// 图片比例
        private String modCover;

        public void setPicRatio(String picRatio) {
            this.picRatio = picRatio;
        }

        public void setModDesc(String modDesc) {
            this.modDesc = modDesc;
        }

        public void setModCover(String modCover) {
            this.modCover = modCover;
        }

        public void setModId(int modId) {
            this.modId = modId;
        }

        public void setModName(String modName) {
            this.modName = modName;
        }

        public void setModUrl(String modUrl) {
            this.modUrl = modUrl;
        }

        public String getPicRatio() {
            return picRatio;
        }

        public String getModDesc() {
            return modDesc;
        }

        public String getModCover() {
            return modCover;
        }

        public int getModId() {
            return modId;
        }

        public String getModName() {
            return modName;
        }

        public String getModUrl() {
            return modUrl;
        }
    }
}
