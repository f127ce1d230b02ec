/*
 * Serializable item with an int icon, a text count and name, and an untyped data list.
 */
package com.zalletra.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalInfo implements Serializable {
	public int itemIcon;
	public String itemNum; // 数量
	public String itemName; // 功能名称
	public List itemData; // 数据
}
