/*
 * Data access for SocketId_table on an SQLiteDatabase the caller supplies: create and drop the
 * table, insert, delete all rows or one user's rows, list rows, look up by _id and count. onCreate
 * has to run before the others because none of them creates the table. Each row maps column by
 * column to a SocketId.
 */
package com.lorverio.posonline.baidu.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorverio.posonline.baidu.list.SocketId;

import java.util.ArrayList;
import java.util.List;

public class sqlSocket {

	public SQLiteDatabase db = null;

	Context context = null;

	public sqlSocket(SQLiteDatabase db) {
		this.db = db;
	}

	public void onDelete() {
		String sql = "delete from SocketId_table;";
		db.execSQL(sql);
	}

	public void onDeleteByUserId(String userid) {
		// An empty user id deletes nothing.
		if (!"".equals(userid)) {
			String sql = "delete from SocketId_table where userid=?;";
			db.execSQL(sql, new Object[] { userid });
		}
	}

	public void deletetable() {
		// Without IF EXISTS this throws an SQLException when the table is absent.
		String sql = "DROP TABLE SocketId_table;";
		db.execSQL(sql);
	}

	public void onCreate() {
		// _id is unique, so a second row with the same _id cannot be inserted.
		String sql = "create table IF NOT EXISTS SocketId_table "
				+ " (_id varchar(20) unique not null,"
				+ "userid varchar(20) not null," + "title varchar(100) not null,"
				+ "content varchar(255) not null, "
				+ "time varchar(100) not null, type varchar(20) " + " not null)";

		db.execSQL(sql);
	}

	public long insertSocketTable(SocketId socketId) {
		Log.e("time--", socketId.getTime());
		ContentValues cv = new ContentValues();

		cv.put("userid", socketId.getUserid());
		cv.put("_id", socketId.get_id());
		cv.put("title", socketId.getTitle());
		cv.put("content", socketId.getContent());
		cv.put("type", socketId.getType());
		cv.put("time", socketId.getTime());

		Log.e("cv", cv.toString());

		// insert returns the new row id, or -1 on failure such as a duplicate _id.
		long row = db.insert("SocketId_table", null, cv);

		return row;
	}

	public List<SocketId> selectSocketTable() {
		List<SocketId> data = new ArrayList<SocketId>();
		// userid is text, so descending order compares strings: "9" comes before "10".
		Cursor cursor = db.query("SocketId_table", null, null, null, null, null,
				"userid DESC");
		// On an empty cursor isAfterLast is already true, so the loop is skipped and an empty list
		// is returned.
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			SocketId socketId = new SocketId();

			socketId.set_id(cursor.getString(cursor.getColumnIndex("_id")));
			socketId.setUserid(cursor.getString(cursor
					.getColumnIndex("userid")));
			socketId.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			socketId.setContent(cursor.getString(cursor
					.getColumnIndex("content")));
			socketId.setType(cursor.getString(cursor.getColumnIndex("type")));
			socketId.setTime(cursor.getString(cursor.getColumnIndex("time")));
			data.add(socketId);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	public List<SocketId> selectSocketTableByUserId(String userid) {
		List<SocketId> data = new ArrayList<SocketId>();
		// 参数为null时不绑定，占位符按NULL处理，不匹配任何记录
		Cursor cursor = db.query("SocketId_table", null, "userid=?",
				userid == null ? null : new String[] { userid }, null, null, "userid DESC");
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			SocketId socketId = new SocketId();

			socketId.set_id(cursor.getString(cursor.getColumnIndex("_id")));
			socketId.setUserid(cursor.getString(cursor
					.getColumnIndex("userid")));
			socketId.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			socketId.setContent(cursor.getString(cursor
					.getColumnIndex("content")));
			socketId.setType(cursor.getString(cursor.getColumnIndex("type")));
			socketId.setTime(cursor.getString(cursor.getColumnIndex("time")));
			data.add(socketId);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	public SocketId selectSocketById(String Id) {

		String sql = "select * from SocketId_table  where _id =?";
		// As with the user id query, a null Id binds nothing and matches no row.
		Cursor cursor = db.rawQuery(sql, Id == null ? null : new String[] { Id });
		// Never null: when no row matches, an empty SocketId is returned, and only _id and userid
		// are ever filled.
		SocketId socketId = new SocketId();

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			socketId.set_id(cursor.getString(cursor.getColumnIndex("_id")));
			socketId.setUserid(cursor.getString(cursor
					.getColumnIndex("userid")));
		}
		cursor.close();
		return socketId;
	}
	
	public int selectSocketNum() {

		String sql = "select count(*) as num from SocketId_table";
		Cursor cursor = db.rawQuery(sql, null);
		// count(*) always yields one row; the string default only covers a missing cursor.
		String num="0";
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			num = cursor.getString(cursor.getColumnIndex("num"));
		}
		cursor.close();
		return Integer.parseInt(num);
	}
	

	public boolean checkSocketIdExist(String socketId) {
		boolean result = false;
		Cursor cursor = null;
		try {

			// Any exception here, such as a missing table, is swallowed and the result stays
			// false.
			cursor = db.rawQuery("SELECT * FROM SocketId_table where _id = ?",
					new String[] { socketId });

			if (cursor != null && cursor.getCount() >= 1) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
		} finally {
			// Closed in finally so the cursor is released even when the query throws.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

}
