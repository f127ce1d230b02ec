/*
 * Holds a response with a String return code, a message and a list of DataEntity items, each
 * giving a cover, title, id and url. Only getCover does any work: the cover is stored as any
 * Object and turned into text when read.
 */
package com.zalletra.bean;

import java.util.List;

public class MyShowActivityBean {

  private String returnCode;
  private String returnMsg;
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

  public static class DataEntity {

    /**
     * Typed Object so setCover accepts a value of any type, while getCover always hands back a
     * String or null.
     */
    private Object cover;
    private String title;
    private String weisceneId;
    private String url;

    public void setCover(Object cover) {
      this.cover = cover;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setWeisceneId(String weisceneId) {
      this.weisceneId = weisceneId;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    /**
     * Returns null when no cover is set, otherwise the object's toString; a cover set to
     * Integer.valueOf(5) reads back as "5", and a String reads back unchanged.
     */
    public String getCover() {
      return cover == null ? null : cover.toString();
    }

    public String getTitle() {
      return title;
    }

    public String getWeisceneId() {
      return weisceneId;
    }

    public String getUrl() {
      return url;
    }
  }
}
