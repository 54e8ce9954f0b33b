package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's OverlayOptions: the base of the option builders passed to
 * BaiduMap.addOverlay.
 */
public abstract class OverlayOptions {
}
