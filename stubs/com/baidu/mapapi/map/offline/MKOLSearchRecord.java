package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the Baidu Map SDK's MKOLSearchRecord: one city that offline data exists for.
 */
public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	/** Package size in bytes. */
	public int size;
}
