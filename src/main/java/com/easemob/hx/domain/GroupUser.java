/*
 * Plain data holder for one group member: the group it belongs to, the member's chat account ID,
 * display nickname and icon, each with a getter and setter.
 */
package com.easemob.hx.domain;

/**
 * 群成员（groups 表的一行）
 */
public class GroupUser {
	private String groupId;
	private String hxId;
	private String nickName;
	private String icon;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getHxId() {
		return hxId;
	}

	public void setHxId(String hxId) {
		this.hxId = hxId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
