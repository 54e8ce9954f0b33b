/*
 * Exercises the annual check screen (CardCheck), reached through CardChoice. Each choice button
 * passes its kind in the "order" extra. A vehicle check for the second device is saved and then
 * read back on a fresh screen. A user with no devices gets no request sent. Server calls run on
 * AsyncTask's serial executor, so settle follows each step that starts one.
 */
package com.lorverio.posonline.baidu.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lorverio.posonline.baidu.AppTestSupport;
import com.lorverio.posonline.baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

import posservice.Servers;

@RunWith(RobolectricTestRunner.class)
public class CardCheckTest extends AppTestSupport {

	/** Waits until the screen's server calls so far have answered and their replies are shown. */
	private static void settle() throws Exception {
		// Each round queues a marker behind the tasks already on the serial executor, which runs
		// one task at a time in order, so those tasks are done when the marker runs. Idling the
		// main looper then delivers their results. Three rounds follow a reply that starts another
		// call, up to three calls deep.
		for (int i = 0; i < 3; i++) {
			final AtomicBoolean done = new AtomicBoolean();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
			waitFor(done::get);
			ShadowLooper.idleMainLooper();
		}
	}

	private static Spinner spinner(CardCheck check, int id) {
		return (Spinner) check.findViewById(id);
	}

	/** The card check for this order with the device at this position chosen. */
	private static CardCheck open(Intent order, int device) throws Exception {
		CardCheck check = Robolectric.buildActivity(CardCheck.class, order).setup().get();
		// The first settle lets the device list load before a position is chosen; the second lets
		// the chosen device's saved settings arrive.
		settle();
		spinner(check, R.id.car_name).setSelection(device);
		settle();
		return check;
	}

	@Test
	public void cardChoiceOpensTheChecksWhichSaveAndReadTheChosenDevicesSettings() throws Exception {
		SettingActivity settings = openSettings("358899051234567");
		settings.findViewById(R.id.card_check).performClick();
		CardChoice choice = Robolectric.buildActivity(CardChoice.class, nextStarted(settings)).setup().get();
		choice.findViewById(R.id.btn_jiashi).performClick();
		assertEquals("驾驶证年检", nextStarted(choice).getStringExtra("order"));
		choice.findViewById(R.id.btn_baoxian).performClick();
		assertEquals("保险年检", nextStarted(choice).getStringExtra("order"));
		choice.findViewById(R.id.btn_xingshi).performClick();
		Intent vehicle = nextStarted(choice);
		assertEquals(CardCheck.class.getName(), vehicle.getComponent().getClassName());
		assertEquals("行驶证年检", vehicle.getStringExtra("order"));

		// Position 1 is the second device in the list, the IMEI ending in 8.
		CardCheck check = open(vehicle, 1);
		assertEquals("358899051234568", spinner(check, R.id.car_name).getSelectedItem());
		check.findViewById(R.id.year_radio_1).performClick();
		spinner(check, R.id.interval_time).setSelection(1);
		spinner(check, R.id.interval_time1).setSelection(5);
		check.findViewById(R.id.car_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 2 is March, giving 2025-03-05.
		picker.updateDate(2025, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The next date is two years after the picked one, from the interval at position 1, which
		// reads back as 2年 below; the month and day are unpadded right after picking.
		assertEquals("2027-3-5", text(check.findViewById(R.id.car_nexttime)));
		check.findViewById(R.id.car_confirm).performClick();
		waitFor(() -> toasted("年检设置成功"));

		// A new screen on the same intent reads the saved settings back from the server and shows
		// them with zero-padded month and day.
		check = open(vehicle, 1);
		assertEquals("2025-03-05", text(check.findViewById(R.id.car_time)));
		assertEquals("2027-03-05", text(check.findViewById(R.id.car_nexttime)));
		assertTrue(((RadioButton) check.findViewById(R.id.year_radio_1)).isChecked());
		assertEquals("2年", spinner(check, R.id.interval_time).getSelectedItem());
		assertEquals("提前7天", spinner(check, R.id.interval_time1).getSelectedItem());
	}

	@Test
	public void confirmingWithoutAnyDeviceSendsNothing() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("userId", "1002").putString("username", "newuser").putString("password", "123456").commit();
		CardCheck check = Robolectric.buildActivity(CardCheck.class, new Intent().putExtra("order", "行驶证年检")).setup().get();
		settle();
		// User 1002 has no devices, so the spinner has no selection.
		assertNull(spinner(check, R.id.car_name).getSelectedItem());
		check.findViewById(R.id.car_confirm).performClick();
		settle();
		// The inspections array still holds one entry, so confirming added nothing.
		assertEquals(1, Servers.app.data.getJSONArray("inspections").length());
	}
}
