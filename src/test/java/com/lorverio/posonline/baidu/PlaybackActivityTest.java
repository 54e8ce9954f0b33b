/*
 * Exercises track playback under Robolectric, from a device's vehicle map to the playback screen.
 * query sets an end time in the query panel and asks for the hour before it. pauseAt drags the
 * seek bar to a point and pauses there to read that point's info window. The tests read the
 * screen's fields rl_play, seek, cb_bofang and i directly. They check the drawn track, the timing
 * of the player, the point details and the mileage shown against the tracks in Servers.app.data.
 */
package com.lorverio.posonline.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import posservice.Servers;

@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest extends AppTestSupport {

	/** The playback screen as the map's trajectory button opens it after device 11 logged in. */
	private static PlaybackActivity openPlayback() throws Exception {
		BaiduMapActivity map = vehicleMap("358899051234567");
		map.findViewById(R.id.trajectory).performClick();
		return Robolectric.buildActivity(PlaybackActivity.class, nextStarted(map)).setup().get();
	}

	/** Opens the query panel, picks 2026-12-<day> hour:minute as the end time, keeps the 1-hour span and queries. */
	private static void query(PlaybackActivity playback, int day, int hour, int minute) {
		// Clicks the panel's toggle only when rl_play is hidden, so a second query in the same
		// test reuses the open panel.
		if (playback.rl_play.getVisibility() != View.VISIBLE) {
			playback.findViewById(R.id.trajectory_choose).performClick();
		}
		playback.findViewById(R.id.tv2_popu).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2026, 11, day);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.timepicker);
		time.setHour(hour);
		time.setMinute(minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the dialog's result reaches the panel before bt1 sends the
		// query.
		ShadowLooper.idleMainLooper();
		playback.findViewById(R.id.bt1).performClick();
	}

	/** Drags the seek bar to this point and pauses at once: the point's details are shown. */
	private static View pauseAt(PlaybackActivity playback, int point) throws Exception {
		final BaiduMap map = ((MapView) playback.findViewById(R.id.bmapView)).getMap();
		// The shadow gives the screen's own listener, so the drag's start and stop callbacks run
		// as for a real touch.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(playback.seek).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(playback.seek);
		playback.seek.setProgress(point);
		drag.onStopTrackingTouch(playback.seek);
		// Releasing the drag leaves the player playing, so the next click pauses it.
		assertTrue(playback.cb_bofang.isChecked());
		playback.cb_bofang.performClick();
		waitFor(() -> map.getInfoWindow() != null);
		return map.getInfoWindow().getView();
	}

	@Test
	public void aQueriedTrackIsDrawnPlayedSoughtAndPausedOnAPointsDetails() throws Exception {
		final PlaybackActivity playback = openPlayback();
		final BaiduMap map = ((MapView) playback.findViewById(R.id.bmapView)).getMap();
		query(playback, 12, 9, 0); // 08:00-09:00, the whole track
		waitFor(() -> text(playback.findViewById(R.id.tv_end)).length() > 0);
		assertEquals("2026-12-12T08:00:00 广东省深圳市南山区深南大道9037号", text(playback.findViewById(R.id.tv_start)));
		assertEquals("2026-12-12T08:49:00 广东省深圳市罗湖区东门中路", text(playback.findViewById(R.id.tv_end)));
		// A maximum of 49 means 50 points, indices 0 to 49.
		assertEquals(49, playback.seek.getMax());
		assertEquals(2, map.getOverlays().size()); // the line and the start marker
		assertEquals(113.9798, ((Marker) map.getOverlays().get(1)).getPosition().longitude, 1e-9);

		// fast play: four marker steps 20 ms apart between points, the seek bar following to the end
		final CheckBox play = playback.cb_bofang;
		// Taken just before play starts, as the lower bound for the duration check below.
		long start = System.currentTimeMillis();
		play.performClick();
		waitFor(() -> playback.seek.getProgress() > 10);
		assertTrue(play.isChecked());
		// Play ends by unchecking the box, with i on the last point and that point's info window
		// shown.
		waitFor(() -> !play.isChecked() && playback.i == 49 && map.getInfoWindow() != null);
		Thread.sleep(50); // the player's thread ends after its last step
		// There are 49 gaps between points, with three 20 ms waits among the four steps of each:
		// 49 × 3 × 20 = 2940 ms at least.
		assertTrue(System.currentTimeMillis() - start >= 49 * 3 * 20);
		assertEquals(49, playback.seek.getProgress());
		assertEquals(114.1262, ((Marker) map.getOverlays().get(2)).getPosition().longitude, 1e-3); // the moving marker

		// dragging jumps to the point in the stay; pausing shows its details
		View details = pauseAt(playback, 25);
		// The map centres on point 25, and the info window sits on it.
		assertEquals(22.5506, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(22.5506, map.getInfoWindow().getPosition().latitude, 1e-9);
		assertEquals("粤B12345", text(details.findViewById(R.id.tv_title)));
		assertEquals("2026-12-12 08:25:00", text(details.findViewById(R.id.tv_time)));
		assertEquals("速度:0Km/h", text(details.findViewById(R.id.tv_speed)));
		assertEquals("广东省深圳市福田区华强北路", text(details.findViewById(R.id.tv_address)));
		// Mileage counts from the query's first point.
		assertEquals("里程:11.6km", text(details.findViewById(R.id.tv_mileage)));

		// Moves the end to 07:00, which covers 06:00 to 07:00.
		query(playback, 12, 7, 0); // 06:00-07:00: no points
		waitFor(() -> toasted("暂未查询到,该时间段车辆行驶记录"));
	}

	@Test
	public void twoPointsAreTooFewToPlayAndASpansMileageStartsAtItsFirstPoint() throws Exception {
		final PlaybackActivity playback = openPlayback();
		// 07:01 to 08:01 holds two points, too few to play, so the play box stops taking clicks.
		query(playback, 12, 8, 1); // 07:01-08:01: two points
		waitFor(() -> toasted("该时间段，车辆没有行驶记录"));
		assertFalse(playback.cb_bofang.isClickable());

		query(playback, 12, 9, 30); // 08:30-09:30: the last twenty points
		waitFor(() -> text(playback.findViewById(R.id.tv_end)).length() > 0);
		assertTrue(playback.cb_bofang.isClickable());
		// Twenty points, indices 0 to 19.
		assertEquals(19, playback.seek.getMax());
		View details = pauseAt(playback, 19);
		assertEquals("2026-12-12 08:49:00", text(details.findViewById(R.id.tv_time)));
		assertEquals("里程:3.34km", text(details.findViewById(R.id.tv_mileage))); // 15.14 - 11.80
	}

	@Test
	public void pausingAndPlayingAgainAtOnceLeavesOnePlayer() throws Exception {
		final PlaybackActivity playback = openPlayback();
		query(playback, 12, 9, 0);
		waitFor(() -> text(playback.findViewById(R.id.tv_end)).length() > 0);
		((Spinner) playback.findViewById(R.id.spinner1_popu)).setSelection(2); // slow: 300 ms a point
		playback.cb_bofang.performClick();
		waitFor(() -> playback.seek.getProgress() > 1);
		// Pausing and playing again at once must not leave the old player running beside a new
		// one.
		playback.cb_bofang.performClick();
		playback.cb_bofang.performClick();
		final int from = playback.seek.getProgress();
		waitFor(() -> playback.seek.getProgress() > from + 1); // the old player's step is over
		// Counts live MyThread instances, taken before the final click pauses play.
		long players = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof PlaybackActivity.MyThread).count();
		playback.cb_bofang.performClick();
		assertEquals(1, players);
	}

	@Test
	public void aMileageOfFiveWholeDigitsIsShownWhole() throws Exception {
		JSONArray tracks = Servers.app.data.getJSONArray("tracks");
		for (int i = 10; i < tracks.length(); i++) { // the odometer jumps 20000 km at the eleventh point
			tracks.getJSONObject(i).put("Mileage", tracks.getJSONObject(i).getDouble("Mileage") + 20000);
		}
		final PlaybackActivity playback = openPlayback();
		query(playback, 12, 9, 0);
		waitFor(() -> text(playback.findViewById(R.id.tv_end)).length() > 0);
		// Point 25 is 11.6 km past the first point, and the 20000 km jump gives 20011.6; it shows
		// as 20011 with the fraction dropped.
		assertEquals("里程:20011km", text(pauseAt(playback, 25).findViewById(R.id.tv_mileage)));
	}
}
