/*
 * Saves and looks up course feedback rows keyed by member and product in the coursefeedback table
 * that CourseFeedDbHelper creates. Each method is synchronized on this instance, opens a database
 * through the helper and closes it before returning. Saving always inserts, so repeated saves for
 * one pair leave several rows.
 */
package com.zalletra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalletra.bean.CourseFeedStateB;

public class CourseFeedDb {
    CourseFeedDbHelper helper = null;

    public static final String COURSE_TABLE_NAME = "coursefeedback";
    public static final String COURSE_MEMBERID = "memberId";
    public static final String COURSE_PRODUCTID = "productId";
    public static final String COURSE_TYPE = "type";
    public static final String COURSE_ISOPEN = "isOpen";

	public CourseFeedDb(Context cxt) {
		helper = new CourseFeedDbHelper(cxt);
	}

	/**
	 * The techer argument is stored in the type column, and no existing row is updated.
	 */
	public synchronized void saveCourseFeedState(String memberId, String productId, String techer,String isOpen) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COURSE_MEMBERID, memberId);
		values.put(COURSE_PRODUCTID, productId);
		values.put(COURSE_TYPE, techer);
		values.put(COURSE_ISOPEN, isOpen);


		db.insert(COURSE_TABLE_NAME, null, values);
		db.close();

	}

	public synchronized CourseFeedStateB getCourseFeedState(String memberId, String productId) {
		CourseFeedStateB bean = new CourseFeedStateB();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from coursefeedback where memberId = ? and productId = ?", new String[] { memberId, productId });
		// Only the first matching row is read; when nothing matches, the method returns null
		// rather than an empty bean.
		if (cursor != null && cursor.moveToNext()) {
			
			bean.setIsOpen(cursor.getString(cursor.getColumnIndex(COURSE_ISOPEN)));
			bean.setMemberId(cursor.getString(cursor.getColumnIndex(COURSE_MEMBERID)));
			bean.setProductId(cursor.getString(cursor.getColumnIndex(COURSE_PRODUCTID)));
			bean.setType(cursor.getString(cursor.getColumnIndex(COURSE_TYPE)));

		} else {

			bean = null;
		}
		if (cursor != null) {
			cursor.close();
		}
		// The cursor is closed before the database.
		db.close();
		return bean;

	}





}
