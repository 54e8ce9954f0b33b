/*
 * Wraps an already open SQLiteDatabase for the tag_table table, which holds one row per switch
 * tag. onCreate must run before any other call, and it is safe to repeat. Callers pair
 * checkTagExist with insertTagTable or updateTagTable to upsert by tagCode. Both writes stamp
 * freshTime with the current milliseconds as text, and getLastFreshTime reads the newest stamp
 * back.
 */
package com.lorverio.posonline.baidu.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TagSqlOperat {
	public SQLiteDatabase db = null;
	public static final String FIELD_id = "_id";
	Context context = null;
	
	public TagSqlOperat(SQLiteDatabase db){
		this.db = db;
	}
	
	/**
	 * Removes every row but keeps the table, so onCreate is not needed again afterwards.
	 */
	public void onDelete(){
		String sql = "delete from tag_table;";
		db.execSQL(sql);
	}
	
	/**
	 * The freshTime column is text, and sorting on it compares text; stamps with the same number
	 * of digits sort the same as numbers.
	 */
	public void onCreate(){
		String sql = "create table IF NOT EXISTS tag_table  (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				                                           "imeiNo varchar(20), "+
				                                           "tagName varchar(20), "+
				                                           "terTagId varchar(20), "+
				                		                   "freshTime varchar(20), "+
				                                           "tagValue varchar(20), "+
				                		                   "tagCode  varchar(20))";
		db.execSQL(sql);
	}
	
	public List<Tag> selectTagTable(){
		List<Tag> data = new ArrayList<Tag>();
		String sql = "select * from tag_table ";
		Cursor cursor = db.rawQuery(sql,null);
		// On an empty table moveToFirst fails, the cursor is already after the last row, and an
		// empty list is returned.
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){		
			Tag tag = new Tag();
			tag.setImeiNo(cursor.getString(cursor.getColumnIndex("imeiNo")));
			tag.setTagCode(cursor.getString(cursor.getColumnIndex("tagCode")));
			tag.setTagName(cursor.getString(cursor.getColumnIndex("tagName")));
			tag.setTagValue(cursor.getString(cursor.getColumnIndex("tagValue")));
			tag.setTerTagId(cursor.getString(cursor.getColumnIndex("terTagId")));
			tag.setFreshTime(cursor.getLong(cursor.getColumnIndex("freshTime")));
			data.add(tag);
			cursor.moveToNext();
		}
		return data;
	}
	
	public int getCount(String condition)
    {
    	// condition is appended as raw SQL, e.g. "where tagCode = 'x'"; an empty string counts all
    	// rows.
    	String sql = "select * from tag_table " + condition;
    	Cursor cursor = db.rawQuery(sql, null);
    	return cursor.getCount();
    }
	
	public long  insertTagTable(Tag tag)
	{
		ContentValues cv = new ContentValues();
		cv.put("imeiNo",tag.getImeiNo());
		cv.put("tagCode",tag.getTagCode());
		cv.put("tagValue",tag.getTagValue());
		cv.put("terTagId",tag.getTerTagId());
		cv.put("tagName",tag.getTagName());
		cv.put("freshTime",System.currentTimeMillis()+"");
		// Returns the new row id, or -1 when the insert fails.
		long row = db.insert("tag_table", null, cv);
		return row;
	}
	
	/**
	 * 按_id删除一行数据
	 */
	public void deleteTagTable(int id)
	{
		String where = FIELD_id + " = ?";
		String[] whereValue={  Integer.toString(id)};
		db.delete("tag_table", where, whereValue);
	}
	
	public long  updateTagTable(String tagCode,Tag newtag)
	{
		// Every row with this tagCode is rewritten, and the count of changed rows is returned; 0
		// means no row matched.
		String where = " tagCode = ?";
		String[] whereValue={  tagCode };
		ContentValues cv = new ContentValues();
		cv.put("imeiNo",newtag.getImeiNo());
		cv.put("tagCode",newtag.getTagCode());
		cv.put("tagValue",newtag.getTagValue());
		cv.put("terTagId",newtag.getTerTagId());
		cv.put("tagName",newtag.getTagName());
		cv.put("freshTime",System.currentTimeMillis()+"");
		int row = db.update("tag_table", cv, where, whereValue);
		return row;
	}
	/**
	 * Returns 0 when the table is empty.
	 */
	public long getLastFreshTime(){
		long time = 0;
		Cursor cursor = db.query("tag_table", null, null, null, null,
				null, "freshTime DESC");
		if(cursor.moveToFirst()){
			time = cursor.getLong(cursor.getColumnIndex("freshTime"));
		}
		return time;
		
	}
	
	/**
	 * 
	 * @function:checkTagExist
	 * @description:查询信息行是否存在
	 * @param tagCode
	 * @return boolean
	 */
	public boolean checkTagExist(String tagCode) {
	    String sql = "SELECT * FROM tag_table where tagCode = ?";
		Cursor cur = null;
		boolean result = false;
		try{
		  cur = db.rawQuery(sql, new String[]{ tagCode });
		  // Any row with the code gives true; a failed query leaves result false, and the finally
		  // block closes the cursor.
		  if(cur!=null&&cur.getCount()>=1)
		  {
			result = true;
		  }
		  else{
			result = false;
		 }
		}
		catch(Exception ex)
		{
			// Closed here too; the finally check on isClosed stops a second close.
			if(cur != null && !cur.isClosed()){
				cur.close();
			}
		}
		finally{
			if(cur != null && !cur.isClosed()){
				cur.close();
			}
		}
		return result;
	}
	
}//class end
