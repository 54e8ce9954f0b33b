package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's MapPoi: a tapped point of the base map; the app only receives
 * it as a parameter.
 */
public class MapPoi {
}
