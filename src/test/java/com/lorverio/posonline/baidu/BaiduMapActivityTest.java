/*
 * Robolectric tests of the map screen, run against server replacements that are restarted before
 * each test. Each test logs in with a device IMEI or a guardian phone and usually waits for the
 * status popup. It then drives buttons and checks the marker, map type, routes, fences, started
 * intents, cached database rows and the share snapshot. waitFor idles the main looper while
 * background work and the servers answer, so most checks poll instead of asserting right after a
 * click. Server-side state is changed by editing Servers.app.data directly.
 */
package com.lorverio.posonline.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.lorverio.posonline.baidu.device.BrandSqlOperat;
import com.lorverio.posonline.baidu.device.DetailSqlOperat;
import com.lorverio.posonline.baidu.device.TagSqlOperat;
import com.lorverio.posonline.baidu.list.DeviceListActivity3;
import com.lorverio.posonline.baidu.setting.SettingActivity;
import com.lorverio.posonline.baidu.utils.SqliteUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import posservice.Servers;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest extends AppTestSupport {

	/** Logs in with a device IMEI or guardian phone and opens the map that the login starts. */
	private static BaiduMapActivity openMap(String name) throws Exception {
		// Every login uses the password 123456. nextStarted waits for the login screen to start
		// the map and returns that intent, so the map is built with the login's extras.
		return Robolectric.buildActivity(BaiduMapActivity.class, nextStarted(logIn(name, "123456"))).setup().get();
	}

	private static BaiduMap map(BaiduMapActivity activity) {
		// The map of the bmapView view, read by the assertions for overlays, map status, map type
		// and info window.
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
	}

	/** Waits for the vehicle's status popup and returns its view. */
	private static View popup(final BaiduMap map) throws Exception {
		// Polls because the popup appears only after the screen's background request has been
		// answered.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getInfoWindow() != null;
			}
		});
		// Returns whichever info window is up first, so callers rely on it being the vehicle's
		// status popup at that moment.
		return map.getInfoWindow().getView();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Finds the device record by ImeiNo in the live server data, or returns null. Callers edit the
	 * returned object in place to change what later answers hold.
	 */
	private static JSONObject device(String imei) throws Exception {
		JSONArray devices = Servers.app.data.getJSONArray("devices");
		for (int i = 0; i < devices.length(); i++) {
			if (devices.getJSONObject(i).getString("ImeiNo").equals(imei)) {
				return devices.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void theVehicleStandsAtTheServersPositionWithItsPopupAndMovesOnTheCountdownsRefresh() throws Exception {
		// Stored before the map opens so the setting is in place when the screen starts, keeping
		// the wait for the next refresh short.
		RuntimeEnvironment.getApplication().getSharedPreferences("defaultStatus", Context.MODE_PRIVATE).edit()
				.putInt("setDefaultFreshTime", 1).commit();
		final BaiduMapActivity activity = openMap("358899051234567");
		final BaiduMap map = map(activity);
		View popup = popup(map);
		assertEquals("粤B12345", text(popup, R.id.tv_title));
		assertEquals("广东省深圳市福田区深南大道6008号", text(popup, R.id.tv4_map_item));
		assertEquals("纬度:22.547", text(popup, R.id.tv_map_item));
		assertEquals("经度:114.066", text(popup, R.id.tv_speed));
		assertEquals("2026-12-13 08:30:00", text(popup, R.id.tv2_map_item));
		assertEquals("定位[GPS]", text(popup, R.id.tv3_map_item));
		assertEquals(R.drawable.electricity_1,
				shadowOf(((ImageView) popup.findViewById(R.id.iv_electricity)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.signal2,
				shadowOf(((ImageView) popup.findViewById(R.id.iv_signal)).getDrawable()).getCreatedFromResId());
		// The first overlay is the vehicle marker, at the same latitude the popup shows.
		assertEquals(22.547, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-9);

		// the next countdown reads the server again and the marker follows the new position
		synchronized (Servers.app.data) {
			// The three puts are made holding the data object's monitor, so code synchronizing on
			// that object sees them together.
			device("358899051234567").put("Lat", "22.5506").put("Lon", "114.0924").put("TerUseStatuse", "静止");
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Checks for an empty overlay list first, since the overlays can be empty while
				// the refresh redraws.
				return !map.getOverlays().isEmpty()
						&& ((Marker) map.getOverlays().get(0)).getPosition().longitude == 114.0924;
			}
		});
		// The map's centre follows the vehicle to the new latitude as well.
		assertEquals(22.5506, map.getMapStatus().target.latitude, 1e-9);
		activity.findViewById(R.id.tv_main).performClick(); // pauses the countdown

		// map types and traffic
		activity.findViewById(R.id.map_change).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.chang_background).getVisibility());
		activity.findViewById(R.id.map_satellite).performClick();
		// Choosing a map type also hides the type panel, as the next assertion checks.
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
		assertEquals(View.GONE, activity.findViewById(R.id.chang_background).getVisibility());
		activity.findViewById(R.id.map_three).performClick();
		assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());
		assertEquals(-180, map.getMapStatus().overlook, 0);
		activity.findViewById(R.id.function_menu).performClick();
		activity.findViewById(R.id.road).performClick();
		assertTrue(map.isTrafficEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_menu).getVisibility());

		// my location alone: the map centres on me and shows my address
		activity.findViewById(R.id.car_location).performClick();
		activity.findViewById(R.id.positioning).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getInfoWindow() != null && map.getInfoWindow().getView().findViewById(R.id.tv_loction) != null;
			}
		});
		assertEquals("广东省深圳市福田区福中三路市民中心", text(map.getInfoWindow().getView(), R.id.tv_loction));
		// 22.5494 is the same latitude the walking-route test later finds on the marker for my
		// position.
		assertEquals(22.5494, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(114.0659, map.getMyLocationData().longitude, 1e-9);

		// the side panel and the header open their screens
		activity.findViewById(R.id.dl_button).performClick();
		assertTrue(activity.isDragOpen);
		activity.findViewById(R.id.trajectory).performClick();
		// getNextStartedActivity removes the intent it returns, so each check below sees only the
		// screen started by the click just before it.
		Intent playback = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
		assertEquals("粤B12345", playback.getStringExtra("TerName"));
		// The playback extras carry the refreshed latitude 22.5506, not the first one, so they
		// come from the current position.
		assertEquals("22.5506", playback.getStringExtra("latitude"));
		activity.findViewById(R.id.tracking).performClick();
		Intent tracking = shadowOf(activity).getNextStartedActivity();
		assertEquals(Tracking.class.getName(), tracking.getComponent().getClassName());
		assertEquals("358899051234567", tracking.getStringExtra("imeiNo"));
		assertEquals("114.0924", tracking.getStringExtra("longitude"));
		activity.findViewById(R.id.ib_return).performClick();
		assertFalse(activity.isDragOpen);
		activity.findViewById(R.id.search).performClick();
		assertEquals(SearchAroundActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		View head = activity.findViewById(R.id.map_head);
		head.findViewById(R.id.left_btn).performClick();
		Intent setting = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
		// The settings intent carries the password typed at login in openMap.
		assertEquals("123456", setting.getStringExtra("passWord"));
		head.findViewById(R.id.right_btn).performClick();
		assertEquals(DeviceListActivity3.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Opening the device list also finishes the map screen.
		assertTrue(activity.isFinishing());

		// the device's details, tags and brands were cached for the device screens
		SqliteUtils sql = new SqliteUtils(RuntimeEnvironment.getApplication());
		// createDB is called before the three readers below use sql.db.
		sql.createDB();
		assertEquals("大众 朗逸", new DetailSqlOperat(sql.db).selectDetailByTerId("358899051234567").getBarndCarVersion());
		assertEquals(3, new TagSqlOperat(sql.db).selectTagTable().size());
		assertEquals(3, new BrandSqlOperat(sql.db).selectBrandTable().size());
	}

	/** Taps a route button in the side panel, waits for the route and returns its first step's instructions. */
	private static String route(final BaiduMapActivity activity, int button) throws Exception {
		// Waits for the route panel rl_baiduMap to become visible, then steps to the first node,
		// whose instructions appear in a plain TextView info window.
		activity.findViewById(button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.rl_baiduMap).getVisibility() == View.VISIBLE;
			}
		});
		activity.findViewById(R.id.next_poi).performClick();
		return ((TextView) map(activity).getInfoWindow().getView()).getText().toString();
	}

	@Test
	public void aDeviceOfTheDemoAccountsSecondPageShowsOnTheMapWithItsPopup() throws Exception {
		View popup = popup(map(openMap("358899051234571")));
		assertEquals("粤B56789", text(popup, R.id.tv_title));
		assertEquals("纬度:22.543", text(popup, R.id.tv_map_item));
	}

	@Test
	public void walkingDrivingAndTransitRoutesAreDrawnFromMeToTheVehicle() throws Exception {
		BaiduMapActivity activity = openMap("358899051234567");
		BaiduMap map = map(activity);
		popup(map);
		assertTrue(route(activity, R.id.walking).startsWith("从起点出发，步行约"));
		// Index 0 is the route line, 1 the marker for my position and 2 the vehicle, as the two
		// latitude checks confirm.
		assertEquals(3, map.getOverlays().size()); // the line, me and the vehicle
		assertEquals(22.5494, ((Marker) map.getOverlays().get(1)).getPosition().latitude, 1e-9);
		assertEquals(22.547, ((Marker) map.getOverlays().get(2)).getPosition().latitude, 1e-9);
		assertTrue(route(activity, R.id.driving_car).startsWith("从起点出发，驾车约"));
		assertTrue(route(activity, R.id.bus).startsWith("从起点出发，乘车约"));
		// Each new route replaces the previous one, so after three routes the count is still 3.
		assertEquals(3, map.getOverlays().size());
	}

	@Test
	public void aTransitSearchToAVehicleInAnotherCityFindsNothing() throws Exception {
		// The property moves my position to another city for this test only. The finally block
		// clears it so later tests in the same JVM are unaffected.
		System.setProperty("baidu.location", "39.9093,116.4039");
		try {
			final BaiduMapActivity activity = openMap("358899051234567");
			popup(map(activity));
			activity.findViewById(R.id.bus).performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return activity.findViewById(R.id.load_listdata_bar).getVisibility() == View.GONE;
				}
			});
			// A failed transit search shows a plain toast, checked by its text, and the route
			// panel stays hidden.
			assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, activity.findViewById(R.id.rl_baiduMap).getVisibility());
		} finally {
			System.clearProperty("baidu.location");
		}
	}

	@Test
	public void aDeviceWithoutAPositionGetsNoMarkerAndARouteAsksToLocateAgain() throws Exception {
		final BaiduMapActivity activity = openMap("358899051234570");
		// Taps walking without waiting for a popup, since this device has no position and none
		// comes.
		activity.findViewById(R.id.walking).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the version check's plain toast may come in between
				return ShadowToast.getLatestToast().getView() != null && "定位失败，请重新定位！".equals(lastToast());
			}
		});
		// point staying null means no vehicle marker or status popup was made.
		assertNull(activity.point);
		assertNull(map(activity).getInfoWindow());
	}

	@Test
	public void theOneKeyFenceIsStoredForTheDeviceOfAGuardianLoginAndClearedAgain() throws Exception {
		BaiduMapActivity activity = openMap("13800138000");
		final BaiduMap map = map(activity);
		assertEquals("粤B12345", text(popup(map), R.id.tv_title));
		// With no fence stored yet, the first tap creates one around the vehicle.
		activity.findViewById(R.id.one_fence).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "围栏设置成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(2, map.getOverlays().size()); // the vehicle and the circle
		JSONArray fences = Servers.app.data.getJSONArray("fences");
		assertEquals(1, fences.length());
		assertEquals("358899051234567", fences.getJSONObject(0).getString("ImeiNo"));
		assertEquals("oneKeyFence", fences.getJSONObject(0).getString("FenceName"));
		// The stored fence has radius 250 and the popup's latitude as its centre.
		assertEquals("250", fences.getJSONObject(0).getString("Radius"));
		assertEquals("22.547", fences.getJSONObject(0).getString("Latitude"));

		// The second tap finds the fence already set and asks for confirmation. OK removes it from
		// the server and drops the circle, leaving only the vehicle on the map.
		activity.findViewById(R.id.one_fence).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getOverlays().size() == 1;
			}
		});
		assertEquals(0, Servers.app.data.getJSONArray("fences").length());
	}

	@Test
	public void aOneKeyFenceFoundAtTheStartIsOfferedForDeletionNotCreatedAgain() throws Exception {
		// Seeds a one-key fence for the guardian's device before login, so the map can find it
		// while starting.
		Servers.app.data.getJSONArray("fences").put(new JSONObject().put("ImeiNo", "358899051234567")
				.put("FenceName", "oneKeyFence").put("Radius", "250").put("Latitude", "22.547").put("Longitude", "114.066"));
		final BaiduMapActivity activity = openMap("13800138000");
		// Waits for the startup check to report the fence; only after that is the tap expected to
		// offer deletion instead of creating a fence.
		waitFor(() -> activity.oneKeyFenceSet);
		activity.findViewById(R.id.one_fence).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		waitFor(() -> Servers.app.data.getJSONArray("fences").length() == 0);
	}

	@Test
	public void eachPositioningStopsTheLocationClientBeforeIt() throws Exception {
		BaiduMapActivity activity = openMap("358899051234567");
		final int[] fixes = new int[1];
		// Swaps in a counting listener before Positioning is called twice, so the count shows how
		// many clients deliver fixes.
		activity.myListener = activity.new MyLocationListenner() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				fixes[0]++;
			}
		};
		activity.Positioning();
		activity.Positioning();
		// the first fix, then ten seconds from it (a frame scheduled before it moves the clock on)
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(2, fixes[0]); // one client: its first fix and the next ten seconds later
	}

	@Test
	public void withoutANetworkTheMapOnlyAsksForTheSettingsCanBeLeftAndIsMadeOnReturn() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen take its no-network branch and show the dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The first instance is run through its whole lifecycle; only the dialog title it left is
		// checked.
		Robolectric.buildActivity(BaiduMapActivity.class).setup().pause().stop().destroy();
		assertEquals("没有可用的网络", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)));
		// back from the settings with a network: the map is made
		ActivityController<BaiduMapActivity> back = Robolectric.buildActivity(BaiduMapActivity.class).setup().pause().stop();
		// A connected Wi-Fi network is in place before restart, as if the user returned from the
		// settings.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		back.restart();
		shadowOf(Looper.getMainLooper()).idle();
		// bmapView exists only once the restart path has built the map.
		assertNotNull(back.get().findViewById(R.id.bmapView));
	}

	@Test
	public void aSpanOnAZoomThresholdGetsTheCloserZoom() {
		// A span exactly on a threshold maps to the closer, higher zoom: 20 gives 17, 100 gives 15
		// and 500 gives 13.
		assertEquals(17, MyUtlis.toZoom(20));
		assertEquals(15, MyUtlis.toZoom(100));
		assertEquals(13, MyUtlis.toZoom(500));
	}

	@Test
	public void shareSavesTheMapsSnapshotAndOffersItInTheChooser() throws Exception {
		BaiduMapActivity activity = openMap("358899051234567");
		popup(map(activity));
		activity.findViewById(R.id.function_menu).performClick();
		activity.findViewById(R.id.share).performClick();
		// Share starts a chooser that wraps a SEND intent carrying the snapshot as its stream.
		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("位置分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		assertEquals("我的当前位置", send.getStringExtra(Intent.EXTRA_TEXT));
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The snapshot is decoded from the stream URI's path; its width and height must equal the
		// map view's.
		Bitmap saved = BitmapFactory.decodeFile(image.getPath());
		View mapView = activity.findViewById(R.id.bmapView);
		assertEquals(mapView.getWidth(), saved.getWidth());
		assertEquals(mapView.getHeight(), saved.getHeight());
	}
}
