package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's Marker: the overlay that addOverlay returns for MarkerOptions.
 */
public class Marker extends Overlay {
	private final LatLng position;

	Marker(BaiduMap map, LatLng position) {
		super(map);
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
