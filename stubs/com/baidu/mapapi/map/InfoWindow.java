package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's InfoWindow: a popup (a bitmap or a view) anchored at a point.
 * Nothing is drawn and the y offset is ignored; the getters (not SDK members) let tests read
 * what would be shown and simulate a tap.
 */
public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final View view;
	private final LatLng position;
	private final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this.view = bitmapDescriptor.view;
		this.position = position;
		this.listener = listener;
	}

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.listener = null;
	}

	/** Stand-in getter: the view shown (for a bitmap made by fromView, that view). */
	public View getView() {
		return view;
	}

	/** Stand-in getter. */
	public LatLng getPosition() {
		return position;
	}

	/** Stand-in getter: the click listener, may be null. */
	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return listener;
	}
}
