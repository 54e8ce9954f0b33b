package com.lorverio.posonline.baidu;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
	 * The settings screen as the map's settings button opens it after the demo account logged in and chose the device
	 * with this IMEI. The map's screen is not built yet: the device is stored as the device list stores a choice, and
	 * the intent is the one the map's button builds (BaiduMapActivity, extras userName and passWord).
	 */
	public static SettingActivity openSettings(String imei) throws Exception {
		nextStarted(logIn("demo", "123456"));
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("defalutImei", Context.MODE_PRIVATE).edit().putString("imeiNo", imei).commit();
		SharedPreferences loginInfo = app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		Intent intent = new Intent(app, SettingActivity.class).putExtra("userName", loginInfo.getString("username", "1"))
				.putExtra("passWord", loginInfo.getString("password", "1"));
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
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
}
