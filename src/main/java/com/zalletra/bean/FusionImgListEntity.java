/*
 * Describes one image attached to a timeline item: its own id, the item's timelineId, a position
 * orderNo, and full and small URLs. It implements Serializable and holds only String and int
 * fields, so an instance can go through Java serialization as it is. Ints default to 0 and the
 * URLs to null until set.
 */
package com.zalletra.bean;

import java.io.Serializable;

public class FusionImgListEntity implements Serializable {

    private String createDate;
    /**
     * Only stored; this class does no sorting, so any ordering by orderNo is up to the caller.
     */
    private int orderNo;
    private int timelineId;
    private int timelineImgId;
    private String timelineImgUrl;
    private String timelineImgUrlSmall;

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setTimelineId(int timelineId) {
        this.timelineId = timelineId;
    }

    public void setTimelineImgId(int timelineImgId) {
        this.timelineImgId = timelineImgId;
    }

    public void setTimelineImgUrl(String timelineImgUrl) {
        this.timelineImgUrl = timelineImgUrl;
    }

    public void setTimelineImgUrlSmall(String timelineImgUrlSmall) {
        this.timelineImgUrlSmall = timelineImgUrlSmall;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public int getTimelineId() {
        return timelineId;
    }

    public int getTimelineImgId() {
        return timelineImgId;
    }

    public String getTimelineImgUrl() {
        return timelineImgUrl;
    }

    public String getTimelineImgUrlSmall() {
        return timelineImgUrlSmall;
    }
}
