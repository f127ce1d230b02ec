/*
 * Opens selbookhistory.db at version 1. On first creation it builds the selbookhistory table with
 * memberId and keysearch TEXT columns, the names SelBookHistoryDb queries. No key or uniqueness
 * rule is declared, so duplicate rows are allowed.
 */
package com.zalletra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SelBookHistoryDbHelper extends SQLiteOpenHelper{
    private static final String DB_NAME = "selbookhistory.db";
    private static final int VERSION = 1; 
    // 创建表:selbookhistory
    // 字段:memberId/keysearch
    private static final String COURSE_TABLE_CREATE = "CREATE TABLE "
            + "selbookhistory" + " ("
        	
        	+ "memberId" + " TEXT, "
        	+ "keysearch" + " TEXT);";
    
    
    public SelBookHistoryDbHelper(Context cxt) {
        this(cxt, DB_NAME, null, VERSION);
    }

    public SelBookHistoryDbHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(COURSE_TABLE_CREATE);
    }

    /**
     * Empty, so raising VERSION changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
