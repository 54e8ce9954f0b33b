package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK's SDKInitializer: there is no engine or API key to check here,
 * so initialize only records that it ran.
 */
public class SDKInitializer {
	private static volatile boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
	}

	/** Whether initialize has been called in this process. */
	public static boolean isInitialized() {
		return initialized;
	}
}
