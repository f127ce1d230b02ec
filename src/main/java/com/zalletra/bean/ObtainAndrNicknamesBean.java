/*
 * Holds one member's profile: gender, two name fields, member id, a type value and three head
 * picture links, each kept in a plain field behind a getter and setter.
 */
package com.zalletra.bean;

public class ObtainAndrNicknamesBean {

  private String gender;

  public String getHeadPicUrl() {
    return headPicUrl;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public String getNickName() {
    return nickName;
  }

  public void setHeadPicUrl(String headPicUrl) {
    this.headPicUrl = headPicUrl;
  }

  /**
   * headPicUrl, headPicBig and headPicSmall are independent fields, as are nickName and name;
   * setting one never fills the others, so a caller wanting a fallback picture or name must pick
   * it.
   */
  private String headPicUrl;
  private String nickName;

  /**
   * type is an int and reads 0 when unset, while memberId is a String that defaults to null.
   */
  private int type;
  private String headPicBig;
  private String name;

  private String memberId;
  private String headPicSmall;

  public String getHeadPicBig() {
    return headPicBig;
  }

  public String getName() {
    return name;
  }

  public String getGender() {
    return gender;
  }

  public String getMemberId() {
    return memberId;
  }

  public int getType() {
    return type;
  }

  public String getHeadPicSmall() {
    return headPicSmall;
  }

  public void setHeadPicBig(String headPicBig) {
    this.headPicBig = headPicBig;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setHeadPicSmall(String headPicSmall) {
    this.headPicSmall = headPicSmall;
  }
}
