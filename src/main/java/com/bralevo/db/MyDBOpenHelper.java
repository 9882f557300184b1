/*
 * Defines the SQLite file and the single phones table used by DetailNewsDao. The table is created
 * on first open. Any rise in VERSION drops and recreates it, discarding all stored rows.
 */
package com.bralevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 号码表的数据库帮助类
 */

public class MyDBOpenHelper extends SQLiteOpenHelper {
	/** 数据库名字 */
	private static final String DBNAME = "phoness.db";
	/** 版本号 */
	private static final int VERSION = 3;
	/** 表的名称 */
	private static final String TBL_DETAILNEWS = "phones";
	/** 名字 */
	private static final String TBL_DETAILNEWS_COLUMN_NAME = "_name";
	/** 电话 */
	private static final String TBL_DETAILNEWS_COLUMN_PHONE = "_phone";
	/** docid */
	private static final String TBL_DETAILNEWS_COLUMN_DOCID = "_id";

	public MyDBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("create table if not exists ");
		sb.append(TBL_DETAILNEWS + "(");
		// _id is a text primary key, so ids are unique strings and duplicates are rejected on
		// insert.
		sb.append(TBL_DETAILNEWS_COLUMN_DOCID + " varchar(100) primary key ,");
		sb.append(TBL_DETAILNEWS_COLUMN_NAME + " varchar(100) ,");
		sb.append(TBL_DETAILNEWS_COLUMN_PHONE + " varchar(100) )");
		db.execSQL(sb.toString());
		
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//修改表结构后,执行sql语句时，要变更Version
		db.execSQL("drop table if exists " + TBL_DETAILNEWS);
		// Rebuilding through onCreate keeps one schema definition; "create if not exists" is
		// harmless here because the table was just dropped.
		onCreate(db);
	}

}
