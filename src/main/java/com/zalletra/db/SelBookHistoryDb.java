/*
 * Keeps a search keyword history per member in the selbookhistory table created by
 * SelBookHistoryDbHelper. Every method is synchronized on this instance and gets its database from
 * the helper. Inserts never check for an existing keyword. getOneSelKeysearch tells whether a
 * member and keyword pair is already stored, getAllCollect lists a member's keywords in reverse
 * read order, and the delete methods clear one member or every row.
 */
package com.zalletra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalletra.bean.SelBHBean;

import java.util.ArrayList;
import java.util.List;

public class SelBookHistoryDb {
    SelBookHistoryDbHelper helper = null;

    public static final String COURSE_TABLE_NAME = "selbookhistory";
    public static final String COURSE_MEMBERID = "memberId";
    public static final String COURSE_KEYSERCH = "keysearch";
    

	public SelBookHistoryDb(Context cxt) {
		helper = new SelBookHistoryDbHelper(cxt);
	}

	/**
	 * Appends one row, so saving the same keyword twice stores it twice.
	 */
	public synchronized void saveCourseFeedState(String memberId, String keysearch) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COURSE_MEMBERID, memberId);
		values.put(COURSE_KEYSERCH, keysearch);


		db.insert(COURSE_TABLE_NAME, null, values);
		db.close();

	}

	/**
	 * Returns the first row for the member, or null when the member has none.
	 */
	public synchronized SelBHBean getCourseFeedState(String memberId) {
		SelBHBean bean = new SelBHBean();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from selbookhistory where memberId = ?", new String[] { memberId });
		if (cursor != null && cursor.moveToNext()) {
			
			bean.setMemberId(cursor.getString(cursor.getColumnIndex(COURSE_MEMBERID)));
			bean.setKeysearch(cursor.getString(cursor.getColumnIndex(COURSE_KEYSERCH)));
			db.close();

		} else {

			bean = null;
		}
		return bean;

	}
	public synchronized List<SelBHBean> getAllCollect(String memberId) {

		List<SelBHBean> list = new ArrayList<SelBHBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from selbookhistory where memberId = ?", new String[] { memberId });
		SelBHBean dInfo;
		// 新记录放在最前面
		while (cursor.moveToNext()) {
			dInfo = new SelBHBean();
			dInfo.setMemberId(cursor.getString(cursor.getColumnIndex(COURSE_MEMBERID)));
			dInfo.setKeysearch(cursor.getString(cursor.getColumnIndex(COURSE_KEYSERCH)));
			// Inserting at index 0 reverses the cursor order, so rows read as A, B, C are returned
			// as C, B, A.
			list.add(0, dInfo);
			dInfo = null;
		}
		db.close();
		return list;
	}
	/**
	 * Returns null when this member has no row with exactly this keyword.
	 */
	public synchronized SelBHBean getOneSelKeysearch(String memberId,String keysearch){
		SQLiteDatabase db = helper.getReadableDatabase();
		SelBHBean dInfo = null;
		Cursor cursor = db.rawQuery(
				"select * from selbookhistory where memberId = ? and keysearch = ?", new String[] { memberId,keysearch });
		if (cursor!=null&&cursor.moveToNext()) {
			dInfo = new SelBHBean();
			dInfo.setMemberId(cursor.getString(cursor.getColumnIndex(COURSE_MEMBERID)));
			dInfo.setKeysearch(cursor.getString(cursor.getColumnIndex(COURSE_KEYSERCH)));
			db.close();
		}
		
		return dInfo;
	}
	/**
	 * 根据id删除数据
	 *
	 * @param memberId
	 * @return 是否删除了记录
	 */
	public synchronized boolean deleteOneMember(String memberId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = db.delete("selbookhistory", "memberId = ?",
				new String[] { memberId });
		db.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 删除所有搜索历史数据
	 *
	 */
	public synchronized void deleteAll(){

		SQLiteDatabase db = helper.getWritableDatabase();
		// With no WHERE clause this empties the table for every member, and unlike delete it
		// reports no count.
		db.execSQL("delete from selbookhistory");
		db.close();
		
	}

}
