/*
 * Singleton holding one list of picture paths; storePicPath adds a path only when it is absent,
 * keeping insertion order, and the getter returns the live list itself.
 */
package com.zalletra.controller;

import java.util.ArrayList;

public class PicControllerToW {

	private static PicControllerToW mInstance = new PicControllerToW();;

	private ArrayList<String> depict = new ArrayList<String>();

	public static PicControllerToW getInstance() {
		return mInstance;
	}

	public void storePicPath(String path) {
		if (!depict.contains(path))

			depict.add(path);

	}
	public ArrayList<String> getStoredPicList() {
		return depict;
	}
	public void clearStoredPicList() {

		depict.clear();
	}
}
