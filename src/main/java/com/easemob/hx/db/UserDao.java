/*
 * Stores the contact list in a local SQLite table keyed by username, with the nickname beside it.
 * The anonymous helper creates the table on first open and does nothing on upgrade.
 * saveContactList replaces the whole table contents and is synchronized, so two saves cannot
 * interleave their delete and inserts.
 */
package com.easemob.hx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.hx.domain.User;

import java.util.List;

/**
 * 联系人表：保存好友列表
 */
public class UserDao {
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";

	private final SQLiteOpenHelper helper;

	public UserDao(Context context) {
		helper = new SQLiteOpenHelper(context, "hx_contacts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_NICK + " TEXT, " + COLUMN_NAME_ID
						+ " TEXT PRIMARY KEY);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 保存好友list，先清除已有的记录 */
	public synchronized void saveContactList(List<User> contactList) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
		for (User user : contactList) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_ID, user.getUsername());
			values.put(COLUMN_NAME_NICK, user.getNick());
			// replace rather than insert, so a username repeated in the list keeps its last
			// nickname instead of failing on the primary key.
			db.replace(TABLE_NAME, null, values);
		}
		db.close();
	}
}
