/*
 * Holds the total page count for a paged course list. The field is public and can also be read
 * through its getter.
 */
package com.zalletra.bean;

/**
 * 课程列表的分页信息（只在客户端使用）：pageCount 是服务器给出的总页数。
 */
public class AllBookListInfo {
	public int pageCount;

	public int getPageCount() {
		return pageCount;
	}
}
