/*
 * Wraps a caller-supplied SQLiteDatabase with create, upgrade, query, insert, update and delete
 * calls on one user_table. onCreate must have run before the other methods touch the table, and
 * onUpgradeUserTable rebuilds the table through it. Rows are matched by _id for deletion, by
 * user_id for lookup and update, and by user_acount for the existence check; lookups that find no
 * row return a User with default fields rather than null.
 */
package com.lorverio.posonline.baidu.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UserSqlOperat {
	public SQLiteDatabase db = null;
	Context context = null;
	/**
	 * CursorAdapter subclasses such as UserAdapter need a column named _id, and the all-column
	 * query in selectUserTable includes it.
	 */
	public static final String FIELD_id = "_id";

	public UserSqlOperat(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 创建表 User_table
	 * */
	public void onCreate() {
		// IF NOT EXISTS leaves an existing table and its rows untouched on repeated calls.
		String sql = "create table IF NOT EXISTS "
				+ "user_table" + "  (" + FIELD_id
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "imeiNo" + " varchar(20), "
				+ "pwd" + " varchar(20), "
				+ "user_acount" + " varchar(20), "
				+ "user_id" + " varchar(20), "
				+ "createDt" + " varchar(20), "
				+ "type" + " INTEGER ," + "status"
				+ " INTEGER)";
		db.execSQL(sql);
	}

	/**
	 * 升级表 User_table
	 * */
	public void onUpgradeUserTable(int oldVersion, int newVersion) {
		// Both version numbers are ignored: every upgrade drops the table with all of its rows and
		// recreates it empty.
		String sql = "DROP TABLE IF EXISTS  "
				+ "user_table";
		db.execSQL(sql);
		onCreate();
	}

	/**
	 * 查询表 User_table
	 * */
	public Cursor selectUserTable() {
		// Returns all rows and columns in no set order; the caller must close the cursor.
		Cursor cursor = db.query("user_table", null,
				null, null, null, null, null);
		return cursor;
	}

	/**
	 * 根据用户Id查询表 User_table
	 * */
	public User selectUserByUserId(String userid) {
		User user = new User();
		Cursor cursor = db.rawQuery("select * from "
				+ "user_table" + " where "
				+ "user_id" + "=?", new String[]{userid});
		// If several rows share the user_id, only the first one returned is read; if none match,
		// the empty User built above is returned.
		if (cursor.moveToFirst()) {
			String imeiNo = cursor.getString(cursor.getColumnIndex("imeiNo"));
			String pwd = cursor.getString(cursor.getColumnIndex("pwd"));
			String user_acount = cursor.getString(cursor
					.getColumnIndex("user_acount"));
			String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
			String createDt = cursor.getString(cursor
					.getColumnIndex("createDt"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));

			user.setImeiNo(imeiNo);
			user.setPwd(pwd);
			user.setUser_account(user_acount);
			user.setStatus(status);
			user.setLogin_type(type);
			// createDt comes back as text, so it is parsed to a long only when it is present; a
			// non-numeric value would throw NumberFormatException.
			if (createDt != null && createDt.length() > 0) {
				user.setCreateTime(Long.parseLong(createDt));
			}
			user.setUser_id(user_id);
		}
		return user;
	}

	/**
	 * 表 User_table插入数据
	 * */
	public long insertUserTable(User user) {
		ContentValues cv = new ContentValues();
		cv.put("user_acount", user.getUser_account());
		cv.put("imeiNo", user.getImeiNo());
		// The pwd column is always written as null, so no password held in the User is stored.
		cv.putNull("pwd");
		cv.put("user_id", user.getUser_id());
		cv.put("status", user.getStatus());
		cv.put("createDt", user.getCreateTime());
		cv.put("type", user.getLogin_type());
		return db.insert("user_table", null, cv);
	}

	/**
	 * 表 User_table删除数据
	 * */
	public void deleteUserTable(int id) {

		// Deletion goes by the autoincrement _id, not by user_id; an unknown id deletes nothing.
		String where = FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		db.delete("user_table", where, whereValue);
	}

	/**
	 * 表 User_table更新数据
	 * */
	public void updateUserTable(User user) {

		// Every column is overwritten, pwd again with null; if no row has this user_id, nothing
		// changes and the returned row count is ignored.
		String where = " " + "user_id" + " = ?";
		String[] whereValue = { user.getUser_id() };

		ContentValues cv = new ContentValues();
		cv.put("user_acount", user.getUser_account());
		cv.put("imeiNo", user.getImeiNo());
		cv.putNull("pwd");
		cv.put("user_id", user.getUser_id());
		cv.put("status", user.getStatus());
		cv.put("createDt", user.getCreateTime());
		cv.put("type", user.getLogin_type());
		db.update("user_table", cv, where, whereValue);

	}

	/**
	 * 账号是否存在
	 */
	public boolean checkUserAccountExist(String value) {
		boolean Exist = false;
		Cursor cursor = null;
		String sql = "SELECT * FROM " + "user_table"
				+ " where " + "user_acount" + " = ?";

		try {
			cursor = db.rawQuery(sql, new String[]{value});
			// Any matching row counts, so duplicate accounts also report true.
			if (cursor != null && cursor.getCount() >= 1) {
				Exist = true;
			} else {
				Exist = false;
			}
		} catch (Exception e) {
			// 查询失败时视为不存在
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		Log.i("ynx",
				"sql = " + "SELECT * FROM "
						+ "user_table" + " where "
						+ "user_acount" + " = '" + value
						+ "'", null);
		Log.i("ynx", "sql = " + Exist);
		return Exist;
	}

	/**
	 * 根据创建日期查找最新的一个User
	 * */
	public User getNewestUser() {

		User user = new User();
		Cursor cursor = db.query("user_table", null,
				null, null, null, null, "createDt" + " DESC");
		if (cursor.moveToFirst()) {
			String imeiNo = cursor.getString(cursor.getColumnIndex("imeiNo"));
			String pwd = cursor.getString(cursor.getColumnIndex("pwd"));
			String user_acount = cursor.getString(cursor
					.getColumnIndex("user_acount"));
			String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
			String createDt = cursor.getString(cursor
					.getColumnIndex("createDt"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));

			user.setImeiNo(imeiNo);
			user.setPwd(pwd);
			user.setUser_account(user_acount);
			user.setStatus(status);
			if (createDt != null && createDt.length() > 0) {
				user.setCreateTime(Long.parseLong(createDt));
			}
			user.setUser_id(user_id);
			user.setLogin_type(type);
		}
		return user;
	}

}
