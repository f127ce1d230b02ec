/*
 * Wraps a response made of a code, a message and one nested PayloadEntity, each kept in a plain
 * field behind a getter and setter. PayloadEntity is static, so it can be created without an outer
 * instance, and getPayload returns null until a payload is set.
 */
package com.zalletra.bean;

public class MyHxStateBean {

  private PayloadEntity payload;
  /**
   * code is a String, so compare it with equals against the expected text; unlike MyScheduleBean's
   * int returnCode it reads null, not 0, when never set.
   */
  private String code;
  private String msg;

  public void setPayload(PayloadEntity payload) {
    this.payload = payload;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public PayloadEntity getPayload() {
    return payload;
  }

  public String getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public static class PayloadEntity {

    private String hxState;
    private String rongToken;

    private String adurl;
    private String adlink;

    public void setHxState(String hxState) {
      this.hxState = hxState;
    }

    public void setRongToken(String rongToken) {
      this.rongToken = rongToken;
    }

    public void setAdurl(String adurl) {
      this.adurl = adurl;
    }

    public void setAdlink(String adlink) {
      this.adlink = adlink;
    }

    public String getHxState() {
      return hxState;
    }

    public String getRongToken() {
      return rongToken;
    }

    public String getAdurl() {
      return adurl;
    }

    public String getAdlink() {
      return adlink;
    }
  }
}
