package com.lorverio.posonline.baidu;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.posonline.baidu.list.DeviceListActivity3;
import com.lorverio.posonline.baidu.login.LoginActivity;
import com.lorverio.posonline.baidu.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import posservice.Servers;

/** Starts the server replacements on fresh data for each test, and stops the app's push thread after it. */
public abstract class AppTestSupport {

	@Before
	public void startServers() throws Exception {
		Servers.restart();
	}

	@After
	public void stopPushThread() {
		LogAppliction app = (LogAppliction) RuntimeEnvironment.getApplication();
		if (app.pushThread != null) {
			app.pushThread.setIsrun(false);
		}
		// a push's notice is shown 5 s later: cancelled, so that its toast does not land in the next test
		if (app.timer != null) {
			app.timer.cancel();
		}
	}

	/** Runs the main looper until the condition holds (background tasks and servers answer meanwhile). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = Shadows.shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** The text of the app's custom toast (layout toast) shown last. */
	public static String lastToast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}

	/** The login screen after the account or device logged in with this password (the button pressed). */
	public static LoginActivity logIn(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_input)).setText(name);
		((EditText) login.findViewById(R.id.pwd_input)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	/**
	 * The settings screen as the map's settings button opens it, after the demo account logged in, searched the list
	 * for the device with this IMEI and opened it on the map.
	 */
	public static SettingActivity openSettings(String imei) throws Exception {
		final DeviceListActivity3 list = Robolectric.buildActivity(DeviceListActivity3.class,
				nextStarted(logIn("demo", "123456"))).setup().get();
		waitFor(() -> list.findViewById(R.id.load_listdata_bar).getVisibility() == View.GONE);
		list.findViewById(R.id.search_btn).performClick();
		EditText input = (EditText) list.findViewById(R.id.search_input);
		input.setText(imei);
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> list.findViewById(R.id.load_listdata_bar).getVisibility() == View.GONE);
		((ListView) list.findViewById(R.id.device_list)).performItemClick(null, 1, 0);
		BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, nextStarted(list)).setup().get();
		map.findViewById(R.id.map_head).findViewById(R.id.left_btn).performClick();
		return Robolectric.buildActivity(SettingActivity.class, nextStarted(map)).setup().get();
	}

	/** The text a TextView (or Button, EditText) shows. */
	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** Whether a toast showed this text: the app's own (layout toast) or a plain one. */
	public static boolean toasted(String text) {
		for (Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (toast.getView() != null && text.equals(text(toast.getView().findViewById(R.id.message)))) {
				return true;
			}
		}
		return ShadowToast.showedToast(text);
	}

	/** The map that a login with a device IMEI or guardian phone opens, once it shows the vehicle. */
	public static BaiduMapActivity vehicleMap(String name) throws Exception {
		final BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class,
				nextStarted(logIn(name, "123456"))).setup().get();
		waitFor(() -> map.point != null);
		return map;
	}
}
