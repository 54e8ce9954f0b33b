/*
 * Drives the electronic fence screens end to end under Robolectric. The settings screen opens the
 * fence list, and the list's header or rows open the add and modify screens. Each save or delete
 * is then checked against the fence rows kept in Servers.app.data. Every test starts from the
 * fences storeFences puts there and moves between screens with open and back. It waits on views,
 * map overlays or server rows rather than on fixed delays, and rows, tap and stored read the list,
 * the map and the server data in the shapes the assertions compare.
 */
package com.lorverio.posonline.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.lorverio.posonline.baidu.list.DeviceListActivity3;
import com.lorverio.posonline.baidu.setting.SettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import posservice.Servers;

@RunWith(RobolectricTestRunner.class)
public class ElectronicFenceActivityTest extends AppTestSupport {
	static final String DEVICE = "358899051234568";
	static final String OFFICE = "广东省深圳市福田区福华三路111号";

	/** Stores a fence on the server as DrawFence keeps it: one row per vertex, or one for a circle. */
	private static void store(String imei, String name, String address, String type, String operateType,
			String radius, String... latLng) throws Exception {
		// Steps two strings at a time, one latitude/longitude pair per row. The office polygon's
		// four pairs give four rows under one name and the circle's single pair gives one row. An
		// odd count of strings would fail on latLng[i + 1].
		for (int i = 0; i < latLng.length; i += 2) {
			Servers.app.data.getJSONArray("fences").put(new JSONObject().put("ImeiNo", imei).put("FenceName", name)
					.put("Loction", address).put("EFenceType", type).put("OperateTypeId", operateType)
					.put("Radius", radius).put("Latitude", latLng[i]).put("Longitude", latLng[i + 1]));
		}
	}

	/** The device's two fences (a closed polygon and a circle), and one of another device with the same name. */
	@Before
	public void storeFences() throws Exception {
		// Appends while holding the data object's monitor, so the three fences go in as one step
		// for any code that locks the same object.
		synchronized (Servers.app.data) {
			// The polygon repeats its first vertex as its last and spans latitudes 22.532 to
			// 22.540. The modify screen later centres on 22.536, halfway between.
			store(DEVICE, "公司", OFFICE, "0", "0", "0", "22.540", "114.060", "22.540", "114.070", "22.532", "114.070",
					"22.540", "114.060");
			store(DEVICE, "家", "广东省深圳市南山区滨海大道深圳湾公园", "1", "1", "500", "22.5217", "113.9571");
			// Same name as the device's office fence but another IMEI. stored() filters on both,
			// so the office fence still counts four rows.
			store("358899051234569", "公司", "广东省深圳市龙华区民治街道致远中路28号", "2", "1", "300", "22.6159", "114.0355");
		}
	}

	/** The fence list as the settings screen's entry opens it for the device, once loaded. */
	private static ActivityController<ElectronicFenceActivity> openFences(String imei, int entry) throws Exception {
		SettingActivity settings = openSettings(imei);
		// entry is R.id.ele_frence or R.id.ele_frence_btn; the tests use both to reach the same
		// list.
		settings.findViewById(entry).performClick();
		// Robolectric does not launch the activity settings started, so the list is built and set
		// up from that intent here.
		final ActivityController<ElectronicFenceActivity> fences = Robolectric
				.buildActivity(ElectronicFenceActivity.class, nextStarted(settings)).setup();
		// The list counts as loaded once tv_ele is hidden; the failed-request test shows it hidden
		// on failure too, with the refresh button visible.
		waitFor(() -> fences.get().findViewById(R.id.tv_ele).getVisibility() == View.GONE);
		return fences;
	}

	/** Each row: name|address|IMEI|alarm type. */
	private static List<String> rows(Activity fences) {
		ListView list = (ListView) fences.findViewById(R.id.sv_safety);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Asks the adapter for a fresh view per position, with no view to reuse, so every row
			// is read even if the ListView never laid it out.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row.findViewById(R.id.tv_item)) + "|" + text(row.findViewById(R.id.tv1_item)) + "|"
					+ text(row.findViewById(R.id.tv2_item)) + "|" + text(row.findViewById(R.id.tv3_item)));
		}
		return rows;
	}

	/** Leaves the list for the screen its header's add button or a row opens (row -1: add). */
	private static <T extends Activity> T open(ActivityController<ElectronicFenceActivity> fences, Class<T> screen,
			int row) throws Exception {
		// Row -1 clicks the header's right button; any other value clicks the adapter's own view
		// for that row, without going through the ListView.
		ListView list = (ListView) fences.get().findViewById(R.id.sv_safety);
		(row < 0 ? fences.get().findViewById(R.id.electronic_head).findViewById(R.id.right_btn)
				: list.getAdapter().getView(row, null, list)).performClick();
		Intent intent = nextStarted(fences.get());
		// The list is paused and stopped as if the new screen covered it, so back() can restart it
		// and make it load again.
		fences.pause().stop();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Comes back to the list, which reloads, and waits for this many fences. */
	private static void back(final ActivityController<ElectronicFenceActivity> fences, final int count) throws Exception {
		// restart, start and resume replay the return to the list; the wait passes only once the
		// reload shows exactly count rows.
		fences.restart().start().resume();
		waitFor(() -> rows(fences.get()).size() == count);
	}

	/**
	 * Both AddActivity and ModifyActivity keep their map in a MapView with id bmapView.
	 */
	private static BaiduMap map(Activity activity) {
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
	}

	/** Taps the map at these points, and waits for their markers. */
	private static void tap(BaiduMap map, double... latLng) throws Exception {
		// The expected overlay count is what the map holds now plus one per pair. With the vehicle
		// marker alone and three taps, 1 + 3 = 4.
		int markers = map.getOverlays().size() + latLng.length / 2;
		for (int i = 0; i < latLng.length; i += 2) {
			// Calls the click listener directly, once per point and without waiting in between, so
			// the wait below shows that no tap's marker was lost.
			map.getOnMapClickListener().onMapClick(new LatLng(latLng[i], latLng[i + 1]));
		}
		waitFor(() -> map.getOverlays().size() == markers);
	}

	/** The server's rows of the device's fence with this name. */
	private static List<JSONObject> stored(String name) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray fences = Servers.app.data.getJSONArray("fences");
		for (int i = 0; i < fences.length(); i++) {
			JSONObject f = fences.getJSONObject(i);
			// Matching on IMEI and name keeps the other device's fence of the same name out of
			// every count.
			if (f.getString("ImeiNo").equals(DEVICE) && f.getString("FenceName").equals(name)) {
				rows.add(f);
			}
		}
		return rows;
	}

	@Test
	public void theListShowsTheDevicesFencesAndAFenceTappedPreviewedAndNamedIsAdded() throws Exception {
		// Both listed fences belong to DEVICE, in the order stored; the other device's fence is
		// absent.
		ActivityController<ElectronicFenceActivity> fences = openFences(DEVICE, R.id.ele_frence);
		assertEquals(Arrays.asList("公司|" + OFFICE + "|" + DEVICE + "|出围栏报警",
				"家|广东省深圳市南山区滨海大道深圳湾公园|" + DEVICE + "|进围栏报警"), rows(fences.get()));

		AddActivity add = open(fences, AddActivity.class, -1);
		assertEquals(DEVICE, add.getIntent().getStringExtra("imeiNo"));
		BaiduMap map = map(add);
		// the vehicle where the map last saw it, no own position
		assertEquals(22.533, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
		assertEquals(22.533, map.getMapStatus().target.latitude, 1e-9);
		assertFalse(map.isMyLocationEnabled());
		// three quick taps: each point keeps its own position
		tap(map, 22.5494, 114.0659, 22.5506, 114.0924, 22.5493, 114.1266);
		add.findViewById(R.id.bt_preview).performClick();
		add.findViewById(R.id.bt_fence).performClick();
		// The naming form appears only after a preview; without one it stays hidden, as the next
		// test shows.
		assertEquals(View.VISIBLE, add.findViewById(R.id.rl_fence).getVisibility());
		((EditText) add.findViewById(R.id.ed_fence)).setText("学校");
		((Spinner) add.findViewById(R.id.sp_fence)).setSelection(2);
		// Spinner position 2 is stored as EFenceType "2" and listed with the third alarm type
		// text.
		add.findViewById(R.id.save_fence).performClick();
		waitFor(add::isFinishing);

		List<JSONObject> rows = stored("学校");
		// Three taps plus the repeated first point give four rows.
		assertEquals(4, rows.size()); // closed by the first point again
		double[] lat = { 22.5494, 22.5506, 22.5493, 22.5494 };
		for (int i = 0; i < 4; i++) {
			assertEquals(lat[i], rows.get(i).getDouble("Latitude"), 1e-9);
			assertEquals("2", rows.get(i).getString("EFenceType"));
			// Drawn polygons are stored with OperateTypeId "0", while the circle from storeFences
			// has "1".
			assertEquals("0", rows.get(i).getString("OperateTypeId"));
			assertEquals("广东省深圳市罗湖区东门中路", rows.get(i).getString("Loction"));
		}
		// Two stored fences plus the new one make three, and the new one is the third row.
		back(fences, 3);
		assertEquals("学校|广东省深圳市罗湖区东门中路|" + DEVICE + "|进出围栏报警", rows(fences.get()).get(2));
	}

	@Test
	public void tooFewPointsAnUnpreviewedFenceAndAUsedNameAreRefusedAndAnAddressSearchMovesTheMap() throws Exception {
		// Opens the list through the settings screen's other entry, which leads to the same add
		// screen.
		AddActivity add = open(openFences(DEVICE, R.id.ele_frence_btn), AddActivity.class, -1);
		BaiduMap map = map(add);
		tap(map, 22.5494, 114.0659);
		add.findViewById(R.id.bt_fence).performClick();
		// One point is refused as a shape.
		assertTrue(toasted("对不起画的图形不符合，请修改"));
		tap(map, 22.5506, 114.0924, 22.5493, 114.1266);
		add.findViewById(R.id.bt_fence).performClick();
		// Three points without a preview are refused, and the naming form stays hidden.
		assertTrue(toasted("请预览后再增加"));
		assertEquals(View.GONE, add.findViewById(R.id.rl_fence).getVisibility());

		add.findViewById(R.id.bt_preview).performClick();
		add.findViewById(R.id.bt_fence).performClick();
		((EditText) add.findViewById(R.id.ed_fence)).setText("公司");
		// The office name is already used by this device, so the save is refused and the screen
		// stays.
		add.findViewById(R.id.save_fence).performClick();
		waitFor(() -> toasted("已存在相同的围栏名字"));
		assertFalse(add.isFinishing());
		// Still the office fence's four rows, so the refused save wrote nothing.
		assertEquals(4, stored("公司").size());

		// The add screen's header right button swaps in the address search panel.
		add.findViewById(R.id.add_head).findViewById(R.id.right_btn).performClick();
		assertEquals(View.VISIBLE, add.findViewById(R.id.layout).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.rl_wei).getVisibility());
		((EditText) add.findViewById(R.id.ed_city)).setText("深圳市");
		((EditText) add.findViewById(R.id.ed)).setText("世界之窗");
		add.findViewById(R.id.bt).performClick();
		// The wait compares the longitude exactly; the latitude is then checked with a tolerance.
		waitFor(() -> map.getMapStatus().target.longitude == 113.9798);
		assertEquals(22.5403, map.getMapStatus().target.latitude, 1e-9);
		assertEquals("广东省深圳市南山区深南大道9037号", text(add.findViewById(R.id.tv_addactivity)));
	}

	@Test
	public void aFenceIsRenamedAndRetypedRedrawnAndDeletedOnTheServer() throws Exception {
		ActivityController<ElectronicFenceActivity> fences = openFences(DEVICE, R.id.ele_frence);
		// Row 0 is the office polygon, and its name comes through the intent.
		ModifyActivity modify = open(fences, ModifyActivity.class, 0);
		assertEquals("公司", modify.getIntent().getStringExtra("FenceName"));
		assertEquals(OFFICE, text(modify.findViewById(R.id.tv_addactivity)));
		BaiduMap map = map(modify);
		waitFor(() -> map.getOverlays().size() == 2); // the vehicle and the stored polygon
		assertEquals(22.533, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
		// The map centres on the stored polygon's middle latitude, (22.532 + 22.540) / 2 = 22.536,
		// not on the vehicle.
		assertEquals(22.536, map.getMapStatus().target.latitude, 1e-9);

		// a name the device already has is refused; the next save sends the fence at once
		modify.findViewById(R.id.bt_modify).performClick();
		// Modifying before a preview is refused, just as adding is.
		assertTrue(toasted("请预览后再修改"));
		modify.findViewById(R.id.bt_preview).performClick();
		modify.findViewById(R.id.bt_modify).performClick();
		// The form opens with the fence's current name filled in.
		assertEquals("公司", text(modify.findViewById(R.id.ed_modify)));
		((EditText) modify.findViewById(R.id.ed_modify)).setText("家");
		modify.findViewById(R.id.save_modify).performClick();
		waitFor(() -> toasted("已存在相同的围栏名字"));
		// The refused save left the circle as its single row.
		assertEquals(1, stored("家").size());
		((EditText) modify.findViewById(R.id.ed_modify)).setText("公司2");
		((Spinner) modify.findViewById(R.id.sp_modify)).setSelection(2);
		// Both name and type change here; the rows under the old name must go.
		modify.findViewById(R.id.save_modify).performClick();
		waitFor(modify::isFinishing);
		assertTrue(toasted("修改成功"));
		assertEquals(0, stored("公司").size());
		assertEquals("2", stored("公司2").get(0).getString("EFenceType"));
		// The renamed fence keeps its vertices, the first still at 22.540.
		assertEquals(22.540, stored("公司2").get(0).getDouble("Latitude"), 1e-9);
		// The renamed office fence replaces the old one, so the list still holds two fences.
		back(fences, 2);

		// the circle "家" redrawn as a polygon
		modify = open(fences, ModifyActivity.class, 0);
		BaiduMap home = map(modify);
		// Two overlays: the vehicle and the stored circle.
		waitFor(() -> home.getOverlays().size() == 2);
		// Reset removes the stored shape and leaves only the vehicle marker.
		modify.findViewById(R.id.bt_reset).performClick();
		assertEquals(1, home.getOverlays().size());
		tap(home, 22.5403, 113.9798, 22.5400, 113.9418, 22.5217, 113.9571);
		modify.findViewById(R.id.bt_preview).performClick();
		modify.findViewById(R.id.bt_modify).performClick();
		modify.findViewById(R.id.save_modify).performClick();
		waitFor(modify::isFinishing);
		// Three taps plus the closing point give four rows, now stored as a polygon with
		// OperateTypeId "0".
		assertEquals(4, stored("家").size());
		assertEquals("0", stored("家").get(0).getString("OperateTypeId"));
		assertEquals(22.5403, stored("家").get(0).getDouble("Latitude"), 1e-9);
		back(fences, 2);

		// After the two edits, row 0 is the renamed office fence.
		modify = open(fences, ModifyActivity.class, 0);
		assertEquals("公司2", modify.getIntent().getStringExtra("FenceName"));
		modify.findViewById(R.id.bt_delete).performClick();
		// Deleting needs the confirmation dialog's OK button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		waitFor(modify::isFinishing);
		assertTrue(toasted("删除成功"));
		assertEquals(0, stored("公司2").size());
		// Only the redrawn home fence is left.
		back(fences, 1);
	}

	@Test
	public void aDeviceWithoutFencesOrPositionListsNoneAndAddingStartsAtThePhonesPosition() throws Exception {
		// This IMEI has no stored fences and, per the test name, no known position.
		ActivityController<ElectronicFenceActivity> fences = openFences("358899051234570", R.id.ele_frence);
		// An empty result shows tv_ele1 in place of the list.
		assertEquals(View.VISIBLE, fences.get().findViewById(R.id.tv_ele1).getVisibility());
		assertEquals(View.GONE, fences.get().findViewById(R.id.sv_safety).getVisibility());
		fences.get().findViewById(R.id.ele_fresh_btn).performClick();
		// Refreshing shows tv_ele again until the reload ends and the refresh button comes back.
		assertEquals(View.VISIBLE, fences.get().findViewById(R.id.tv_ele).getVisibility());
		waitFor(() -> fences.get().findViewById(R.id.ele_fresh_btn).getVisibility() == View.VISIBLE);

		AddActivity add = open(fences, AddActivity.class, -1);
		BaiduMap map = map(add);
		// the phone's first fix is shown, centred and taken as the first point
		waitFor(() -> "广东省深圳市福田区福中三路市民中心".equals(text(add.findViewById(R.id.tv_addactivity))));
		assertTrue(map.isMyLocationEnabled());
		assertEquals(22.5494, map.getMyLocationData().latitude, 1e-9);
		assertEquals(22.5494, map.getMapStatus().target.latitude, 1e-9);
		// The phone's fix is taken as the first point, so only its marker is on the map.
		assertEquals(1, map.getOverlays().size());
	}

	@Test
	public void aFailedListRequestOffersTheRefreshButtonWhichLoadsTheListAgain() throws Exception {
		SettingActivity settings = openSettings(DEVICE);
		// The server is stopped before the list is opened, so the first list request fails.
		Servers.app.stop();
		settings.findViewById(R.id.ele_frence).performClick();
		final ElectronicFenceActivity fences = Robolectric
				.buildActivity(ElectronicFenceActivity.class, nextStarted(settings)).setup().get();
		waitFor(() -> fences.findViewById(R.id.ele_fresh_btn).getVisibility() == View.VISIBLE);
		// On failure tv_ele is hidden as well as the refresh button shown.
		assertEquals(View.GONE, fences.findViewById(R.id.tv_ele).getVisibility());
		Servers.restart();
		// The fences are stored again before the refresh, which must then list the device's two.
		storeFences();
		fences.findViewById(R.id.ele_fresh_btn).performClick();
		waitFor(() -> rows(fences).size() == 2);
	}

	@Test
	public void theAddAndModifyScreensStayWhenPaused() throws Exception {
		ActivityController<ElectronicFenceActivity> fences = openFences(DEVICE, R.id.ele_frence);
		AddActivity add = open(fences, AddActivity.class, -1);
		// Drives onPause and onResume directly on the open screen; neither may finish it.
		new Instrumentation().callActivityOnPause(add);
		new Instrumentation().callActivityOnResume(add);
		assertFalse(add.isFinishing());
		// Returning lists both fences, since the add screen saved nothing.
		back(fences, 2);
		ModifyActivity modify = open(fences, ModifyActivity.class, 0);
		new Instrumentation().callActivityOnPause(modify);
		new Instrumentation().callActivityOnResume(modify);
		assertFalse(modify.isFinishing());
	}

	@Test
	public void withoutADefaultDeviceTheFenceEntriesAreRefused() throws Exception {
		// The demo login leads to the device list with no default device chosen.
		DeviceListActivity3 list = Robolectric.buildActivity(DeviceListActivity3.class,
				nextStarted(logIn("demo", "123456"))).setup().get();
		list.findViewById(R.id.list_head).findViewById(R.id.left_btn).performClick();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted(list)).setup().get();
		settings.findViewById(R.id.ele_frence).performClick();
		// Both fence entries are tried; each must be refused.
		settings.findViewById(R.id.ele_frence_btn).performClick();
		assertTrue(toasted("请先选择设备"));
		// Neither click started any screen.
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
