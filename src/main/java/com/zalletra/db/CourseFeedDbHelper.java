/*
 * Opens coursefeedback.db at version 1. When the file is first created, it builds the
 * coursefeedback table with memberId, productId, type and isOpen as TEXT columns, the names
 * CourseFeedDb reads and writes.
 */
package com.zalletra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CourseFeedDbHelper extends SQLiteOpenHelper{
    private static final String DB_NAME = "coursefeedback.db";
    private static final int VERSION = 1; 
    // 创建表:coursefeedback
    // 字段:memberId/productId/type/isOpen
    private static final String COURSE_TABLE_CREATE = "CREATE TABLE "
            + "coursefeedback" + " ("
        	
        	+ "memberId" + " TEXT, "
        	+ "productId" + " TEXT, "
        	+ "type" + " TEXT, "
        	+ "isOpen" + " TEXT);";
    
    public CourseFeedDbHelper(Context cxt) {
        this(cxt, DB_NAME, null, VERSION);
    }

    public CourseFeedDbHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(COURSE_TABLE_CREATE);
    }

    /**
     * Left empty, so raising VERSION changes the stored version but alters no table; schema
     * changes would need code here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
