/*
 * Keeps device records in one SQLite table, device_table, on an SQLiteDatabase handed in by the
 * caller. onCreate builds the table if it is absent and onDelete empties it. insertDeviceTable and
 * updateDeviceTable write every column but _id from a Device. The select methods run a query and
 * copy each cursor row into a new Device. The paged queries turn a 1-based page number into a
 * LIMIT offset, and selectDeviceTableByPage also leaves its page's status-4 rows in unusedDevices.
 * All methods share the db field, so the table must exist before any read or write runs.
 */
package com.lorverio.posonline.baidu.list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DeviceSqlOperat {
	/**
	 * Name of the autoincrement key column; deleteDeviceTable builds its WHERE clause from it, so
	 * rows are deleted by this key and not by terId or imeiNo.
	 */
	public static final String FIELD_id = "_id";
	/**
	 * Only selectDeviceTableByPage assigns this, so it stays null until that method has run once.
	 */
	public List<Device> unusedDevices;
	/**
	 * The class runs statements on this handle but never opens or closes it.
	 */
	public SQLiteDatabase db = null;
	Context context = null;

	/**
	 * Only stores the handle and creates no table, so onCreate has to run before the first query
	 * on a new database.
	 */
	public DeviceSqlOperat(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Removes every row but keeps the table. Because _id is AUTOINCREMENT, SQLite does not reuse
	 * old key values, so ids after this call keep counting up from the highest ever given out.
	 */
	public void onDelete() {
		String sql = "delete from device_table;";
		db.execSQL(sql);
	}

	public void onCreate() {
		// IF NOT EXISTS makes repeat calls harmless, but an existing table is left untouched, so a
		// column added here never reaches a database that already holds the table. The date
		// columns are text; insertDeviceTable stores the Device's long values in them, and every
		// reader turns them back into numbers with Long.parseLong.
		String sql = "create table IF NOT EXISTS device_table  (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "imeiNo varchar(20), "
				+ "terTypeID varchar(20), "
				+ "locateType varchar(10), "
				+ "address varchar(80), "
				+ "lon varchar(20), "
				+ "lat varchar(20), "
				+ "terTypeName varchar(20), "
				+ "stopDt varchar(20), "
				+ "terId INTEGER, "
				+ "follow INTEGER, "
				+ "powerRate INTEGER, "
				+ "rate float," + "terName varchar(80), "
				+ "terUseStatuse INTEGER, "
				+ "alarmContent varchar(40), "
				+ "createDt varchar(20), " + "lastCmdDt varchar(20), "
				+ "alarmDt varchar(20)," + "expirationDT  varchar(20))";
		db.execSQL(sql);
	}

	/**
	 * Reads every device row, ordered by status, then alarm time, then last command time.
	 */
	public List<Device> selectDeviceTable() {
		// Each row becomes one new Device, so repeated calls never share objects.
		List<Device> data = new ArrayList<Device>();
		Cursor cursor = db.query("device_table", null, null, null, null, null,
				"terUseStatuse ASC,alarmDt ASC,lastCmdDt ASC");
		// On an empty result moveToFirst leaves the cursor past the end, so the loop body never
		// runs and an empty list comes back.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = new Device();
			device.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			device.setStopDt(cursor.getString(cursor.getColumnIndex("stopDt")));
			device.setAlarmContent(cursor.getString(cursor.getColumnIndex("alarmContent")));
			// Long.parseLong throws NumberFormatException on text that is not a whole decimal
			// number, and the exception leaves this method before the cursor is closed.
			device.setAlarmDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("alarmDt"))));
			device.setCreateDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("createDt"))));
			device.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
			device.setImeiNo(cursor.getString(cursor.getColumnIndex("imeiNo")));
			device.setLat(cursor.getInt(cursor.getColumnIndex("lat")));
			device.setLon(cursor.getInt(cursor.getColumnIndex("lon")));
			device.setLocateType(cursor.getString(cursor.getColumnIndex("locateType")));
			device.setPowerRate(cursor.getInt(cursor.getColumnIndex("powerRate")));
			device.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
			device.setTerId(cursor.getInt(cursor.getColumnIndex("terId")));
			device.setTerName(cursor.getString(cursor.getColumnIndex("terName")));
			device.setTerTypeID(cursor.getInt(cursor.getColumnIndex("terTypeID")));
			device.setTerTypeName(cursor.getString(cursor.getColumnIndex("terTypeName")));
			device.setTerUseStatuse(cursor
					.getInt(cursor.getColumnIndex("terUseStatuse")));
			device.setExpirationDT(Long.parseLong(cursor.getString(cursor.getColumnIndex("expirationDT"))));
			device.setLastCmdDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastCmdDt"))));
			data.add(device);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	// 状态为4的设备排到本页末尾
	public List<Device> selectDeviceTableByPage(int pageNum, int pageSize) {
		// The non-status-4 rows of the page collect here first, and the status-4 rows are added at
		// the end.
		List<Device> data = new ArrayList<Device>();
		// unusedDevices is a field, not a local. Each call replaces it, so it holds only the status-4 rows
		// of the most recent page, and those same Device objects are also in the returned list.
		unusedDevices = new ArrayList<Device>();
		// The whole table is sorted first and then cut into pages. The offset is (pageNum - 1) *
		// pageSize; for pageNum 3 and pageSize 10 this gives "limit 20,10", which is rows 21 to
		// 30. pageNum 1 starts at offset 0.
		String sql = "select * from device_table "
				+ " order by terUseStatuse ASC,alarmDt ASC,lastCmdDt ASC,expirationDT ASC limit "
				+ (pageNum - 1) * pageSize + "," + pageSize;
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = new Device();
			device.setAddress(cursor.getString(cursor
					.getColumnIndex("address")));
			device.setStopDt(cursor.getString(cursor.getColumnIndex("stopDt")));
			device.setAlarmContent(cursor.getString(cursor.getColumnIndex("alarmContent")));
			device.setAlarmDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("alarmDt"))));
			device.setCreateDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("createDt"))));
			device.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
			device.setImeiNo(cursor.getString(cursor.getColumnIndex("imeiNo")));
			device.setLat(cursor.getInt(cursor.getColumnIndex("lat")));
			device.setLon(cursor.getInt(cursor.getColumnIndex("lon")));
			device.setLocateType(cursor.getString(cursor.getColumnIndex("locateType")));
			device.setPowerRate(cursor.getInt(cursor.getColumnIndex("powerRate")));
			device.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
			device.setTerId(cursor.getInt(cursor.getColumnIndex("terId")));
			device.setTerName(cursor.getString(cursor.getColumnIndex("terName")));
			device.setTerTypeID(cursor.getInt(cursor.getColumnIndex("terTypeID")));
			device.setTerTypeName(cursor.getString(cursor.getColumnIndex("terTypeName")));
			device.setTerUseStatuse(cursor.getInt(cursor.getColumnIndex("terUseStatuse")));
			device.setExpirationDT(Long.parseLong(cursor.getString(cursor.getColumnIndex("expirationDT"))));
			device.setLastCmdDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastCmdDt"))));
			// Sorts on the raw column value, the same number just stored with setTerUseStatuse.
			if (cursor.getInt(cursor.getColumnIndex("terUseStatuse")) == 4) {
				unusedDevices.add(device);
			} else {
				data.add(device);
			}
			cursor.moveToNext();
		}
		cursor.close();
		// Appending after the loop keeps the query order within both groups. Since the query sorts
		// by terUseStatuse ascending, a page with statuses 0, 4, 5 comes back as 0, 5, 4: status 4
		// moves behind larger statuses too, and only within this page.
		for (Device dev : unusedDevices) {
			data.add(dev);
		}
		return data;
	}

	public List<Device> selectDeviceTableOBTime(int pageNum, int pageSize) {
		List<Device> data = new ArrayList<Device>();
		// Newest lastCmdDt first, with the same offset rule as the other paged queries: pageNum 2
		// with pageSize 15 skips 15 rows and reads the next 15.
		String sql = "select * from device_table "
				+ " order by lastCmdDt DESC limit " + (pageNum - 1) * pageSize
				+ "," + pageSize;
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = new Device();
			device.setAddress(cursor.getString(cursor
					.getColumnIndex("address")));
			device.setStopDt(cursor.getString(cursor.getColumnIndex("stopDt")));
			device.setAlarmContent(cursor.getString(cursor.getColumnIndex("alarmContent")));
			device.setAlarmDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("alarmDt"))));
			device.setCreateDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("createDt"))));
			device.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
			device.setImeiNo(cursor.getString(cursor.getColumnIndex("imeiNo")));
			device.setLat(cursor.getInt(cursor.getColumnIndex("lat")));
			device.setLon(cursor.getInt(cursor.getColumnIndex("lon")));
			device.setLocateType(cursor.getString(cursor.getColumnIndex("locateType")));
			device.setPowerRate(cursor.getInt(cursor.getColumnIndex("powerRate")));
			device.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
			device.setTerId(cursor.getInt(cursor.getColumnIndex("terId")));
			device.setTerName(cursor.getString(cursor.getColumnIndex("terName")));
			device.setTerTypeID(cursor.getInt(cursor.getColumnIndex("terTypeID")));
			device.setTerTypeName(cursor.getString(cursor.getColumnIndex("terTypeName")));
			device.setTerUseStatuse(cursor.getInt(cursor.getColumnIndex("terUseStatuse")));
			device.setLastCmdDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastCmdDt"))));
			device.setExpirationDT(Long.parseLong(cursor.getString(cursor.getColumnIndex("expirationDT"))));
			data.add(device);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	public List<Device> selectDeviceTableOBName(int pageNum, int pageSize) {
		List<Device> data = new ArrayList<Device>();
		// No direction is given, so terName sorts ascending under SQLite's default binary
		// collation, which compares bytes and puts upper case before lower case.
		String sql = "select * from device_table " + " order by terName  "
				+ " limit " + (pageNum - 1) * pageSize + "," + pageSize;
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = new Device();
			device.setAddress(cursor.getString(cursor
					.getColumnIndex("address")));
			device.setStopDt(cursor.getString(cursor.getColumnIndex("stopDt")));
			device.setAlarmContent(cursor.getString(cursor.getColumnIndex("alarmContent")));
			device.setAlarmDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("alarmDt"))));
			device.setCreateDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("createDt"))));
			device.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
			device.setImeiNo(cursor.getString(cursor.getColumnIndex("imeiNo")));
			device.setLat(cursor.getInt(cursor.getColumnIndex("lat")));
			device.setLon(cursor.getInt(cursor.getColumnIndex("lon")));
			device.setLocateType(cursor.getString(cursor.getColumnIndex("locateType")));
			device.setPowerRate(cursor.getInt(cursor.getColumnIndex("powerRate")));
			device.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
			device.setTerId(cursor.getInt(cursor.getColumnIndex("terId")));
			device.setTerName(cursor.getString(cursor.getColumnIndex("terName")));
			device.setTerTypeID(cursor.getInt(cursor.getColumnIndex("terTypeID")));
			device.setTerTypeName(cursor.getString(cursor.getColumnIndex("terTypeName")));
			device.setTerUseStatuse(cursor.getInt(cursor.getColumnIndex("terUseStatuse")));
			device.setExpirationDT(Long.parseLong(cursor.getString(cursor.getColumnIndex("expirationDT"))));
			device.setLastCmdDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastCmdDt"))));
			data.add(device);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	public List<Device> selectFavoriteDevice(int pageNum, int pageSize) {
		List<Device> data = new ArrayList<Device>();
		// Only rows with follow exactly 1 are returned; the query sets no ORDER BY or LIMIT, so
		// every match comes back in whatever order SQLite yields.
		String sql = "select * from device_table " + " where follow = 1";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = new Device();
			device.setAddress(cursor.getString(cursor
					.getColumnIndex("address")));
			device.setStopDt(cursor.getString(cursor.getColumnIndex("stopDt")));
			device.setAlarmContent(cursor.getString(cursor.getColumnIndex("alarmContent")));
			device.setAlarmDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("alarmDt"))));
			device.setCreateDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("createDt"))));
			device.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
			device.setImeiNo(cursor.getString(cursor.getColumnIndex("imeiNo")));
			device.setLat(cursor.getInt(cursor.getColumnIndex("lat")));
			device.setLon(cursor.getInt(cursor.getColumnIndex("lon")));
			device.setLocateType(cursor.getString(cursor.getColumnIndex("locateType")));
			device.setPowerRate(cursor.getInt(cursor.getColumnIndex("powerRate")));
			device.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
			device.setTerId(cursor.getInt(cursor.getColumnIndex("terId")));
			device.setTerName(cursor.getString(cursor.getColumnIndex("terName")));
			device.setTerTypeID(cursor.getInt(cursor.getColumnIndex("terTypeID")));
			device.setTerTypeName(cursor.getString(cursor.getColumnIndex("terTypeName")));
			device.setTerUseStatuse(cursor.getInt(cursor.getColumnIndex("terUseStatuse")));
			device.setExpirationDT(Long.parseLong(cursor.getString(cursor.getColumnIndex("expirationDT"))));
			device.setLastCmdDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastCmdDt"))));
			data.add(device);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	public List<Device> selectMoveDevice(int pageNum, int pageSize) {
		List<Device> data = new ArrayList<Device>();
		// Selects rows whose status is 0, with no ORDER BY or LIMIT, so all matching rows are read
		// in one pass.
		String sql = "select * from device_table " + " where terUseStatuse = 0";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = new Device();
			device.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			device.setStopDt(cursor.getString(cursor.getColumnIndex("stopDt")));
			device.setAlarmContent(cursor.getString(cursor.getColumnIndex("alarmContent")));
			device.setAlarmDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("alarmDt"))));
			device.setCreateDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("createDt"))));
			device.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
			device.setImeiNo(cursor.getString(cursor.getColumnIndex("imeiNo")));
			device.setLat(cursor.getInt(cursor.getColumnIndex("lat")));
			device.setLon(cursor.getInt(cursor.getColumnIndex("lon")));
			device.setLocateType(cursor.getString(cursor.getColumnIndex("locateType")));
			device.setPowerRate(cursor.getInt(cursor.getColumnIndex("powerRate")));
			device.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
			device.setTerId(cursor.getInt(cursor.getColumnIndex("terId")));
			device.setTerName(cursor.getString(cursor.getColumnIndex("terName")));
			device.setTerTypeID(cursor.getInt(cursor.getColumnIndex("terTypeID")));
			device.setTerTypeName(cursor.getString(cursor.getColumnIndex("terTypeName")));
			device.setTerUseStatuse(cursor.getInt(cursor.getColumnIndex("terUseStatuse")));
			device.setExpirationDT(Long.parseLong(cursor.getString(cursor.getColumnIndex("expirationDT"))));
			device.setLastCmdDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastCmdDt"))));
			data.add(device);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	public List<Device> selectStopDevice(int pageNum, int pageSize) {
		List<Device> data = new ArrayList<Device>();
		// Same as selectMoveDevice but for status 1.
		String sql = "select * from device_table " + " where terUseStatuse = 1";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = new Device();
			device.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			device.setStopDt(cursor.getString(cursor.getColumnIndex("stopDt")));
			device.setAlarmContent(cursor.getString(cursor.getColumnIndex("alarmContent")));
			device.setAlarmDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("alarmDt"))));
			device.setCreateDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("createDt"))));
			device.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
			device.setImeiNo(cursor.getString(cursor.getColumnIndex("imeiNo")));
			device.setLat(cursor.getInt(cursor.getColumnIndex("lat")));
			device.setLon(cursor.getInt(cursor.getColumnIndex("lon")));
			device.setLocateType(cursor.getString(cursor.getColumnIndex("locateType")));
			device.setPowerRate(cursor.getInt(cursor.getColumnIndex("powerRate")));
			device.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
			device.setTerId(cursor.getInt(cursor.getColumnIndex("terId")));
			device.setTerName(cursor.getString(cursor.getColumnIndex("terName")));
			device.setTerTypeID(cursor.getInt(cursor.getColumnIndex("terTypeID")));
			device.setTerTypeName(cursor.getString(cursor.getColumnIndex("terTypeName")));
			device.setTerUseStatuse(cursor.getInt(cursor.getColumnIndex("terUseStatuse")));
			device.setExpirationDT(Long.parseLong(cursor.getString(cursor.getColumnIndex("expirationDT"))));
			device.setLastCmdDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastCmdDt"))));
			data.add(device);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	public List<Device> selectOfflineDevice(int pageNum, int pageSize) {
		List<Device> data = new ArrayList<Device>();
		// Same as selectMoveDevice but for status 3.
		String sql = "select * from device_table " + " where terUseStatuse = 3";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = new Device();
			device.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			device.setStopDt(cursor.getString(cursor.getColumnIndex("stopDt")));
			device.setAlarmContent(cursor.getString(cursor.getColumnIndex("alarmContent")));
			device.setAlarmDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("alarmDt"))));
			device.setCreateDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("createDt"))));
			device.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
			device.setImeiNo(cursor.getString(cursor.getColumnIndex("imeiNo")));
			device.setLat(cursor.getInt(cursor.getColumnIndex("lat")));
			device.setLon(cursor.getInt(cursor.getColumnIndex("lon")));
			device.setLocateType(cursor.getString(cursor.getColumnIndex("locateType")));
			device.setPowerRate(cursor.getInt(cursor.getColumnIndex("powerRate")));
			device.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
			device.setTerId(cursor.getInt(cursor.getColumnIndex("terId")));
			device.setTerName(cursor.getString(cursor.getColumnIndex("terName")));
			device.setTerTypeID(cursor.getInt(cursor.getColumnIndex("terTypeID")));
			device.setTerTypeName(cursor.getString(cursor.getColumnIndex("terTypeName")));
			device.setTerUseStatuse(cursor.getInt(cursor.getColumnIndex("terUseStatuse")));
			device.setExpirationDT(Long.parseLong(cursor.getString(cursor.getColumnIndex("expirationDT"))));
			device.setLastCmdDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastCmdDt"))));
			data.add(device);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	public List<Device> selectOverdueDevice(int pageNum, int pageSize) {
		List<Device> data = new ArrayList<Device>();
		// The cutoff is the clock reading taken while this string is built, added as a literal
		// number, so a row counts as overdue by its expirationDT at the moment of the call.
		String sql = "select * from device_table "
				+ " where expirationDT <"
				+ System.currentTimeMillis();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = new Device();
			device.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			device.setStopDt(cursor.getString(cursor.getColumnIndex("stopDt")));
			device.setAlarmContent(cursor.getString(cursor.getColumnIndex("alarmContent")));
			device.setAlarmDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("alarmDt"))));
			device.setCreateDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("createDt"))));
			device.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
			device.setImeiNo(cursor.getString(cursor.getColumnIndex("imeiNo")));
			device.setLat(cursor.getInt(cursor.getColumnIndex("lat")));
			device.setLon(cursor.getInt(cursor.getColumnIndex("lon")));
			device.setLocateType(cursor.getString(cursor.getColumnIndex("locateType")));
			device.setPowerRate(cursor.getInt(cursor.getColumnIndex("powerRate")));
			device.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
			device.setTerId(cursor.getInt(cursor.getColumnIndex("terId")));
			device.setTerName(cursor.getString(cursor.getColumnIndex("terName")));
			device.setTerTypeID(cursor.getInt(cursor.getColumnIndex("terTypeID")));
			device.setTerTypeName(cursor.getString(cursor.getColumnIndex("terTypeName")));
			device.setTerUseStatuse(cursor.getInt(cursor.getColumnIndex("terUseStatuse")));
			device.setExpirationDT(Long.parseLong(cursor.getString(cursor.getColumnIndex("expirationDT"))));
			device.setLastCmdDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastCmdDt"))));
			data.add(device);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	/**
	 * When terId matches more than one row, only the first row from the cursor is copied.
	 */
	public Device selectDeviceByTerId(int terId) {
		String sql = "select * from device_table " + " where terId =" + terId;
		Cursor cursor = db.rawQuery(sql, null);
		// Created before the lookup, so when no row matches the caller gets this empty Device and
		// not null; checkDeviceIdExist is the way to test whether the row is there.
		Device device = new Device();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			device.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			device.setStopDt(cursor.getString(cursor.getColumnIndex("stopDt")));
			device.setAlarmContent(cursor.getString(cursor.getColumnIndex("alarmContent")));
			device.setAlarmDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("alarmDt"))));
			device.setCreateDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("createDt"))));
			device.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
			device.setImeiNo(cursor.getString(cursor.getColumnIndex("imeiNo")));
			device.setLat(cursor.getInt(cursor.getColumnIndex("lat")));
			device.setLon(cursor.getInt(cursor.getColumnIndex("lon")));
			device.setLocateType(cursor.getString(cursor.getColumnIndex("locateType")));
			device.setPowerRate(cursor.getInt(cursor.getColumnIndex("powerRate")));
			device.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
			device.setTerId(cursor.getInt(cursor.getColumnIndex("terId")));
			device.setTerName(cursor.getString(cursor.getColumnIndex("terName")));
			device.setTerTypeID(cursor.getInt(cursor.getColumnIndex("terTypeID")));
			device.setTerTypeName(cursor.getString(cursor.getColumnIndex("terTypeName")));
			device.setTerUseStatuse(cursor
					.getInt(cursor.getColumnIndex("terUseStatuse")));
			device.setExpirationDT(Long.parseLong(cursor.getString(cursor.getColumnIndex("expirationDT"))));
			device.setLastCmdDt(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastCmdDt"))));
		}
		cursor.close();
		return device;
	}
	/**
	 * str is added after the table name and the space that follows it, so it must be a full
	 * clause, for example "where follow = 1", which gives "select * from device_table where follow
	 * = 1". The count comes from a cursor over all matching rows.
	 */
	public int getCount(String str){
		String sql = "select * from device_table " + str;
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * _id is left out so SQLite assigns it; the return value is that new row id, or -1 if the
	 * insert fails. Nothing here checks for an existing row with the same terId or imeiNo, so
	 * repeated inserts add repeated rows.
	 */
	public long insertDeviceTable(Device device) {
		ContentValues cv = new ContentValues();
		cv.put("imeiNo", device.getImeiNo());
		cv.put("terTypeID", device.getTerTypeID());
		cv.put("locateType", device.getLocateType());
		cv.put("address", device.getAddress());
		cv.put("lon", device.getLon());
		cv.put("lat", device.getLat());
		cv.put("terTypeName", device.getTerTypeName());
		cv.put("stopDt", device.getStopDt());
		cv.put("terId", device.getTerId());
		cv.put("follow", device.getFollow());
		cv.put("powerRate", device.getPowerRate());
		cv.put("rate", device.getRate());
		cv.put("terName", device.getTerName());
		cv.put("terUseStatuse", device.getTerUseStatuse());
		cv.put("alarmContent", device.getAlarmContent());
		cv.put("alarmDt", device.getAlarmDt());
		cv.put("createDt", device.getCreateDt());
		cv.put("expirationDT", device.getExpirationDT());
		cv.put("lastCmdDt", device.getLastCmdDt());
		return db.insert("device_table", null, cv);
	}

	/**
	 * The id is passed as a bound argument, not joined into the SQL text; if no row has that _id,
	 * nothing is deleted and no error is raised.
	 */
	public void deleteDeviceTable(int id) {
		String where = DeviceSqlOperat.FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		db.delete("device_table", where, whereValue);
	}

	/**
	 * Rows are matched by the imeiNo argument while the written imeiNo comes from the Device, so
	 * passing the old IMEI and a Device holding a new one renames the row. Every row with that
	 * IMEI gets the same values. The result is the number of rows changed, so 0 means no row had
	 * that IMEI.
	 */
	public long updateDeviceTable(String imeiNo, Device device) {
		String where = " imeiNo = ?";
		String[] whereValue = { imeiNo };
		ContentValues cv = new ContentValues();
		cv.put("imeiNo", device.getImeiNo());
		cv.put("terTypeID", device.getTerTypeID());
		cv.put("locateType", device.getLocateType());
		cv.put("address", device.getAddress());
		cv.put("lon", device.getLon());
		cv.put("lat", device.getLat());
		cv.put("terTypeName", device.getTerTypeName());
		cv.put("stopDt", device.getStopDt());
		cv.put("terId", device.getTerId());
		cv.put("follow", device.getFollow());
		cv.put("powerRate", device.getPowerRate());
		cv.put("rate", device.getRate());
		cv.put("terName", device.getTerName());
		cv.put("terUseStatuse", device.getTerUseStatuse());
		cv.put("alarmContent", device.getAlarmContent());
		cv.put("alarmDt", device.getAlarmDt());
		cv.put("createDt", device.getCreateDt());
		cv.put("expirationDT", device.getExpirationDT());
		cv.put("lastCmdDt", device.getLastCmdDt());
		return db.update("device_table", cv, where, whereValue);
	}

	// 更新关注状态
	public void updateFollowStatus(int terId, int follow) {
		// The values go straight into the SQL text and execSQL runs it, so every row with this
		// terId gets the new follow value; execSQL returns no count, so a terId with no rows
		// passes silently.
		String sql = "update device_table" + " set follow = " + follow
				+ " where terId =  " + terId;
		// Logs the full statement at info level before it runs.
		Log.i("mira", "id == " + terId + " fllow == " + follow + " sql = "
				+ sql);
		ContentValues cv = new ContentValues();
		cv.put("follow", follow);
		db.execSQL(sql);
	}

	// 检查ID是否存在
	public boolean checkDeviceIdExist(int terId) {
		// Counts any rows with this terId; one or more gives true.
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"SELECT * FROM device_table where terId = " + terId, null);
			if (cursor == null || cursor.getCount() < 1) {
				result = false;
			} else {
				result = true;
			}
		} catch (Exception e) {
			// A failed query is also reported as false, so the caller cannot tell an error from a
			// missing device.
			result = false;
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

}
