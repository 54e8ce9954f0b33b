package com.lorverio.posonline.baidu.utils;

import android.os.SystemClock;

public class Utils {

	private static final long MIN_CLICK_INTERVAL = 500;
	private static long lastClickTime;

	/** True when called again within 500 ms of the last accepted click (the call is then ignored). */
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		if (lastClickTime != 0 && time > lastClickTime && time - lastClickTime < MIN_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
