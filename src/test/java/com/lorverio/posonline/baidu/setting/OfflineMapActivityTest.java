/*
 * Covers the offline map screen: the city list, and one city's download with pause and resume
 * driven by delayed messages on the main looper. It also checks opening a finished city on the
 * map, removing it, and which download is paused when the screen is left.
 */
package com.lorverio.posonline.baidu.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.lorverio.posonline.baidu.AppTestSupport;
import com.lorverio.posonline.baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapActivityTest extends AppTestSupport {

	/**
	 * Asks the adapter for a fresh view with no recycled one, so the row reflects the adapter's
	 * current data.
	 */
	private static View row(OfflineMapActivity offline, int list, int position) {
		ListView view = (ListView) offline.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	/**
	 * Advances the main looper's clock by ms and runs every message due in that time; download
	 * progress moves only this way here.
	 */
	private static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void aCityDownloadsWithPauseAndIsShownOrRemoved() throws Exception {
		SettingActivity settings = openSettings("358899051234567");
		settings.findViewById(R.id.offline_map_layout).performClick();
		OfflineMapActivity offline = Robolectric.buildActivity(OfflineMapActivity.class, nextStarted(settings)).setup().get();
		ListView cities = (ListView) offline.findViewById(R.id.download_map_list);
		assertEquals(4, cities.getAdapter().getCount());
		assertEquals("北京市", text(row(offline, R.id.download_map_list, 2).findViewById(R.id.cityname)));

		row(offline, R.id.download_map_list, 0).findViewById(R.id.ol_map_download_btn).performClick();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.download_manager_layout).getVisibility());
		// After 200 ms the download stands at 25%.
		wait(200);
		View city = row(offline, R.id.local_map_list, 0);
		assertEquals("深圳市", text(city.findViewById(R.id.cityname)));
		assertEquals("25%", text(city.findViewById(R.id.citysize)));
		// On a downloading row this button pauses; the percentage then stays at 25% and the button
		// reads 下载, to resume.
		city.findViewById(R.id.ol_map_delete_btn).performClick();
		wait(400);
		city = row(offline, R.id.local_map_list, 0);
		assertEquals("25%", text(city.findViewById(R.id.citysize)));
		assertEquals("下载", text(city.findViewById(R.id.ol_map_delete_btn)));
		// Resuming and waiting 800 ms brings the city to 100%.
		city.findViewById(R.id.ol_map_delete_btn).performClick();
		wait(800);
		city = row(offline, R.id.local_map_list, 0);
		assertEquals("100%", text(city.findViewById(R.id.citysize)));
		// On a finished city the same button opens BaseMapDemo centred on the city's coordinates.
		city.findViewById(R.id.ol_map_delete_btn).performClick();
		Intent view = nextStarted(offline);
		BaseMapDemo demo = Robolectric.buildActivity(BaseMapDemo.class, view).setup().get();
		// BaseMapDemo's content view is the MapView itself, so it is the content frame's first
		// child.
		MapView map = (MapView) ((android.view.ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(22.5494, map.getMap().getMapStatus().target.latitude, 1e-6);
		assertEquals(114.0659, map.getMap().getMapStatus().target.longitude, 1e-6);

		// The download button on a local row removes the city, leaving the local list empty.
		city.findViewById(R.id.ol_map_download_btn).performClick();
		assertEquals(0, ((ListView) offline.findViewById(R.id.local_map_list)).getAdapter().getCount());
		offline.findViewById(R.id.city_btn).performClick();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.city_map_layout).getVisibility());
	}

	@Test
	public void leavingTheScreenPausesTheCityWhoseDownloadWasStartedNotTheLastRowDrawn() throws Exception {
		ActivityController<OfflineMapActivity> controller = Robolectric.buildActivity(OfflineMapActivity.class).setup();
		OfflineMapActivity offline = controller.get();
		row(offline, R.id.download_map_list, 0).findViewById(R.id.ol_map_download_btn).performClick();
		// Drawing a later row after the click must not change which city the pause applies to.
		row(offline, R.id.download_map_list, 2); // a later row is drawn after the click
		controller.pause();
		wait(800);
		// The clicked city is paused on leaving, so it stays at 0% even though 800 ms pass.
		assertEquals("0%", text(row(offline, R.id.local_map_list, 0).findViewById(R.id.citysize)));
	}
}
