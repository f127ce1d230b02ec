/*
 * Wraps a list of SpeechesNumListEntity items; the getter returns the stored list itself, not a
 * copy.
 */
package com.zalletra.bean;

import java.util.List;

public class SpeechesNumListBean {
	private List<SpeechesNumListEntity> speechesNumList;

	public void setSpeechesNumList(List<SpeechesNumListEntity> speechesNumList) {
		this.speechesNumList = speechesNumList;
	}

	public List<SpeechesNumListEntity> getSpeechesNumList() {
		return speechesNumList;
	}
}
