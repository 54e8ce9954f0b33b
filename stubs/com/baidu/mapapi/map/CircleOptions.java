package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's CircleOptions: a circle of a radius in metres round a centre.
 */
public class CircleOptions extends OverlayOptions {
	private int radius;
	private LatLng center;
	private Stroke stroke;
	private int fillColor;
	private int zIndex;

	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	public CircleOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public CircleOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}
}
