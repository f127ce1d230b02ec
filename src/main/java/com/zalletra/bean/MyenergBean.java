/*
 * Holds one member's profile figures: nickname, class name, head picture, power level and value,
 * job counts, and two lists of records for reading word counts and speeches. Setters store values
 * and getters return them; no figure is derived from another, so powerLevel is not computed from
 * powerValue and jobSubCount is never checked against jobCount.
 */
package com.zalletra.bean;

import java.util.List;

public class MyenergBean {

  private String nickName;
  /**
   * The int fields read 0 when unset, so 0 cannot be told apart from a value never filled.
   */
  private int powerLevel;
  private String className;
  private String headPic;
  private int jobSubCount;
  private int jobCount;
  private int powerValue;
  /**
   * The element types have no import, so they resolve to types in this package;
   * SpeechesNumListEntityBean is a different type from the SpeechesNumListEntity used by
   * MyenergyValue_meiBean, so their lists are not interchangeable.
   */
  private List<ReadWordNumListEntity> readWordNumList;
  private List<SpeechesNumListEntityBean> speechesNumList;

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public void setPowerLevel(int powerLevel) {
    this.powerLevel = powerLevel;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setHeadPic(String headPic) {
    this.headPic = headPic;
  }

  public void setJobSubCount(int jobSubCount) {
    this.jobSubCount = jobSubCount;
  }

  public void setJobCount(int jobCount) {
    this.jobCount = jobCount;
  }

  public void setPowerValue(int powerValue) {
    this.powerValue = powerValue;
  }

  public void setReadWordNumList(List<ReadWordNumListEntity> readWordNumList) {
    this.readWordNumList = readWordNumList;
  }

  public void setSpeechesNumList(List<SpeechesNumListEntityBean> speechesNumList) {
    this.speechesNumList = speechesNumList;
  }

  public String getNickName() {
    return nickName;
  }

  public int getPowerLevel() {
    return powerLevel;
  }

  public String getClassName() {
    return className;
  }

  public String getHeadPic() {
    return headPic;
  }

  public int getJobSubCount() {
    return jobSubCount;
  }

  public int getJobCount() {
    return jobCount;
  }

  public int getPowerValue() {
    return powerValue;
  }

  public List<ReadWordNumListEntity> getReadWordNumList() {
    return readWordNumList;
  }

  public List<SpeechesNumListEntityBean> getSpeechesNumList() {
    return speechesNumList;
  }
}
