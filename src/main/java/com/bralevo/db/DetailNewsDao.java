/*
 * Stores and reads name, phone and id rows in the phones table that MyDBOpenHelper creates. Each
 * method opens the database, runs one statement or query, and closes it before returning. The
 * shared db field therefore only holds a live handle during a call.
 */
package com.bralevo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralevo.data.bean.CustomPerosn;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情的DAO
 */
public class DetailNewsDao {

	private MyDBOpenHelper helper;
	private SQLiteDatabase db;

	public DetailNewsDao(Context context) {
		super();
		// 获取数据库帮助类的实例
		helper = new MyDBOpenHelper(context);
	}
	/**
	 * 插入数据的方法
	 */
	public void insertDetsilNews(CustomPerosn person) {
		db = helper.getWritableDatabase();
        // _id is the primary key, so inserting an id that is already present makes execSQL throw a
        // constraint exception.
        db.execSQL("insert into phones(_name,_phone,_id)values(?,?,?)", new String[]{person.getName(),person.getPhone(),person.get_id()});
        db.close();
	}
	/**
	 * 按号码删除
	 */
	public void del(String phone){
		db = helper.getReadableDatabase();
		// Removes every row with this phone, so duplicate numbers go together; an unknown number
		// deletes nothing.
		db.execSQL("delete from phones where _phone = ?", new String[] { phone });
		db.close();
		findSelected();
	}
	
	/**
	 * Returns one object per row with all three columns copied; an empty table gives an empty
	 * list, not null.
	 */
	public List<CustomPerosn> findSelected() {
		db = helper.getReadableDatabase();
		  Cursor c = db.rawQuery("select * from phones", null);
		  List<CustomPerosn> list = new ArrayList<CustomPerosn>();
		  CustomPerosn person = null;
		  while (c.moveToNext()) {
			  person = new CustomPerosn();
			  person.setPhone(c.getString(c.getColumnIndex("_phone")));
			  person.setName(c.getString(c.getColumnIndex("_name")));
			  person.set_id(c.getString(c.getColumnIndex("_id")));
				list.add(person);
			}
		  c.close();
		  db.close();
		  return list;
	}
	

}
