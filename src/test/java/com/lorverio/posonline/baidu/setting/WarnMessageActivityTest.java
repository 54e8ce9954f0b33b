/*
 * Opens the warnings screen from Settings for one device and checks what it shows. For the first
 * device it shows the latest alarm's plate, type, time and address; for the second, a no-data
 * message with the alarm layout hidden. Tapping an alarm line opens TableActivity with that line's
 * number as its type extra.
 */
package com.lorverio.posonline.baidu.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.lorverio.posonline.baidu.AppTestSupport;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.device.TableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarnMessageActivityTest extends AppTestSupport {

	private static WarnMessageActivity openWarnings(String imei) throws Exception {
		SettingActivity settings = openSettings(imei);
		settings.findViewById(R.id.warn_message_layout).performClick();
		return Robolectric.buildActivity(WarnMessageActivity.class, nextStarted(settings)).setup().get();
	}

	@Test
	public void warningsShowTheDevicesLatestAlarmAndOpenTheAlarmTables() throws Exception {
		final WarnMessageActivity warn = openWarnings("358899051234567");
		// The alarm layout becomes visible only once the server reply arrives.
		waitFor(() -> warn.findViewById(R.id.warn_msg_layout).getVisibility() == View.VISIBLE);
		assertEquals("粤B12345", text(warn.findViewById(R.id.warn_device_name)));
		assertEquals("超速报警", text(warn.findViewById(R.id.warn_type)));
		assertEquals("2026-12-13 08:15:00", text(warn.findViewById(R.id.warn_time)));
		assertEquals("广东省深圳市福田区深南大道6008号", text(warn.findViewById(R.id.warn_address)));

		warn.findViewById(R.id.warn_line5).performClick();
		Intent today = nextStarted(warn);
		assertEquals(TableActivity.class.getName(), today.getComponent().getClassName());
		// The type extra is a string, not an int.
		assertEquals("5", today.getStringExtra("type"));
		warn.findViewById(R.id.warn_line8).performClick();
		assertEquals("8", nextStarted(warn).getStringExtra("type"));
	}

	@Test
	public void aDeviceWithoutAlarmsSaysSo() throws Exception {
		final WarnMessageActivity warn = openWarnings("358899051234568");
		// The status message appears once the empty reply has been handled.
		waitFor(() -> warn.findViewById(R.id.warn_mag_status).getVisibility() == View.VISIBLE);
		assertEquals("没有获取到报警数据！", text(warn.findViewById(R.id.warn_mag_status)));
		assertEquals(View.GONE, warn.findViewById(R.id.warn_msg_layout).getVisibility());
	}
}
