package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the Baidu Map SDK's BitmapDescriptor: an icon, either a drawable resource id (not
 * decoded) or the bitmap drawn from a view together with that view.
 */
public class BitmapDescriptor {
	final int resourceId;
	final Bitmap bitmap;
	final View view;

	BitmapDescriptor(int resourceId, Bitmap bitmap, View view) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
		this.view = view;
	}

	/** The drawn bitmap for fromView, null for fromResource. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
