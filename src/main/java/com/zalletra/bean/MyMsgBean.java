/*
 * Wraps the system message list. Each entry holds a title, content and send time.
 */
package com.zalletra.bean;

import java.util.List;

/**
 * 系统消息列表。
 */
public class MyMsgBean {
	private List<MsgListEntity> msgList;

	public List<MsgListEntity> getMsgList() {
		return msgList;
	}

	/** 一条消息：sendDate 为 "yyyy-MM-dd HH:mm:ss"，前 10 位是日期 */
	public static class MsgListEntity {
		private String title;
		private String content;
		/**
		 * The 10-character prefix is yyyy-MM-dd, the same split StudentMsgAdapter uses for its
		 * date column.
		 */
		private String sendDate;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getSendDate() {
			return sendDate;
		}
	}
}
