/*
 * Holds a profile summary of nickname, class count and head picture plus three lists of records
 * for remarks, students and speeches, all stored and returned unchanged by plain accessors.
 */
package com.zalletra.bean;

import java.util.List;

public class MyenergyValue_meiBean {
  private String nickName;
  /**
   * classCount is a String, unlike the int counts in MyenergBean, so it needs parsing, for example
   * with Integer.parseInt, before any arithmetic; parseInt throws NumberFormatException on null or
   * non-numeric text.
   */
  private String classCount;
  private String headPic;
  private List<RemarkNumListEntity> remarkNumList;
  private List<StudentNumListEntity> studentNumList;
  private List<SpeechesNumListEntity> speechesNumList;

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public void setClassCount(String classCount) {
    this.classCount = classCount;
  }

  public void setHeadPic(String headPic) {
    this.headPic = headPic;
  }

  public void setRemarkNumList(List<RemarkNumListEntity> remarkNumList) {
    this.remarkNumList = remarkNumList;
  }

  public void setStudentNumList(List<StudentNumListEntity> studentNumList) {
    this.studentNumList = studentNumList;
  }

  public void setSpeechesNumList(List<SpeechesNumListEntity> speechesNumList) {
    this.speechesNumList = speechesNumList;
  }

  public String getNickName() {
    return nickName;
  }

  public String getClassCount() {
    return classCount;
  }

  public String getHeadPic() {
    return headPic;
  }

  public List<RemarkNumListEntity> getRemarkNumList() {
    return remarkNumList;
  }

  public List<StudentNumListEntity> getStudentNumList() {
    return studentNumList;
  }

  public List<SpeechesNumListEntity> getSpeechesNumList() {
    return speechesNumList;
  }

}
