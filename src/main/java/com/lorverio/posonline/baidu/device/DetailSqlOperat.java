/*
 * Keeps one row of device and vehicle details per device in a local SQLite table, detail_table,
 * and copies rows to and from DeviceDetails objects. The caller supplies an open SQLiteDatabase
 * and calls onCreate before any read or write. Rows are looked up, replaced and checked by imeiNo,
 * but deleted by the local _id key. Time fields are held in DeviceDetails as long values and
 * stored as text, so every write turns them into strings and selectDetailByTerId parses them back.
 */
package com.lorverio.posonline.baidu.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailSqlOperat {
	public static final String FIELD_id = "_id";
	public SQLiteDatabase db = null;
	Context context = null;
	
	public DetailSqlOperat(SQLiteDatabase db) {
		this.db = db;
	}
	
	/**
	 * Removes every row but leaves the table and its schema in place.
	 */
	public void onDelete() {

		String DETAIL_TABLE_DELETE = "delete from detail_table;";
		db.execSQL(DETAIL_TABLE_DELETE);
	}
	public void onCreate() {

		// IF NOT EXISTS lets onCreate run again without error. Nothing here makes imeiNo unique,
		// so inserting the same IMEI twice leaves two rows. The _id column is the local
		// autoincrement key and is separate from the id column copied from DeviceDetails.
		String DETAIL_TABLE_create = " create table " + " IF NOT EXISTS  " + " detail_table " + " "
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						
						"imeiNo varchar(20), " +
						"barndCarVersion varchar(20), " +
						"terTypeId varchar(20), " +
						"terName varchar(20), " +
						"terType varchar(20), " +
						"simNo varchar(20), " +
						"contactName varchar(20), " +
						"contactTel varchar(20), " +
						"remark varchar(20), " +
						"id INTEGER, " +
						"brandId INTEGER, " +
						"carTypeName varchar(20), " +
						"carNum varchar(20), " +
						"carColor varchar(20), " +
						"setupTime varchar(20), " +
						"createTime varchar(20), " +
						"updateTime varchar(20), " +
						"carVin varchar(20), " +
						"carDisplacement varchar(20), " +
						"expirationDt varchar(20), " +
						"regDt varchar(20), " +
						"engineNumber varchar(20), " +
						"regCertificateNumber  varchar(20))";


		db.execSQL(DETAIL_TABLE_create);

	}
	
	/**
	 * Returns a new DeviceDetails even when no row matches, so callers get 0 and null fields
	 * rather than null. When several rows share the IMEI, only the first is read.
	 */
	public DeviceDetails selectDetailByTerId(String terId) {


		String sql = "select * from "
				+ " detail_table  where imeiNo = ?";
		
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(terId) });
		DeviceDetails deviceDetail = new DeviceDetails();
		String string;
		if (cursor != null) {
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				deviceDetail.setBarndCarVersion(cursor.getString(cursor.getColumnIndex("barndCarVersion")));
				deviceDetail.setBrandId(cursor.getInt(cursor.getColumnIndex("brandId")));
				deviceDetail.setCarColor(cursor.getString(cursor.getColumnIndex("carColor")));
				deviceDetail.setCarDisplacement(cursor.getString(cursor.getColumnIndex("carDisplacement")));
				deviceDetail.setCarNum(cursor.getString(cursor.getColumnIndex("carNum")));
				deviceDetail.setCarTypeName(cursor.getString(cursor.getColumnIndex("carTypeName")));
				deviceDetail.setCarVin(cursor.getString(cursor.getColumnIndex("carVin")));
				deviceDetail.setContactName(cursor.getString(cursor.getColumnIndex("contactName")));
				deviceDetail.setContactTel(cursor.getString(cursor.getColumnIndex("contactTel")));
				string = cursor.getString(cursor.getColumnIndex("createTime"));
				// A stored time is parsed only when its text is longer than one character. A
				// default time of 0 is saved as "0", which has length 1, so it is skipped and the
				// field stays 0. The result is the same value. Non-numeric text would make
				// Long.parseLong throw NumberFormatException.
				if (string != null && string.length() > 1) {
					deviceDetail.setCreateTime(Long.parseLong(string));
				}
				deviceDetail.setEngineNumber(cursor.getString(cursor.getColumnIndex("engineNumber")));
				string = cursor.getString(cursor.getColumnIndex("expirationDt"));
				if (string != null && string.length() > 1) {
					deviceDetail.setExpirationDt(Long.parseLong(string));
				}
				deviceDetail.setId(cursor.getInt(cursor.getColumnIndex("id")));
				deviceDetail.setImeiNo(cursor.getString(cursor.getColumnIndex("imeiNo")));
				deviceDetail.setRegCertificateNumber(cursor.getString(cursor.getColumnIndex("regCertificateNumber")));
				string = cursor.getString(cursor.getColumnIndex("regDt"));
				if (string != null && string.length() > 1) {
					deviceDetail.setRegDt(Long.parseLong(string));
				}
				deviceDetail.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				string = cursor.getString(cursor.getColumnIndex("setupTime"));
				if (string != null && string.length() > 1) {
					deviceDetail.setSetupTime(Long.parseLong(string));
				}
				deviceDetail.setSimNo(cursor.getString(cursor.getColumnIndex("simNo")));
				deviceDetail.setTerName(cursor.getString(cursor.getColumnIndex("terName")));
				deviceDetail.setTerType(cursor.getString(cursor.getColumnIndex("terType")));
				deviceDetail.setTerTypeId(cursor.getString(cursor.getColumnIndex("terTypeId")));
				string = cursor.getString(cursor.getColumnIndex("updateTime"));
				if (string != null && string.length() > 1) {
					deviceDetail.setUpdateTime(Long.parseLong(string));
				}
			}
		}
		return deviceDetail;

	}

	
	/**
	 * The where text is appended directly after the table name, so it must carry its own WHERE
	 * keyword, for example " where imeiNo = '1'". An empty string counts every row.
	 */
	public int getCount(String where) {

		String sql = "select * from " + " detail_table " + where;
		Cursor cursor = db.rawQuery(sql, null);

		return cursor.getCount();

	}
	
	/**
	 * Returns the new row id, or -1 when SQLite rejects the insert, as SQLiteDatabase.insert does.
	 * No existence check is made first.
	 */
	public long insertDetailTable(DeviceDetails deviceDetails) {

		ContentValues cv = new ContentValues();
		cv.put("id", deviceDetails.getId());
		cv.put("imeiNo", deviceDetails.getImeiNo());
		cv.put("barndCarVersion", deviceDetails.getBarndCarVersion());
		cv.put("terTypeId", deviceDetails.getTerTypeId());
		cv.put("terName", deviceDetails.getTerName());
		cv.put("terType", deviceDetails.getTerType());
		cv.put("simNo", deviceDetails.getSimNo());
		cv.put("contactName", deviceDetails.getContactName());
		cv.put("contactTel", deviceDetails.getContactTel());
		cv.put("remark", deviceDetails.getRemark());
		cv.put("brandId", deviceDetails.getBrandId());
		cv.put("carTypeName", deviceDetails.getCarTypeName());
		cv.put("carNum", deviceDetails.getCarNum());
		cv.put("carColor", deviceDetails.getCarColor());
		cv.put("setupTime", deviceDetails.getSetupTime()+"");//终端激活时间毫秒
		cv.put("createTime", deviceDetails.getCreateTime()+""); 
		cv.put("updateTime", deviceDetails.getUpdateTime()+"");
		cv.put("carVin", deviceDetails.getCarVin());
		cv.put("carDisplacement", deviceDetails.getCarDisplacement());
		cv.put("expirationDt", deviceDetails.getExpirationDt()+"");//设备到期时间
		cv.put("regDt", deviceDetails.getRegDt()+"");//注册日期
		cv.put("engineNumber", deviceDetails.getEngineNumber());
		cv.put("regCertificateNumber", deviceDetails.getRegCertificateNumber());
		long row = db.insert("detail_table", null, cv);

		return row;

	}
	
	/**
	 * Matches on the local _id key, not on the id or imeiNo columns.
	 */
	public void deleteDetailTable(int id) {

		String where = FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		db.delete("detail_table", where, whereValue);

	}
	/**
	 * Builds one UPDATE statement from the map's keys, used as column names, in the map's
	 * iteration order. A non-empty brandId is parsed and written into the SQL as a number, and
	 * Integer.parseInt throws on non-numeric text. Every other value, including an empty or null
	 * brandId, is bound through a ? placeholder. String.valueOf turns a null value into the text
	 * "null". Example: {carNum:"A1", brandId:"5"} gives "update detail_table set carNum =
	 * ?,brandId = 5 where imeiNo = ?" with args ["A1", imei].
	 */
	public long updateCarTable(String imeiNo, Map<String, String> carInfo) {

		String sql = "update detail_table set ";
		ContentValues cv = new ContentValues();
		List<String> args = new ArrayList<String>();
		for (String key : carInfo.keySet()) {
			if("brandId".equals(key)&& carInfo.get(key) !=null && carInfo.get(key).length() > 0 ){
				// The first assignment has no leading comma. The statement ends with "set " only
				// until one column has been added.
				if (sql.endsWith("set ")) {
					sql += key + " = " + Integer.parseInt(carInfo.get(key));
				} else {
					sql += "," + key + " = " + Integer.parseInt(carInfo.get(key));
				}
			}else{
				if (sql.endsWith("set ")) {
					sql += key + " = ?";
				} else {
					sql += "," + key + " = ?";
				}
				args.add(String.valueOf(carInfo.get(key)));
			}
		}
		sql += " where imeiNo = ?";
		args.add(String.valueOf(imeiNo));
		db.execSQL(sql, args.toArray());
		return 0;
	}

	/**
	 * Overwrites every column of all rows whose imeiNo matches, including imeiNo itself from the
	 * object. It returns the number of rows changed, which is 0 when the IMEI is absent.
	 */
	public long updateDetailTable(String imeiNo, DeviceDetails deviceDetails) {

		String where = " imeiNo = ?";
		String[] whereValue = { imeiNo };

		ContentValues cv = new ContentValues();
        cv.put("id", deviceDetails.getId());
		cv.put("imeiNo", deviceDetails.getImeiNo());
		cv.put("barndCarVersion", deviceDetails.getBarndCarVersion());
		cv.put("terTypeId", deviceDetails.getTerTypeId());
		cv.put("terName", deviceDetails.getTerName());
		cv.put("terType", deviceDetails.getTerType());
		cv.put("simNo", deviceDetails.getSimNo());
		cv.put("contactName", deviceDetails.getContactName());
		cv.put("contactTel", deviceDetails.getContactTel());
		cv.put("remark", deviceDetails.getRemark());
		cv.put("brandId", deviceDetails.getBrandId());
		cv.put("carTypeName", deviceDetails.getCarTypeName());
		cv.put("carNum", deviceDetails.getCarNum());
		cv.put("carColor", deviceDetails.getCarColor());
		cv.put("setupTime", deviceDetails.getSetupTime()+"");//终端激活时间毫秒
		cv.put("createTime", deviceDetails.getCreateTime()+""); 
		cv.put("updateTime", deviceDetails.getUpdateTime()+"");
		cv.put("carVin", deviceDetails.getCarVin());
		cv.put("carDisplacement", deviceDetails.getCarDisplacement());
		cv.put("expirationDt", deviceDetails.getExpirationDt()+"");//设备到期时间
		cv.put("regDt", deviceDetails.getRegDt()+"");//注册日期
		cv.put("engineNumber", deviceDetails.getEngineNumber());
		cv.put("regCertificateNumber", deviceDetails.getRegCertificateNumber());

		int row = db.update("detail_table", cv, where, whereValue);
		return row;

	}
	
	/**
	 * Any exception from the query is swallowed and reported as false. The finally block closes
	 * the cursor whether or not the query threw.
	 */
	public boolean checkDetailIdExist(String terminalNumber) {

		boolean exist = false;

		String sql = "SELECT * FROM detail_table where imeiNo = ?";

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[] { String.valueOf(terminalNumber) });

			if (cursor != null && cursor.getCount() >= 1) {
				exist = true;
			} else {
				exist = false;
			}
		} catch (Exception e) {
			// query failure is reported as "not found"
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return exist;

	}

}
