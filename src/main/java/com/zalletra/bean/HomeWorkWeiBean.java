/*
 * Read-only message holder. It has no setters or constructor arguments, so only reflective parsing
 * or deserialization fills it.
 */
package com.zalletra.bean;

import java.io.Serializable;

/**
 * 学生信箱（messageList.do）列表中的一条，交给 StudentMsgAdapter 显示：标题、内容和发送时间
 * （"yyyy-MM-dd HH:mm:ss"）。
 */
public class HomeWorkWeiBean implements Serializable {
	private String title;
	private String content;
	/**
	 * May be null. StudentMsgAdapter treats null as an empty string.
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
