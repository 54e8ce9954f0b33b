/*
 * Drives the push-message path end to end against the push server replacement in Servers.push.
 * After a login, the app's push thread receives the queued messages, stores them in socketSql and
 * acknowledges each by id. It also raises one notification and a toast, and feeds both the message
 * centre and the device list's notice badge. The server's received frames, acknowledged ids and
 * logins are read here only while holding the Servers.push lock, because the push thread and the
 * server change them from other threads. Duplicates are checked three ways: a resend after a
 * server restart, an id already in app.pushId, and a row already in the table. The last two tests
 * start MySocketClient directly as a service, once with its intent and once with none.
 */
package com.lorverio.posonline.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorverio.posonline.baidu.list.DeviceListActivity3;
import com.lorverio.posonline.baidu.list.SocketId;
import com.lorverio.posonline.baidu.setting.CenterMessageActivity;
import com.lorverio.posonline.baidu.setting.SettingActivity;
import com.lorverio.posonline.baidu.utils.MySocketClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import posservice.Servers;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends AppTestSupport {
	/**
	 * IMEI used both to log in and as the id in MySocketClient's login frame.
	 */
	static final String DEVICE = "358899051234567";

	/**
	 * Counts matching frames, not matches: a frame holding the part twice still adds one.
	 * Iterating under the lock keeps the server thread from appending to the list mid-loop.
	 */
	private static int received(String part) {
		int n = 0;
		synchronized (Servers.push) {
			for (String frame : Servers.push.received) {
				n += frame.contains(part) ? 1 : 0;
			}
		}
		return n;
	}

	/** Has the push thread send a heartbeat (its clock moved back) and waits until the server took it. */
	private static void heartbeat(final LogAppliction app) throws Exception {
		// The count is taken before waiting, so only a heartbeat sent after this point ends the
		// wait: with 2 heartbeats already received, a third is needed.
		final int before = received(",AH&T");
		waitFor(() -> {
			// The reset sits inside the condition, so every check moves the push thread's clock
			// back again rather than only once.
			app.pushThread.mTime = 0;
			return received(",AH&T") > before;
		});
	}

	/**
	 * Builds the row from the adapter with no convertView, so it works for rows the ListView has
	 * not laid out.
	 */
	private static String row(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list).findViewById(id));
	}

	@Test
	public void messagesAreStoredAcknowledgedNotifiedCountedAndShownInTheMessageCentre() throws Exception {
		SettingActivity settings = openSettings(DEVICE);
		LogAppliction app = (LogAppliction) settings.getApplication();
		// Waits for both acknowledgements before counting the stored rows.
		waitFor(() -> {
			synchronized (Servers.push) {
				return Servers.push.acknowledged.containsAll(Arrays.asList("9001", "9002"));
			}
		});
		// the other user's message is not among them
		assertEquals(2, app.socketSql.selectSocketNum());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The two messages together raise exactly one notification.
		waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("你有新的消息", shadowOf(notification).getContentText());
		waitFor(() -> toasted("您有新的消息！"));

		// the message centre lists them newest first, by type, shows one and deletes them all
		settings.findViewById(R.id.center_message_layout).performClick();
		// The message centre is built by hand from the intent the settings screen started.
		CenterMessageActivity centre = Robolectric.buildActivity(CenterMessageActivity.class, nextStarted(settings))
				.setup().get();
		ListView messages = (ListView) centre.findViewById(R.id.msg_list);
		assertEquals(2, messages.getCount());
		// Row 0 is the announcement and row 1 the alarm, which is the newest-first order.
		assertEquals("公告", row(messages, 0, R.id.row_first2));
		assertEquals("超速报警", row(messages, 1, R.id.row_second2));
		// Picking the alarm type in the popup filters the list from 2 rows down to 1.
		centre.findViewById(R.id.msg_type).performClick();
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		types.getContentView().findViewById(R.id.baojing).performClick();
		assertEquals(1, messages.getCount());
		shadowOf(messages).performItemClick(0);
		assertEquals("粤B12345 超速行驶 85km/h", text(ShadowDialog.getLatestDialog().findViewById(R.id.tab_line3_content)));
		// Deleting needs the dialog's confirmation; after it, both the list and the table are
		// empty.
		centre.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		assertEquals(0, messages.getCount());
		assertEquals(0, app.socketSql.selectSocketNum());

		// the notification opens the device list, whose badge counts the messages and whose notice list shows them
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		DeviceListActivity3 list = Robolectric.buildActivity(DeviceListActivity3.class, tap).setup().get();
		assertEquals("2", text(list.findViewById(R.id.alarm_text)));
		list.findViewById(R.id.alarm_btn).performClick();
		ListView notices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_list);
		assertEquals("系统公告", row(notices, 0, R.id.notice_title));
		assertEquals("粤B12345 超速行驶 85km/h", row(notices, 1, R.id.notice_content));
	}

	@Test
	public void aMessageThatArrivesAgainIsNotStoredTwice() throws Exception {
		// The first login collects and acknowledges both queued messages.
		nextStarted(logIn("demo", "123456"));
		LogAppliction app = (LogAppliction) RuntimeEnvironment.getApplication();
		waitFor(() -> {
			synchronized (Servers.push) {
				return Servers.push.acknowledged.size() == 2;
			}
		});
		// a server that lost the acknowledgements sends both again at the next login
		Servers.restart();
		nextStarted(logIn("demo", "123456"));
		waitFor(() -> {
			synchronized (Servers.push) {
				// Heartbeats are sent only once the second login of user 1001 has reached the
				// restarted server.
				return Servers.push.logins.contains("1001");
			}
		});
		// two heartbeats, each answered: the thread has read the messages sent before them and runs on
		heartbeat(app);
		heartbeat(app);
		// Still 2 rows and 2 notices, the same as after the first login.
		assertEquals(2, app.socketSql.selectSocketNum());
		assertEquals(2, app.noticeList.size());
		assertTrue(Servers.push.acknowledged.isEmpty());
	}

	@Test
	public void aMessageSeenBeforeIsPassedOverAndTheRestOfTheBatchIsStoredAndAcknowledged() throws Exception {
		LogAppliction app = (LogAppliction) RuntimeEnvironment.getApplication();
		// 9001 is marked as already received before login, so only 9002 is stored: 1 row.
		app.pushId.add("9001");
		nextStarted(logIn("demo", "123456"));
		// The acknowledgement of 9002 shows the batch went on past the skipped 9001.
		waitForAcknowledged("9002");
		assertEquals(1, app.socketSql.selectSocketNum());
	}

	@Test
	public void aMessageStoredBeforeIsPassedOverAndTheRestOfTheBatchIsStoredAndAcknowledged() throws Exception {
		LogAppliction app = (LogAppliction) RuntimeEnvironment.getApplication();
		// A row for 9001 is already in the table before login. The count then ends at 2 (that row
		// plus 9002), not 3.
		SocketId stored = new SocketId();
		stored.set_id("9001");
		stored.setUserid("1001");
		stored.setType("4");
		stored.setTitle("超速报警");
		stored.setContent("粤B12345 超速行驶 85km/h");
		stored.setTime("2026-12-12  08:00:00");
		app.socketSql.insertSocketTable(stored);
		nextStarted(logIn("demo", "123456"));
		waitForAcknowledged("9002");
		assertEquals(2, app.socketSql.selectSocketNum());
	}

	@Test
	public void aMessageWithoutContentIsStoredAndAcknowledged() throws Exception {
		// Queues a third message for user 1001 with an empty Content. After login the table holds
		// 9001, 9002 and 9004, so 3 rows.
		Servers.app.data.getJSONArray("pushes").put(new JSONObject().put("Id", "9004").put("UserId", "1001")
				.put("Type", "5").put("Title", "系统公告").put("Content", ""));
		LogAppliction app = (LogAppliction) RuntimeEnvironment.getApplication();
		nextStarted(logIn("demo", "123456"));
		waitForAcknowledged("9004");
		assertEquals(3, app.socketSql.selectSocketNum());
	}

	/** Waits until the push server has the app's acknowledgement of this message. */
	static void waitForAcknowledged(String id) throws Exception {
		waitFor(() -> {
			synchronized (Servers.push) {
				// Read under the Servers.push lock, like every other read of the server's state in
				// this class.
				return Servers.push.acknowledged.contains(id);
			}
		});
	}

	@Test
	public void startingMySocketClientSendsItsLoginFrame() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The extras carry what the service reads to connect: the device IMEI, the user, the
		// password, the server host and the port.
		Intent start = new Intent(app, MySocketClient.class).putExtra("Imei", DEVICE).putExtra("userId", "1001")
				.putExtra("passWord", "123456").putExtra("serverIp", "push.server.example").putExtra("port", 6051);
		// A non-null result means the service is declared in the manifest, so the intent can
		// resolve to it.
		assertNotNull(app.getPackageManager().resolveService(start, 0));
		// Runs onCreate, then onStartCommand with this intent and start id 1.
		Robolectric.buildService(MySocketClient.class, start).create().startCommand(0, 1);
		// its login: the IMEI as the id, the user and the password's MD5
		waitFor(() -> received("*MG201" + DEVICE + ",EA(1001,E10ADC3949BA59ABBE56E057F20F883E,") == 1);
	}

	/**
	 * The test passes as long as onStartCommand returns on a null intent without throwing; nothing
	 * else is asserted.
	 */
	@Test
	public void mySocketClientRestartedWithoutItsIntentStartsWithoutCrashing() {
		// as Android restarts the sticky service after killing it
		Robolectric.buildService(MySocketClient.class).create().get().onStartCommand(null, 0, 1);
	}
}
