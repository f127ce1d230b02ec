/*
 * Process-wide singleton holding two separate lists of picture paths: storePicPath fills only the
 * first list and skips duplicates, both getters return the live lists themselves, and each clear
 * method empties one list.
 */
package com.zalletra.controller;

import java.util.ArrayList;

public class PicController {

	private static PicController mInstance = new PicController();;

	private ArrayList<String> mPicList = new ArrayList<String>();

	private ArrayList<String> depict = new ArrayList<String>();

	public static PicController getInstance() {
		return mInstance;
	}
	
	public void storePicPath(String path) {
		if (!mPicList.contains(path))
			mPicList.add(path);
	}


	public ArrayList<String> getStoredPicList() {
		return mPicList;
	}

	public ArrayList<String> getStoredPicListl() {
		return depict;
	}
	
	public void clearStoredPicList() {
		mPicList.clear();
	}
	public void clearStoredPicListl() {
		depict.clear();
	}
}
