package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's Overlay: something added to a BaiduMap; remove() takes it off
 * the map (from any thread).
 */
public class Overlay {
	private final BaiduMap map;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
