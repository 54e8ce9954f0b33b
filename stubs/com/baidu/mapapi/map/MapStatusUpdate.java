package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's MapStatusUpdate: a change of centre, zoom and/or overlook;
 * null / NaN parts leave the current value.
 */
public class MapStatusUpdate {
	private final LatLng target;
	private final float zoom;
	private final float overlook;

	MapStatusUpdate(LatLng target, float zoom, float overlook) {
		this.target = target;
		this.zoom = zoom;
		this.overlook = overlook;
	}

	MapStatus applyTo(MapStatus current) {
		return new MapStatus(target != null ? target : current.target,
				Float.isNaN(zoom) ? current.zoom : zoom,
				Float.isNaN(overlook) ? current.overlook : overlook);
	}
}
