/*
 * SQLiteOpenHelper subclass whose onCreate builds user_table, with an autoincrement _id, IMEI,
 * account, type and integer status columns, through DatabaseUtils.createTableIfNotExist; callers
 * choose the file name and version.
 */
package com.lorverio.posonline.baidu.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
     
     private DataBaseHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
       super(context,name,factory,version);
     }
    /**
     * Public entry point; passing a null CursorFactory makes the helper use the default cursor
     * type.
     */
    public DataBaseHelper(Context context,String name,int version){
           this(context,name,null,version);
       }
     
       //创建数据库调用的方法 
       public void onCreate(SQLiteDatabase db){
         
        //创建表
    	 DatabaseUtils.createTableIfNotExist(db,"create table user_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, imeiNo varchar(20), user_acount varchar(20), type varchar(20), status INTEGER)","user_table");
       }
       //数据库版本更新调用的方法
       public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
       }
     
     
}
