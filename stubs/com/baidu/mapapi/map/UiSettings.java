package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's UiSettings: only stores the gesture and compass switches.
 */
public class UiSettings {
	private boolean overlookingGesturesEnabled = true;
	private boolean compassEnabled = true;

	UiSettings() {
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
