/*
 * Opens test.db at version 1. On first creation it builds the groups table with groupId, hxId,
 * nickName and icon as TEXT columns, the names GroupDao uses. onUpgrade is empty, so raising
 * VERSION alters no table.
 */
package com.zalletra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyHxGroupDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "test.db";// 数据库名字
	private static final int VERSION = 1; // 数据库版本
	// 创建表:groups 字段:groupId/hxId/nickName/icon
	private static final String GROUP_TABLE_CREATE = "CREATE TABLE "
			+ "groups" + " ("
			+ "groupId" + " TEXT, "
			+ "hxId" + " TEXT, "
			+ "nickName" + " TEXT, "
			+ "icon" + " TEXT);";

	/**
	 * A null cursor factory makes SQLite use its default cursors.
	 */
	public MyHxGroupDbHelper(Context cxt) {
		this(cxt, DB_NAME, null, VERSION);
	}

	public MyHxGroupDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(GROUP_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
