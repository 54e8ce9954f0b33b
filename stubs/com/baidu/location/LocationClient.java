package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.PlaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient: there is no device to locate, so it
 * reports the position set in system property "baidu.location" ("latitude,longitude"), by
 * default the first place of the stand-ins' place list (null when there is none). start()
 * delivers one fix to the listeners on the main thread, then one every scanSpan ms until stop().
 */
public class LocationClient {
	private static final float RADIUS = 30;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		public void run() {
			BDLocation location = currentLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			// Any positive span repeats here. The SDK locates only once when the span is under
			// 1000 ms.
			if (started && option.scanSpan > 0) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	private static BDLocation currentLocation() {
		String setting = System.getProperty("baidu.location");
		if (setting != null) {
			String[] parts = setting.split(",");
			return new BDLocation(Double.parseDouble(parts[0].trim()),
					Double.parseDouble(parts[1].trim()), RADIUS);
		}
		List<PlaceList.Place> places = PlaceList.load();
		if (places.isEmpty()) {
			return null;
		}
		return new BDLocation(places.get(0).location.latitude, places.get(0).location.longitude,
				RADIUS);
	}
}
