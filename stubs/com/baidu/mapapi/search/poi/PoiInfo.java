package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's PoiInfo: one place found.
 */
public class PoiInfo {
	public String name;
	public String address;
	public String city;
	public LatLng location;
}
