/*
 * One tag type with an int ID, a name and a star level. Field and accessor names keep the mixed
 * casing of the sample keys, such as TAG_TYPENAME and tag_starlevel.
 */
package com.zalletra.bean;

public class TagTypesEntity {
	/**
	 * ID : 22
	 * TAG_TYPENAME : 红色
	 * tag_starlevel : 1
	 */

	private int ID;
	private String TAG_TYPENAME;
	private int tag_starlevel;

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setTAG_TYPENAME(String TAG_TYPENAME) {
		this.TAG_TYPENAME = TAG_TYPENAME;
	}

	public void setTag_starlevel(int tag_starlevel) {
		this.tag_starlevel = tag_starlevel;
	}

	public int getID() {
		return ID;
	}

	public String getTAG_TYPENAME() {
		return TAG_TYPENAME;
	}

	public int getTag_starlevel() {
		return tag_starlevel;
	}
}
