package com.lorverio.posonline.baidu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import posservice.Servers;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends AppTestSupport {

	/** Sets the server's clock: the device then stands at its last track point by that time. */
	private static void clock(String time) throws Exception {
		// The server reads its data on its own threads, so writes take the same lock.
		synchronized (Servers.app.data) {
			Servers.app.data.put("clock", time);
		}
	}

	/** Lets the poll's delay pass and waits for the path to have this many points. */
	private static void poll(final Tracking tracking, long ms, final int points) throws Exception {
		// Advances the main looper's clock so the delayed poll runs without real waiting. The
		// answer still comes in the background, hence the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		waitFor(() -> tracking.points.size() == points);
	}

	@Test
	public void trackingPollsThePositionExtendingThePathAsTheVehicleMoves() throws Exception {
		BaiduMapActivity map = vehicleMap("358899051234567");
		clock("2026-12-12 08:05:00");
		map.findViewById(R.id.tracking).performClick();
		Tracking tracking = Robolectric.buildActivity(Tracking.class, nextStarted(map)).setup().get();
		BaiduMap baidu = ((MapView) tracking.findViewById(R.id.bmapView)).getMap();
		// The first poll comes after about 100 ms; later polls need the 15000 ms delay.
		poll(tracking, 100, 1);
		assertEquals(2, baidu.getOverlays().size()); // the start and the current marker, no line yet
		// With one point, the start and the current position are the same, at 114.00943.
		assertEquals(114.00943, ((Marker) baidu.getOverlays().get(1)).getPosition().longitude, 1e-9);

		clock("2026-12-12 08:10:00");
		poll(tracking, 15000, 2);
		// Once the line is added, the start marker is at index 1 and the current marker at index
		// 2.
		assertEquals(3, baidu.getOverlays().size()); // the path, its start and the current marker
		assertEquals(114.00943, ((Marker) baidu.getOverlays().get(1)).getPosition().longitude, 1e-9);
		assertEquals(114.03906, ((Marker) baidu.getOverlays().get(2)).getPosition().longitude, 1e-9);
		View popup = baidu.getInfoWindow().getView();
		assertEquals("粤B12345", text(popup.findViewById(R.id.tv_title)));
		assertEquals("广东省深圳市福田区福中三路市民中心", text(popup.findViewById(R.id.tv_address)));
		// This field shows the latitude.
		assertEquals("纬度:22.54572", text(popup.findViewById(R.id.tv_mileage)));
		assertEquals("定位[GPS]", text(popup.findViewById(R.id.tv_type)));

		// a poll that finds no position says so and keeps the path
		synchronized (Servers.app.data) {
			JSONObject device11 = Servers.app.data.getJSONArray("devices").getJSONObject(0);
			// An empty latitude for the first device makes the next poll find no position.
			device11.put("Lat", "");
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
		waitFor(() -> toasted("定位失败"));
		// The failed poll adds no point, so the path keeps its two.
		assertEquals(2, tracking.points.size());
	}
}
