/*
 * Holds one page of a ranking: pageCount plus a list of RankingListEntity rows, each with school,
 * nickname, member id, comment count and small head picture. Values are stored and returned as
 * given; nothing here sorts the rows or checks pageCount against the list size.
 */
package com.zalletra.bean;

import java.util.List;

public class MyTimeBean {

  private int pageCount;
  private List<RankingListEntity> rankingList;

  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  public void setRankingList(List<RankingListEntity> rankingList) {
    this.rankingList = rankingList;
  }

  public int getPageCount() {
    return pageCount;
  }

  public List<RankingListEntity> getRankingList() {
    return rankingList;
  }

  public static class RankingListEntity {

    private String school;
    private String nickName;
    /**
     * memberId is an int here but a String in ObtainAndrNicknamesBean, so matching members across
     * the two needs a conversion such as String.valueOf(memberId); like commentCount it reads 0
     * when unset.
     */
    private int memberId;
    private int commentCount;
    private String headPicSmall;

    public void setSchool(String school) {
      this.school = school;
    }

    public void setNickName(String nickName) {
      this.nickName = nickName;
    }

    public void setMemberId(int memberId) {
      this.memberId = memberId;
    }

    public void setCommentCount(int commentCount) {
      this.commentCount = commentCount;
    }

    public void setHeadPicSmall(String headPicSmall) {
      this.headPicSmall = headPicSmall;
    }

    public String getSchool() {
      return school;
    }

    public String getNickName() {
      return nickName;
    }

    public int getMemberId() {
      return memberId;
    }

    public int getCommentCount() {
      return commentCount;
    }

    public String getHeadPicSmall() {
      return headPicSmall;
    }
  }
}
