package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener: receives positions from a
 * LocationClient on the main thread.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
