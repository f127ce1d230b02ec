/*
 * Wraps a list of SpeechesNumListEntityBean items under the speechesNumList name, which
 * SpeechesNumListBean also uses for a different type.
 */
package com.zalletra.bean;

import java.util.List;

public class TaoLunBean {
	private List<SpeechesNumListEntityBean> speechesNumList;

	public void setSpeechesNumList(List<SpeechesNumListEntityBean> speechesNumList) {
		this.speechesNumList = speechesNumList;
	}

	public List<SpeechesNumListEntityBean> getSpeechesNumList() {
		return speechesNumList;
	}
}
