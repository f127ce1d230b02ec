/*
 * Models the reply used for third-party login as an envelope: an int returnCode, a returnMsg text
 * and one DataEntity holding the user profile. The profile fields match ThirdBean's, minus msg,
 * code and thirdPartyId, because status now sits on the envelope. Callers read the status from the
 * outer object and the profile from getData(). getData() returns null until setData is called.
 * Accessors store and return values unchanged.
 */
package com.zalletra.bean;

/**
 * 第三方登录现在使用的bean
 */
public class ThirdBeanNew {
    /**
     * The return code is an int here, while TemplateActivityBean keeps its return code as a
     * String.
     */
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * The payload is a single profile object, not a list.
     */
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
     * These fields are declared after the accessors that use them, which Java allows because
     * member order does not matter.
     */
    private int returnCode;
    private DataEntity data;
    private String returnMsg;

    /**
     * Holds the profile of the logged-in user. It is static, so it stands alone without an outer
     * ThirdBeanNew instance.
     */
    public static class DataEntity {
        public void setMemberSn(String memberSn) {
            this.memberSn = memberSn;
        }


        public void setMoocClassId(String moocClassId) {
            this.moocClassId = moocClassId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setTrueClassName(String trueClassName) {
            this.trueClassName = trueClassName;
        }

        public void setHxPwd(String hxPwd) {
            this.hxPwd = hxPwd;
        }
        /**
         * type, gender and memberId are primitive int, so they default to 0 when never set.
         */
        public void setType(int type) {
            this.type = type;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setHxUserName(String hxUserName) {
            this.hxUserName = hxUserName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public void setHeadPicSmallUrl(String headPicSmallUrl) {
            this.headPicSmallUrl = headPicSmallUrl;
        }
        public String getMemberSn() {
            return memberSn;
        }

        public String getMoocClassId() {
            return moocClassId;
        }

        public String getPhone() {
            return phone;
        }

        public String getTrueClassName() {
            return trueClassName;
        }

        public String getHxPwd() {
            return hxPwd;
        }

        public int getType() {
            return type;
        }

        public String getPassword() {
            return password;
        }

        public String getHxUserName() {
            return hxUserName;
        }

        public String getNickName() {
            return nickName;
        }

        public int getGender() {
            return gender;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getHeadPicSmallUrl() {
            return headPicSmallUrl;
        }
        private String memberSn;
        private String moocClassId;
        private String phone;
        private String trueClassName;
        private String hxPwd;
        private int type;
        private String password;
        private String hxUserName;
        private String nickName;
        private int gender;
        private int memberId;
        private String headPicSmallUrl;


        /**
         * The accessors for headPicBigUrl come after the field list, and the field itself is
         * declared last. Behaviour is the same as the other fields.
         */
        public String getHeadPicBigUrl() {
            return headPicBigUrl;
        }

        public void setHeadPicBigUrl(String headPicBigUrl) {
            this.headPicBigUrl = headPicBigUrl;
        }

        private String headPicBigUrl;
    }

}
