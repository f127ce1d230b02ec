/*
 * Holds a group-list response three levels deep: a String return code and message, a DataEntity
 * with a class share url, and inside it a list of GroupListEntity rows, one per group. Both nested
 * types are static, so each can be built on its own. Reading one group means chaining
 * getData().getGroupList().get(i), and every link in that chain is null until set.
 */
package com.zalletra.bean;

import java.util.List;

public class MygroupBean {

  private String returnCode;
  private String returnMsg;
  private DataEntity data;

  public void setReturnCode(String returnCode) {
    this.returnCode = returnCode;
  }

  public void setReturnMsg(String returnMsg) {
    this.returnMsg = returnMsg;
  }

  public void setData(DataEntity data) {
    this.data = data;
  }

  public String getReturnCode() {
    return returnCode;
  }

  public String getReturnMsg() {
    return returnMsg;
  }

  public DataEntity getData() {
    return data;
  }

  public static class DataEntity {

    /**
     * classShareUrl belongs to the whole response, while each GroupListEntity carries its own
     * shareUrl; the two are separate values and neither fills the other.
     */
    private String classShareUrl;
    private List<GroupListEntity> groupList;

    public void setClassShareUrl(String classShareUrl) {
      this.classShareUrl = classShareUrl;
    }

    public void setGroupList(List<GroupListEntity> groupList) {
      this.groupList = groupList;
    }

    public String getClassShareUrl() {
      return classShareUrl;
    }

    public List<GroupListEntity> getGroupList() {
      return groupList;
    }

    public static class GroupListEntity {

      private String groupId;
      private String groupIcon;
      /**
       * classId is an int that defaults to 0, while groupId is a String that defaults to null.
       */
      private int classId;
      /**
       * moocState and isCanJoin are Strings, not booleans, so test them with equals against the
       * expected text rather than treating them as flags.
       */
      private String moocState;
      private String isCanJoin;
      private String shareUrl;
      private String className;

      public void setGroupId(String groupId) {
        this.groupId = groupId;
      }

      public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
      }

      public void setClassId(int classId) {
        this.classId = classId;
      }

      public void setMoocState(String moocState) {
        this.moocState = moocState;
      }

      public void setIsCanJoin(String isCanJoin) {
        this.isCanJoin = isCanJoin;
      }

      public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
      }

      public void setClassName(String className) {
        this.className = className;
      }

      public String getGroupId() {
        return groupId;
      }

      public String getGroupIcon() {
        return groupIcon;
      }

      public int getClassId() {
        return classId;
      }

      public String getMoocState() {
        return moocState;
      }

      public String getIsCanJoin() {
        return isCanJoin;
      }

      public String getShareUrl() {
        return shareUrl;
      }

      public String getClassName() {
        return className;
      }
    }
  }
}
