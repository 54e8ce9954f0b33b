package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the overlay helper of the Baidu Map SDK demos (com.baidu.mapapi.overlayutil): a
 * group of overlays that a subclass describes, added to a map together. zoomToSpan centres the
 * map on the bounds of the group's points.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap mBaiduMap;

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	/**
	 * Unlike the SDK demos, earlier overlays are not removed first, so calling this twice adds the
	 * group twice.
	 */
	public void addToMap() {
		for (OverlayOptions options : getOverlayOptions()) {
			mBaiduMap.addOverlay(options);
		}
	}

	/**
	 * Unlike the SDK demos, which fit the zoom to the bounds, this moves the centre only and keeps
	 * the current zoom.
	 */
	public void zoomToSpan() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (OverlayOptions options : getOverlayOptions()) {
			if (options instanceof MarkerOptions) {
				points.add(((MarkerOptions) options).getPosition());
			} else if (options instanceof PolylineOptions) {
				points.addAll(((PolylineOptions) options).getPoints());
			}
		}
		if (points.isEmpty()) {
			return;
		}
		double south = 90, north = -90, west = 180, east = -180;
		for (LatLng p : points) {
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng((south + north) / 2, (west + east) / 2)));
	}

	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/** A route drawn as a polyline through its step entrances, with start and end markers. */
	static List<OverlayOptions> routeOptions(RouteLine<? extends RouteStep> line) {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (line == null || line.getAllStep() == null || line.getAllStep().isEmpty()) {
			return options;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (RouteStep step : line.getAllStep()) {
			points.add(step.getEntrance().getLocation());
		}
		options.add(new PolylineOptions().width(10).color(0xAA3A75F0).points(points));
		options.add(new MarkerOptions().position(points.get(0))
				.icon(BitmapDescriptorFactory.fromResource(android.R.drawable.presence_online)));
		options.add(new MarkerOptions().position(points.get(points.size() - 1))
				.icon(BitmapDescriptorFactory.fromResource(android.R.drawable.presence_busy)));
		return options;
	}
}
