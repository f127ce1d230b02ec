/*
 * Carries a user's profile after a third-party login as flat fields with paired accessors. It
 * holds the member identity, the hx account name and password, the login password, contact and
 * class details, avatar links, and a msg and code. No accessor validates or transforms a value.
 * Each field starts at its default, null or 0, until set.
 */
package com.zalletra.bean;

/**
 * 第三方登录的bean
 */
public class ThirdBean {
	/**
	 * memberId, type and gender are int, so an unset value reads as 0 and cannot be told apart
	 * from a real 0.
	 */
	private int memberId;
	private int type;
	private int gender;
	private String hxUserName;
	/**
	 * The login password and the hx password (hxPwd) are separate fields. Setting one leaves the
	 * other unchanged.
	 */
	private String password;
	private String trueClassName;
	private String nickName;
	private String phone;
	private String hxPwd;

	
	private String headPicBigUrl;
	private String headPicSmallUrl;
	private String moocClassId;
	/**
	 * The msg and code values sit beside the profile fields on the same object, not in a wrapper.
	 */
	private String msg;
	private String memberSn;
	private String code;


	public String getMoocClassId() {
		return moocClassId;
	}

	public void setMoocClassId(String moocClassId) {
		this.moocClassId = moocClassId;
	}

	public String getMemberSn() {
		return memberSn;
	}

	public void setMemberSn(String memberSn) {
		this.memberSn = memberSn;
	}

	public String getHeadPicBigUrl() {
		return headPicBigUrl;
	}

	public void setHeadPicBigUrl(String headPicBigUrl) {
		this.headPicBigUrl = headPicBigUrl;
	}

	
	
	public String getTrueClassName() {
		return trueClassName;
	}

	public void setTrueClassName(String trueClassName) {
		this.trueClassName = trueClassName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHxPwd() {
		return hxPwd;
	}

	public void setHxPwd(String hxPwd) {
		this.hxPwd = hxPwd;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * This field is declared among the accessors rather than with the others, which Java allows.
	 * It is a long, so ids beyond the int range of memberId still fit.
	 */
	private long thirdPartyId;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getHxUserName() {
		return hxUserName;
	}

	public void setHxUserName(String hxUserName) {
		this.hxUserName = hxUserName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getHeadPicSmallUrl() {
		return headPicSmallUrl;
	}

	public void setHeadPicSmallUrl(String headPicSmallUrl) {
		this.headPicSmallUrl = headPicSmallUrl;
	}

	public long getThirdPartyId() {
		return thirdPartyId;
	}

	public void setThirdPartyId(long thirdPartyId) {
		this.thirdPartyId = thirdPartyId;
	}
}
