package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's Stroke: an outline width and colour.
 */
public class Stroke {
	public final int strokeWidth;
	public final int color;

	public Stroke(int width, int color) {
		this.strokeWidth = width;
		this.color = color;
	}
}
