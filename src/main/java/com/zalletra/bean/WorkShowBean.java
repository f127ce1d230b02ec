/*
 * Holds one page of the works showcase: a status code, the total page count and three block lists
 * for the left, right and lower areas.
 */
package com.zalletra.bean;

import java.util.ArrayList;

/**
 * 作品秀一页：code "0" 成功；showLeft 左侧大图，showRight 右侧两块，showList 下面的列表。
 */
public class WorkShowBean {
	private String code;
	/**
	 * A primitive int, so it reads 0 when the reply omits it.
	 */
	private int pageCount;
	/**
	 * Each list may be null when the reply omits it, so check before reading.
	 */
	private ArrayList<WorkShowListBean> showLeft;
	private ArrayList<WorkShowListBean> showRight;
	private ArrayList<WorkShowListBean> showList;

	public String getCode() {
		return code;
	}

	public int getPageCount() {
		return pageCount;
	}

	public ArrayList<WorkShowListBean> getShowLeft() {
		return showLeft;
	}

	public ArrayList<WorkShowListBean> getShowRight() {
		return showRight;
	}

	public ArrayList<WorkShowListBean> getShowList() {
		return showList;
	}
}
