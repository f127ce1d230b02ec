/*
 * Holds a schedule response: an int return code, a message and a list of DataEntity days, each
 * giving a date and week label plus separate morning, afternoon and night lists of strings.
 * Setters and getters only store and return these values.
 */
package com.zalletra.bean;

import java.util.List;

public class MyScheduleBean {

  /**
   * Being an int, returnCode reads 0 when never set, so a real 0 cannot be told apart from a code
   * that was never filled.
   */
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

    private String date;
    private String week;
    private List<String> afternoon;
    private List<String> night;
    /**
     * The three period lists are independent, and any one of them can be null or empty while the
     * others hold entries, so check each before iterating.
     */
    private List<String> morning;

    public void setDate(String date) {
      this.date = date;
    }

    public void setWeek(String week) {
      this.week = week;
    }

    public void setAfternoon(List<String> afternoon) {
      this.afternoon = afternoon;
    }

    public void setNight(List<String> night) {
      this.night = night;
    }

    public void setMorning(List<String> morning) {
      this.morning = morning;
    }

    public String getDate() {
      return date;
    }

    public String getWeek() {
      return week;
    }

    public List<String> getAfternoon() {
      return afternoon;
    }

    public List<String> getNight() {
      return night;
    }

    public List<String> getMorning() {
      return morning;
    }
  }
}
