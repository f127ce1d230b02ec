/*
 * Holds one group application or invitation notice: sender, time, group, reason and status. It has
 * setters only, so this class writes values but offers no way to read them.
 */
package com.easemob.hx.domain;

/**
 * 群组的申请与邀请通知
 */
public class InviteMessage {
	private String from;
	private long time;
	private String groupId;
	private String groupName;
	private String reason;
	private InviteMesageStatus status;

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	/**
	 * Only BEAPPLYED exists.
	 */
	public enum InviteMesageStatus {
		/** 对方申请加入群组 */
		BEAPPLYED
	}
}
