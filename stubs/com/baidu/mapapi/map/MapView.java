package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ZoomControls;

/**
 * Stand-in for the Baidu Map SDK's MapView: a plain ViewGroup that draws no map. It owns one
 * BaiduMap (the in-memory map state) and holds a ZoomControls child, which the app looks up
 * among the children and hides.
 */
public class MapView extends ViewGroup {
	private final BaiduMap map;
	private final ZoomControls zoomControls;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		zoomControls = new ZoomControls(context);
		addView(zoomControls);
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These do nothing here; the SDK's MapView pauses, resumes and frees its map in them.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The zoom buttons sit in the bottom right corner.
		int w = zoomControls.getMeasuredWidth();
		int h = zoomControls.getMeasuredHeight();
		zoomControls.layout(r - l - w, b - t - h, r - l, b - t);
	}
}
