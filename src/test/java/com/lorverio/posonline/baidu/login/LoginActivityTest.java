/*
 * Covers LoginActivity against the server in Servers: account, device and guardian-number logins,
 * refused input, remembered and automatic login, and the saved account list. It also checks what
 * login stores in SharedPreferences and SQLite and which screen it opens. The inspection tests
 * rewrite the first inspection record under the data lock, log in, and read the reminder list the
 * application fills.
 */
package com.lorverio.posonline.baidu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorverio.posonline.baidu.AppTestSupport;
import com.lorverio.posonline.baidu.BaiduMapActivity;
import com.lorverio.posonline.baidu.LogAppliction;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.list.Device;
import com.lorverio.posonline.baidu.list.DeviceListActivity3;
import com.lorverio.posonline.baidu.list.DeviceSqlOperat;
import com.lorverio.posonline.baidu.utils.SqliteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import posservice.Servers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

	/**
	 * Returns the activity rather than the started intent, so the refused-login tests can watch
	 * its button and toasts.
	 */
	private static LoginActivity login(String name, String password, boolean remember) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_input)).setText(name);
		((EditText) login.findViewById(R.id.pwd_input)).setText(password);
		((CheckBox) login.findViewById(R.id.remember_pwd)).setChecked(remember);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Today's date this many years back, as the server writes an inspection's dates. */
	private static String yearsBack(int years) {
		Calendar today = Calendar.getInstance();
		// Calendar months start at 0, so 1 is added, and no field is zero-padded: month index 2
		// becomes "3".
		return (today.get(Calendar.YEAR) - years) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE) + "T00:00:00";
	}

	/** The reminders that the demo login lists for its yearly inspection last done this many years ago, due again every year. */
	private static List<Map<String, String>> reminders(int years, String twoInterval) throws Exception {
		synchronized (Servers.app.data) {
			// The next inspection is set one year after the last one, with a 7-day alert. For
			// years 0 it lies a year ahead; for years 2 it lies one year back, so the yearly cycle
			// falls due today.
			Servers.app.data.getJSONArray("inspections").getJSONObject(0).put("InspectionTime", yearsBack(years))
					.put("NextInspectionTime", yearsBack(years - 1)).put("AlertInterval", "7").put("TwoInterval", twoInterval);
		}
		final LogAppliction app = (LogAppliction) RuntimeEnvironment.getApplication();
		nextStarted(login("demo", "123456", false));
		// Exactly one reminder is expected, for the one inspection edited above.
		waitFor(() -> app.list.size() == 1);
		return app.list;
	}

	@Test
	public void accountLoginStoresTheCountsAndFirstPageOpensTheListAndConnectsThePush() throws Exception {
		Intent next = nextStarted(login("demo", "123456", false));
		assertEquals(DeviceListActivity3.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("userId"));
		assertEquals(12, prefs("loginInfo").getInt("deviceCount", 0));
		assertEquals(8, prefs("loginInfo").getInt("onlineCount", 0));
		// Login caches the devices in SQLite, where terId 11 is the first demo device.
		SqliteUtils sql = new SqliteUtils(RuntimeEnvironment.getApplication());
		sql.createDB();
		Device device = new DeviceSqlOperat(sql.db).selectDeviceByTerId(11);
		assertEquals("粤B12345", device.getTerName());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The push server records logins from another thread, so its list is read under
				// its lock.
				synchronized (Servers.push) {
					return Servers.push.logins.contains("1001");
				}
			}
		});

		// the account is offered on the next login screen and in its drop-down of saved accounts
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("demo", ((EditText) again.findViewById(R.id.account_input)).getText().toString());
		again.findViewById(R.id.input_spinner).performClick();
		// The saved accounts appear in a popup window whose content is a ListView.
		ListView accounts = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View row = accounts.getAdapter().getView(0, null, accounts);
		assertEquals("demo", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
	}

	@Test
	public void aRememberedPasswordLogsInOnTheNextStartOrFillsTheFormWhenAutoLoginIsOff() throws Exception {
		nextStarted(login("demo", "123456", true));
		// With a default IMEI stored, the remembered login opens the map instead of the list.
		prefs("defalutImei").edit().putString("imeiNo", "358899051234568").commit();

		LoginActivity auto = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// a default device opens on the map, and stays the same user's default at every login
		assertEquals(BaiduMapActivity.class.getName(), nextStarted(auto).getComponent().getClassName());
		assertTrue(auto.isFinishing());
		assertEquals("358899051234568", prefs("defalutImei").getString("imeiNo", ""));

		// Turning autoLogin off makes the next start fill the form instead of logging in.
		prefs("autoConfig").edit().putBoolean("autoLogin", false).commit();
		LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("123456", ((EditText) form.findViewById(R.id.pwd_input)).getText().toString());
		assertTrue(((CheckBox) form.findViewById(R.id.remember_pwd)).isChecked());
		form.findViewById(R.id.login_btn).performClick();
		assertEquals(BaiduMapActivity.class.getName(), nextStarted(form).getComponent().getClassName());
		assertEquals("358899051234568", prefs("defalutImei").getString("imeiNo", ""));
	}

	@Test
	public void wrongPasswordsAndEmptyFieldsAreRefused() throws Exception {
		final LoginActivity login = login("demo", "wrong", false);
		waitFor(new Callable<Boolean>() {
			// The login button shows again once the request has ended, so the toast can be read
			// after that.
			public Boolean call() {
				return login.findViewById(R.id.login_btn).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("用户名或密码错误", lastToast());

		// An account that looks like a phone number gets the guardian-number message instead.
		login("13800138000", "wrong", false);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "此监护人号未注册或密码错误".equals(lastToast());
			}
		});

		final LoginActivity empty = login("", "", false);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return empty.findViewById(R.id.login_btn).getVisibility() == View.VISIBLE;
			}
		});
		// Empty fields get the same message as a wrong password.
		assertEquals("用户名或密码错误", lastToast());
	}

	@Test
	public void deviceLoginMakesTheDeviceTheDefaultAndOpensTheMap() throws Exception {
		// An IMEI entered as the account logs in as that device.
		Intent next = nextStarted(login("358899051234567", "123456", false));
		assertEquals(BaiduMapActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("358899051234567", prefs("defalutImei").getString("imeiNo", ""));
		assertEquals(11, prefs("defalutImei").getInt("terId", 0));
	}

	@Test
	public void aSavedAccountKeepsNoPassword() throws Exception {
		nextStarted(login("demo", "123456", true));
		SqliteUtils sql = new SqliteUtils(RuntimeEnvironment.getApplication());
		sql.createDB();
		Cursor saved = sql.db.rawQuery("select pwd from user_table where user_acount = ?", new String[] { "demo" });
		assertTrue(saved.moveToFirst());
		// Even with remember checked, the saved row's pwd column is null.
		assertNull(saved.getString(0));
		saved.close();
	}

	@Test
	public void theDatabaseHelperOpensTheDatabaseAgainAfterClosingIt() {
		SqliteUtils sql = new SqliteUtils(RuntimeEnvironment.getApplication());
		sql.createDB();
		// Closing and then calling createDB again must give an open database, not the closed
		// handle.
		sql.closeDB();
		sql.createDB();
		assertTrue(sql.db.isOpen());
	}

	@Test
	public void anInspectionDueTodayIsRemindedWithoutASecondReminderInterval() throws Exception {
		// An inspection due today counts 0 days, even with an empty second interval.
		assertEquals("0", reminders(0, "").get(0).get("day"));
	}

	@Test
	public void anInspectionDueInALaterYearOfItsCycleCountsTheDaysToThatDate() throws Exception {
		assertEquals("0", reminders(2, "0").get(0).get("day"));
	}
}
