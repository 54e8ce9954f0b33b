/*
 * Creates a table only when sqlite_master lists no table of that name, looking it up with a bound
 * parameter before running the given CREATE statement; an existing table is left untouched.
 */
package com.lorverio.posonline.baidu.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUtils {

	/** Runs createSql when the database has no table named tableName. */
	public static void createTableIfNotExist(SQLiteDatabase db, String createSql, String tableName) {
		Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name=?",
				new String[] { tableName });
		boolean exists = cursor.moveToFirst();
		cursor.close();
		if (!exists) {
			db.execSQL(createSql);
		}
	}
}
