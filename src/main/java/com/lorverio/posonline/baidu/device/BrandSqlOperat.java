/*
 * Reads and writes Brand rows in brand_table on a SQLiteDatabase supplied by the caller. onCreate
 * must run before the other methods so the table exists. Insert and update stamp createDT with the
 * current time in milliseconds; it sits in a varchar column and selectBrandTable parses it back to
 * a long.
 */
package com.lorverio.posonline.baidu.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BrandSqlOperat {
	public SQLiteDatabase db = null;
	public final static String FIELD_id = "_id";
	Context context = null;

	public BrandSqlOperat(SQLiteDatabase db) {
		this.db = db;
	}

	public void onDelete() {
		// Removes every row but keeps the table; with AUTOINCREMENT, new _id values continue past
		// the deleted ones.
		final String sql2 = "delete from brand_table;";
		db.execSQL(sql2);
	}

	public void onCreate() {
		final String sql2 = "create table IF NOT EXISTS brand_table "
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "brandId INTEGER, " + "brandName varchar(20), " + "createDT "
				+ " varchar(20)" + ")";
		db.execSQL(sql2);
	}

	/**
	 * 获取本地保存的所有品牌
	 * 
	 * 
	 */
	public List<Brand> selectBrandTable() {
		List<Brand> data = new ArrayList<Brand>();
		Cursor cursor = db.query("brand_table", null, null, null, null, null,
				null);
		// On an empty table moveToFirst fails and isAfterLast is true, so an empty list is
		// returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Brand brand = new Brand();
			brand.setBrandId(cursor.getInt(cursor
					.getColumnIndex("brandId")));
			brand.setBrandName(cursor.getString(cursor
					.getColumnIndex("brandName")));
			brand.setCreateDT(Long.parseLong(cursor.getString(cursor
					.getColumnIndex("createDT"))));
			data.add(brand);
			cursor.moveToNext();
		}
		return data;
	}

	/**
	 * 条件查询
	 * @param whereClause
	 * @return
	 */
	public int getCount(String whereClause) {
		// whereClause is appended verbatim, so it must be empty or start with where, e.g. "where
		// brandId = 3"; the result is the number of matching rows.
		String sql = "select * from brand_table " + whereClause;
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		return count;
	}

	public long insertBrandTable(Brand brand) {
		ContentValues cv = new ContentValues();
		cv.put("brandId", brand.getBrandId());
		cv.put("brandName", brand.getBrandName());
		cv.put("createDT", System.currentTimeMillis());
		long row = db.insert("brand_table", null, cv);
		return row;
	}

	public void deleteBrandTable(int id) {
		// Matches the row id _id, not brandId as updateBrandTable does.
		String where = FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		db.delete("brand_table", where, whereValue);
	}

	public long updateBrandTable(int brandId, Brand brand) {
		String where = " brandId = ?";
		String[] whereValue = { brandId + "" };
		ContentValues cv = new ContentValues();
		cv.put("brandId", brand.getBrandId());
		cv.put("brandName", brand.getBrandName());
		cv.put("createDT", System.currentTimeMillis());
	
		// Returns how many rows had this brandId, 0 if none, widened to long.
		int row = db.update("brand_table", cv, where, whereValue);

		return row;
	}

	public long getLastFreshTime() {
		long time = 0;
		Cursor cursor = db.query("brand_table", null, null, null, null, null,
				"createDT ASC");
		if (cursor.moveToFirst())
			time = cursor.getLong(cursor
					.getColumnIndex("createDT"));
		return time;
	}
	
	public boolean checkBrandIdExist(int brandId) {
		Cursor cursor = null;
		try {
			 cursor = db.rawQuery(
					"SELECT * FROM brand_table where brandId = " + brandId, null);
			// A query error falls to the catch and yields false; finally closes the cursor on
			// every path, including the early returns.
			if (cursor != null && cursor.getCount() >= 1) {
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {
			// 查询失败时视为不存在
		}finally{
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				}
		}
		return false;
	}

}
