/*
 * Describes one course chapter, with its ids, dates, video id, picture and several lists of text
 * lines, and can build itself from a JSON string through objectFromData. Gson maps JSON keys onto
 * field names, so the field names, not the getters or setters, decide which keys are read, and
 * renaming a field silently stops its key from being filled.
 */
package com.zalletra.bean;

import com.google.gson.Gson;

import java.util.List;

public class MyCourseWanChengBean {

  private int chaptersid;
  private int courseid;
  private int state;
  private String title;
  private String chapterPicture;
  private String enddate;
  private int jobNum;
  private String introduction;
  private String vid;
  private String startdate;
  private List<String> jobClaim;
  private List<String> moocJobContent;
  private List<String> readplan;
  private List<String> talkContent;

  public List<String> getReadContent() {
    return readContent;
  }

  public void setReadContent(List<String> readContent) {
    this.readContent = readContent;
  }

  /**
   * Declared after its accessors; Gson still fills it from the readContent key, since a field's
   * place in the class does not matter.
   */
  private List<String> readContent;

  public String getChapterPicture() {
    return chapterPicture;
  }

  public void setChapterPicture(String chapterPicture) {
    this.chapterPicture = chapterPicture;
  }

  /**
   * Creates a new Gson on each call and parses str into a new instance. Keys with no matching
   * field are ignored and fields with no key keep their defaults, so {"chaptersid":7,"title":"A"}
   * gives chaptersid 7 and title "A" with courseid 0 and jobClaim null; malformed JSON or a value
   * of the wrong type makes Gson throw JsonSyntaxException.
   */
  public static MyCourseWanChengBean objectFromData(String str) {

    return new Gson().fromJson(str, MyCourseWanChengBean.class);
  }

  public void setChaptersid(int chaptersid) {
    this.chaptersid = chaptersid;
  }

  /**
   * The parameter name differs from the field, but only the field name courseid matters to Gson,
   * which sets fields directly and never calls this setter.
   */
  public void setCourseid(int coursId) {
    this.courseid = coursId;
  }


  public void setEnddate(String enddate) {
    this.enddate = enddate;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public void setJobNum(int jobNum) {
    this.jobNum = jobNum;
  }

  public void setStartdate(String startdate) {
    this.startdate = startdate;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setVid(String vid) {
    this.vid = vid;
  }

  public void setJobClaim(List<String> jobClaim) {
    this.jobClaim = jobClaim;
  }

  public void setMoocJobContent(List<String> moocJobContent) {
    this.moocJobContent = moocJobContent;
  }

  public void setReadplan(List<String> readplan) {
    this.readplan = readplan;
  }

  public void setTalkContent(List<String> talkContent) {
    this.talkContent = talkContent;
  }

  public int getChaptersid() {
    return chaptersid;
  }

  public int getCourseid() {
    return courseid;
  }

  public String getEnddate() {
    return enddate;
  }

  public String getIntroduction() {
    return introduction;
  }

  public int getJobNum() {
    return jobNum;
  }

  public String getStartdate() {
    return startdate;
  }

  public int getState() {
    return state;
  }

  public String getTitle() {
    return title;
  }

  public String getVid() {
    return vid;
  }

  public List<String> getJobClaim() {
    return jobClaim;
  }

  public List<String> getMoocJobContent() {
    return moocJobContent;
  }

  public List<String> getReadplan() {
    return readplan;
  }

  public List<String> getTalkContent() {
    return talkContent;
  }
}
