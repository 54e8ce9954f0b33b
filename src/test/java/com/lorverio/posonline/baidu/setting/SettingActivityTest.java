/*
 * Tests the Settings screen's password change, its stored map and list preferences, the nickname
 * change and the entries that open other screens. changePassword fills the dialog's three fields
 * and presses OK. Bad new passwords are rejected inside the dialog, while a wrong old password
 * closes the dialog with a toast. After a successful change, the dialog's OK button logs out: it
 * clears the task, stops the push thread and turns off auto-login. The checked preferences live in
 * "defaultStatus", and a reopened screen reads them back.
 */
package com.lorverio.posonline.baidu.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorverio.posonline.baidu.AppTestSupport;
import com.lorverio.posonline.baidu.BaiduMapActivity;
import com.lorverio.posonline.baidu.ElectronicFenceActivity;
import com.lorverio.posonline.baidu.LogAppliction;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestSupport {
	/**
	 * The IMEI opened in every test here; the center-messages entry passes it on as imeiNo.
	 */
	static final String DEVICE = "358899051234567";

	private static Dialog changePassword(SettingActivity settings, String old, String password, String again) {
		settings.findViewById(R.id.reset_pwd_layout).performClick();
		// The dialog opened by the click is the latest one shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.old_pwd_input)).setText(old);
		((EditText) dialog.findViewById(R.id.new_pwd_input)).setText(password);
		((EditText) dialog.findViewById(R.id.renew_pwd_input)).setText(again);
		dialog.findViewById(R.id.mp_dialog_ok_btn).performClick();
		return dialog;
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void thePasswordChangesAndTheNextLoginTakesOnlyTheNewOne() throws Exception {
		SettingActivity settings = openSettings(DEVICE);
		LogAppliction app = (LogAppliction) settings.getApplication();
		// Kept before logout because logout sets app.pushThread to null, and the old thread must
		// still be checked as stopped.
		LogAppliction.PushThread push = app.pushThread;
		final Dialog dialog = changePassword(settings, "123456", "654321", "654321");
		waitFor(() -> dialog.findViewById(R.id.repwd_status).getVisibility() == View.VISIBLE);
		assertEquals("密码修改成功 请重新登录！", text(dialog.findViewById(R.id.repwd_status)));

		// the dialog now only logs out: back at the login screen, the push thread stopped, no auto-login
		dialog.findViewById(R.id.mp_dialog_ok_btn).performClick();
		Intent next = nextStarted(settings);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The login screen starts a fresh task with the earlier screens cleared, so back cannot
		// return to settings.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
		assertNull(app.pushThread);
		assertFalse(push.isIsrun());
		// With true as the default, this passes only if the key was stored as false.
		assertFalse(prefs("autoConfig").getBoolean("autoLogin", true));

		// The old password is now refused with a toast.
		logIn("demo", "123456");
		waitFor(() -> toasted("用户名或密码错误"));
		// the default device is kept: the login goes straight to its map
		assertEquals(BaiduMapActivity.class.getName(), nextStarted(logIn("demo", "654321")).getComponent().getClassName());
	}

	@Test
	public void aWrongOldPasswordOrAnEmptyOrUnconfirmedNewOneIsRefused() throws Exception {
		SettingActivity settings = openSettings(DEVICE);
		// Empty, five-character and mismatched new passwords are each refused with a tip shown in
		// the dialog itself.
		Dialog dialog = changePassword(settings, "123456", "", "");
		assertEquals("提示：新密码不能为空！", text(dialog.findViewById(R.id.mp_tag_tip)));
		dialog = changePassword(settings, "123456", "65432", "65432");
		assertEquals("提示：新密码不能少于六位！", text(dialog.findViewById(R.id.mp_tag_tip)));
		dialog = changePassword(settings, "123456", "654321", "654322");
		assertEquals("提示：密码与确认密码不符，请重新输入！", text(dialog.findViewById(R.id.mp_tag_tip)));

		// A wrong old password closes the dialog and shows a toast.
		final Dialog wrong = changePassword(settings, "12345", "654321", "654321");
		waitFor(() -> !wrong.isShowing());
		assertTrue(toasted("原密码错误"));
		// An empty old password also closes the dialog.
		final Dialog empty = changePassword(settings, "", "654321", "654321");
		waitFor(() -> !empty.isShowing());
		// The original password still logs in, so neither refused attempt changed it.
		nextStarted(logIn("demo", "123456"));
	}

	@Test
	public void theAliasListSizeRefreshTimeAndMapTypeAreKeptAndTheEntriesUseTheDevice() throws Exception {
		SettingActivity settings = openSettings(DEVICE);
		// Defaults before any change: 15 s refresh and 10 rows a page.
		assertEquals("15s", text(settings.findViewById(R.id.refresh_map_time_value)));
		assertEquals("10", text(settings.findViewById(R.id.list_line_value)));
		settings.findViewById(R.id.refresh_map_time).performClick();
		// orderBy4 in the refresh dialog is 60 s, as checked below.
		ShadowDialog.getLatestDialog().findViewById(R.id.orderBy4).performClick();
		settings.findViewById(R.id.list_line_btn).performClick();
		// orderBy3 in the list dialog is 20 rows.
		ShadowDialog.getLatestDialog().findViewById(R.id.orderBy3).performClick();
		// Ticking satellite map asks for confirmation; OK stores map type 1.
		settings.findViewById(R.id.check_sate_map).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		settings.findViewById(R.id.reset_name_layout).performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.name_input)).setText("老王");
		name.findViewById(R.id.mp_dialog_ok_btn).performClick();
		waitFor(() -> toasted("昵称修改成功"));

		// what the map (refresh time, map type) and the lists (page size) read
		assertEquals(60, prefs("defaultStatus").getInt("setDefaultFreshTime", 0));
		assertEquals(20, prefs("defaultStatus").getInt("setDefaultListLine", 0));
		assertEquals(1, prefs("defaultStatus").getInt("setDefaultSateMap", 0));
		// A new screen on the same intent shows the stored values.
		final SettingActivity again = Robolectric.buildActivity(SettingActivity.class, settings.getIntent()).setup().get();
		assertEquals("60s", text(again.findViewById(R.id.refresh_map_time_value)));
		assertEquals("20", text(again.findViewById(R.id.list_line_value)));
		assertTrue(((CheckBox) again.findViewById(R.id.check_sate_map)).isChecked());
		// The nickname reaches the dialog only after an asynchronous load, so the dialog is
		// reopened until it shows the new one.
		waitFor(() -> {
			again.findViewById(R.id.reset_name_layout).performClick();
			return "老王".equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.name_input)));
		});

		again.findViewById(R.id.ele_frence).performClick();
		Intent fence = nextStarted(again);
		assertEquals(ElectronicFenceActivity.class.getName(), fence.getComponent().getClassName());
		// The fence screen gets the logged-in user name.
		assertEquals("demo", fence.getStringExtra("userName"));
		again.findViewById(R.id.center_message_layout).performClick();
		Intent messages = nextStarted(again);
		assertEquals(CenterMessageActivity.class.getName(), messages.getComponent().getClassName());
		assertEquals(DEVICE, messages.getStringExtra("imeiNo"));
		// Closing the account returns to the login screen.
		again.findViewById(R.id.close_account).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
	}
}
