package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's BaiduMap: nothing is rendered; it keeps the map type, the
 * status (centre, zoom, overlook), the overlays, the info window, the traffic and my-location
 * settings and the listeners in memory. Status and overlay changes may come from any thread.
 * The getters marked "stand-in" are not SDK members; they let tests read the state.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private volatile int mapType = MAP_TYPE_NORMAL;
	private volatile MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, 0);
	private volatile InfoWindow infoWindow;
	private volatile boolean trafficEnabled;
	private volatile boolean myLocationEnabled;
	private volatile MyLocationData myLocationData;
	private volatile OnMapClickListener onMapClickListener;
	private volatile OnMarkerClickListener onMarkerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public synchronized void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
	}

	/**
	 * Both overloads set the final status at once and ignore the duration. The SDK moves the map
	 * there over time.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		setMapStatus(update);
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/**
	 * Only MarkerOptions give a Marker here. Other options give a plain Overlay, where the SDK
	 * returns Polyline, Circle and so on.
	 */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options instanceof MarkerOptions
				? new Marker(this, ((MarkerOptions) options).getPosition())
				: new Overlay(this);
		synchronized (overlays) {
			overlays.add(overlay);
		}
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		synchronized (overlays) {
			overlays.remove(overlay);
		}
	}

	/** Removes all overlays and the info window. */
	public void clear() {
		synchronized (overlays) {
			overlays.clear();
		}
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** Draws the MapView into a bitmap and hands it over on the main thread. */
	public void snapshot(final SnapshotReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mapView.getWidth()),
						Math.max(1, mapView.getHeight()), Bitmap.Config.ARGB_8888);
				mapView.draw(new Canvas(bitmap));
				callback.onSnapshotReady(bitmap);
			}
		});
	}

	/** Stand-in getter. */
	public int getMapType() {
		return mapType;
	}

	/** Stand-in getter (the SDK has it too). */
	public MapStatus getMapStatus() {
		return status;
	}

	/** Stand-in getter: a copy of the overlays on the map, in the order added. */
	public List<Overlay> getOverlays() {
		synchronized (overlays) {
			return new ArrayList<Overlay>(overlays);
		}
	}

	/** Stand-in getter: the info window shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/** Stand-in getter (the SDK has it too). */
	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	/** Stand-in getter. */
	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/** Stand-in getter. */
	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	/** Stand-in getter, so a test can simulate a tap on the map. */
	public OnMapClickListener getOnMapClickListener() {
		return onMapClickListener;
	}

	/** Stand-in getter, so a test can simulate a tap on a marker. */
	public OnMarkerClickListener getOnMarkerClickListener() {
		return onMarkerClickListener;
	}
}
