/*
 * Keeps a Context and opens or creates the private database file cloudstroll.db on demand,
 * exposing the open SQLiteDatabase through the public db field.
 */
package com.lorverio.posonline.baidu.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/*数据库操作(增删改查)的封装类*/
public class SqliteUtils {
	public SQLiteDatabase db = null;
	String db_path = "cloudstroll.db";
	Context context = null;

	/*构造数据库helper类*/
	public SqliteUtils(Context contexts){
		this.context = contexts;
	}

	/*创建指定的数据库*/
	public void createDB(){
		/*打开或创建指定的数据库*/
		if(db==null || !db.isOpen())
			db = context.openOrCreateDatabase(db_path, Context.MODE_PRIVATE, null);
	}
	/*关闭数据库*/
	public void closeDB(){
		// Closing leaves db set, so a later createDB sees isOpen false and opens the file again.
		if(db!=null)
			db.close();
	}
}
