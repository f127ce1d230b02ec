/*
 * Holds one page of server-side group chat history as data with getters only. The page carries its
 * status code and paging numbers, and each HstyEMMessage entry carries the fields needed to show a
 * text, image or voice message with its sender's nickname and time.
 */
package com.easemob.hx.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器保存的群聊天记录的一页（queryChatHistoryByGroupId.do）：code 为 "0" 时成功，
 * list 按时间先后排列；pageSize 为本页页码，等于 pageCount 时已是最早的一页。
 */
public class CheckHositiryMsgBean {
	private String code;
	private List<HstyEMMessage> list;
	private int pageSize;
	private int pageCount;

	public String getCode() {
		return code;
	}

	public List<HstyEMMessage> getList() {
		return list;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	/**
	 * 一条历史消息：type 为 "txt"（content 是文字）、"img"（content 是图片地址）或
	 * "audio"（content 是语音地址，length 是秒数）；from 是发送者的环信账号。
	 */
	public static class HstyEMMessage implements Serializable {
		private String type;
		private String content;
		private int length;
		private long time;
		private String from;
		private String nickName;

		public String getType() {
			return type;
		}

		public String getContent() {
			return content;
		}

		public int getLength() {
			return length;
		}

		public long getTime() {
			return time;
		}

		public String getFrom() {
			return from;
		}

		public String getNickName() {
			return nickName;
		}
	}
}
