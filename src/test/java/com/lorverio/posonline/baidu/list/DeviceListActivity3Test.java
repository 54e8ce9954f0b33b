/*
 * Drives the device list screen end to end. Most tests log in as demo through LoginActivity, open
 * DeviceListActivity3 with the intent that login started, and then use clicks, an Enter key event
 * and raw touches on it. After each step they read the listed device names back through the list's
 * adapter. Loads finish asynchronously, so helpers wait until the loading bar is GONE before
 * reading rows. Where a test needs a changed or unreadable record, it edits Servers.app.data while
 * holding its lock.
 */
package com.lorverio.posonline.baidu.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorverio.posonline.baidu.AppTestSupport;
import com.lorverio.posonline.baidu.BaiduMapActivity;
import com.lorverio.posonline.baidu.LogAppliction;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.MyDialog1;
import com.lorverio.posonline.baidu.list.view.XListView;
import com.lorverio.posonline.baidu.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import posservice.Servers;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivity3Test extends AppTestSupport {

	/** Logs in as demo through the login screen and returns the list screen it opens. */
	private static Intent login(boolean remember) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_input)).setText("demo");
		((EditText) login.findViewById(R.id.pwd_input)).setText("123456");
		((CheckBox) login.findViewById(R.id.remember_pwd)).setChecked(remember);
		// The click starts the next screen; nextStarted hands back that intent, so open() gives
		// the list the same extras a real login passes.
		login.findViewById(R.id.login_btn).performClick();
		return nextStarted(login);
	}

	private static DeviceListActivity3 open(Intent intent) {
		// setup() runs create, start and resume, so the first page load has already begun when
		// this returns.
		return Robolectric.buildActivity(DeviceListActivity3.class, intent).setup().get();
	}

	private static ItemAdapter rows(DeviceListActivity3 list) {
		ListAdapter adapter = ((XListView) list.findViewById(R.id.device_list)).getAdapter();
		// XListView wraps its adapter with a header and a footer; the wrapped ItemAdapter counts
		// devices only, so its index 0 is the first device. It is null while no adapter is set.
		return adapter == null ? null : (ItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	private static List<String> names(DeviceListActivity3 list) {
		List<String> names = new ArrayList<String>();
		// rows(list) is read again on each pass, so a list without an adapter yields an empty name
		// list rather than failing.
		for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
			names.add(((Device) rows(list).getItem(i)).getTerName());
		}
		return names;
	}

	/** Clicks a view of the list screen and returns the devices listed once the list has loaded. */
	private static List<String> after(final DeviceListActivity3 list, int id) throws Exception {
		list.findViewById(id).performClick();
		// Runs the work the click posted to the main looper; the wait then lasts until the loading
		// bar hides, since reading earlier would return the previous rows.
		ShadowLooper.idleMainLooper();
		waitFor(() -> list.findViewById(R.id.load_listdata_bar).getVisibility() == View.GONE);
		return names(list);
	}

	private static List<String> search(final DeviceListActivity3 list, String text) throws Exception {
		EditText input = (EditText) list.findViewById(R.id.search_input);
		input.setText(text);
		// The search runs on an Enter key dispatched to the input, not on a button click.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> list.findViewById(R.id.load_listdata_bar).getVisibility() == View.GONE);
		return names(list);
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static void touch(View view, int action, float y) {
		// Both timestamps are the same instant, x is fixed at 10 and only y varies, so a DOWN,
		// MOVE, UP sequence reads as a vertical drag.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	@Test
	public void listPagesSortsFiltersAndOpensTheTappedDeviceOnTheMap() throws Exception {
		final DeviceListActivity3 list = open(login(false));
		XListView view = (XListView) list.findViewById(R.id.device_list);
		// The first page holds 10 of the 12 devices; info_btn shows the total and online counts
		// the login stored.
		assertEquals(10, names(list).size());
		assertTrue(names(list).containsAll(Arrays.asList("粤B12345", "粤B45678", "粤C11111")));
		assertEquals("   12条记录         在线：8", ((TextView) list.findViewById(R.id.info_btn)).getText().toString());

		// pulling the header down and releasing refreshes
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) view.getAdapter();
		// Position 0 of the wrapping adapter is the pull-to-refresh header; its time label stays
		// empty until a refresh completes.
		TextView refreshed = (TextView) adapter.getView(0, null, view).findViewById(R.id.xlistview_header_time);
		assertEquals("", refreshed.getText().toString());
		touch(view, MotionEvent.ACTION_DOWN, 0);
		// A 600-pixel drag from y 0, then a release at the same y, is what triggers the refresh
		// here.
		touch(view, MotionEvent.ACTION_MOVE, 600);
		touch(view, MotionEvent.ACTION_UP, 600);
		assertTrue(refreshed.getText().length() > 0);

		// load-more adds the second page; after the last page it ends
		View footer = adapter.getView(adapter.getCount() - 1, null, view);
		footer.performClick();
		// The second page appends the remaining 2 of the 12 devices after the first 10.
		waitFor(() -> names(list).size() == 12);
		assertEquals(Arrays.asList("粤C22222", "粤C33333"), names(list).subList(10, 12));
		footer.performClick();
		// With no page left, a second load-more hides the footer's content.
		assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());

		// Each sort or filter reloads from the first page, so each returns at most 10 rows in the
		// server's order for that choice.
		assertEquals(Arrays.asList("粤B12345", "粤C11111", "粤B67890", "粤B56789", "粤B90123", "粤B23456", "粤C22222",
				"粤B78901", "粤B34567", "粤B89012"), after(list, R.id.time_sort_btn));
		assertEquals(Arrays.asList("粤B12345", "粤B23456", "粤B34567", "粤B56789", "粤B67890", "粤B78901", "粤B89012",
				"粤B90123", "粤C11111", "粤B45678"), after(list, R.id.name_sort_btn));
		assertEquals(10, after(list, R.id.default_sort_btn).size());
		assertEquals(Arrays.asList("粤B12345", "粤B67890", "粤C11111"), after(list, R.id.moving_btn));
		assertEquals(Arrays.asList("粤B23456", "粤B78901", "粤C22222"), after(list, R.id.stopping_btn));
		assertEquals(Arrays.asList("粤B34567", "粤B89012"), after(list, R.id.offline_btn));
		assertEquals(Arrays.asList("粤B45678", "粤C33333"), after(list, R.id.nous_btn));
		assertEquals(Arrays.asList("粤B12345", "粤C22222"), after(list, R.id.favorite_btn));
		assertEquals(Arrays.asList("粤B34567", "粤B78901"), after(list, R.id.overdue_btn));

		// The header takes position 0, so position 2 is the second row under the overdue filter,
		// 粤B78901. Its IMEI and terId are stored as the default before the map opens.
		view.performItemClick(null, 2, 0);
		assertEquals("358899051234573", prefs("defalutImei").getString("imeiNo", ""));
		assertEquals(17, prefs("defalutImei").getInt("terId", 0));
		assertEquals(BaiduMapActivity.class.getName(), nextStarted(list).getComponent().getClassName());
	}

	@Test
	public void aSortAfterTheLastPageOrASearchOffersLoadMoreAgain() throws Exception {
		final DeviceListActivity3 list = open(login(false));
		XListView view = (XListView) list.findViewById(R.id.device_list);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) view.getAdapter();
		View footer = adapter.getView(adapter.getCount() - 1, null, view);
		footer.performClick();
		waitFor(() -> names(list).size() == 12);
		// The footer is now hidden; the name sort below must make it visible again.
		footer.performClick();
		after(list, R.id.name_sort_btn);
		assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());

		list.findViewById(R.id.search_btn).performClick();
		search(list, "45678");
		// A sort after a search lists the first 10 devices again, so the search is not kept, and
		// load-more reaches all 12.
		assertEquals(10, after(list, R.id.time_sort_btn).size());
		footer.performClick();
		waitFor(() -> names(list).size() == 12);
	}

	@Test
	public void aListWithoutDataOrWithAnUnreadableDeviceSaysNothingWasGot() throws Exception {
		// opened with no data, as a login without devices opens it: a sort shows the failure again
		DeviceListActivity3 empty = open(new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity3.class)
				.putExtra("nodata", true));
		// The nodata extra leaves the list without data, so even a sort ends on the failure text.
		empty.findViewById(R.id.name_sort_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("没有获取到相关数据！", text(empty.findViewById(R.id.load_fali_text)));

		// a sort whose page has a device with its battery sent as no number
		final DeviceListActivity3 list = open(login(false));
		// Servers.app.data is also read while requests are served, so the edit is made under its
		// lock. Setting PowerRate to "80%" gives the first device a battery value that is no
		// number.
		synchronized (Servers.app.data) {
			Servers.app.data.getJSONArray("devices").getJSONObject(0).put("PowerRate", "80%");
		}
		list.findViewById(R.id.name_sort_btn).performClick();
		waitFor(() -> list.findViewById(R.id.load_fali_text).getVisibility() == View.VISIBLE);
		// The failed load hides the loading bar instead of leaving it shown.
		assertEquals(View.GONE, list.findViewById(R.id.load_listdata_bar).getVisibility());
	}

	@Test
	public void searchFindsPartOfANameOrImeiListsNothingForAnUnknownTextAndOpensTheFoundDevice() throws Exception {
		final DeviceListActivity3 list = open(login(false));
		list.findViewById(R.id.search_btn).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.search_input).getVisibility());
		// An unknown text lists no rows, yet the list view itself stays visible.
		assertEquals(Arrays.asList(), search(list, "ZZZ"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.device_list).getVisibility());
		assertEquals(Arrays.asList("粤B45678"), search(list, "45678"));
		// "45678" matches part of a name and "1234575" part of an IMEI; position 1 below is the
		// one found row, after the header.
		assertEquals(Arrays.asList("粤B90123"), search(list, "1234575"));

		((XListView) list.findViewById(R.id.device_list)).performItemClick(null, 1, 0);
		assertEquals("358899051234575", prefs("defalutImei").getString("imeiNo", ""));
		assertEquals(BaiduMapActivity.class.getName(), nextStarted(list).getComponent().getClassName());
	}

	private static int star(DeviceListActivity3 list, int row) {
		View view = rows(list).getView(row, null, (ListView) list.findViewById(R.id.device_list));
		// Comparing the resource the fav_btn background was created from tells which star drawable
		// the row shows. getView with no convertView builds a fresh row from the adapter's current
		// data.
		return Shadows.shadowOf(view.findViewById(R.id.fav_btn).getBackground()).getCreatedFromResId();
	}

	private static void tapStar(DeviceListActivity3 list, int row, final String toast) throws Exception {
		rows(list).getView(row, null, (ListView) list.findViewById(R.id.device_list)).findViewById(R.id.fav_btn)
				.performClick();
		// The follow request finishes asynchronously, so the wait lasts until its toast appears.
		waitFor(() -> toasted(toast));
	}

	@Test
	public void followingAndUnfollowingChangeTheStarAtOnceAndWhatTheFavouritesList() throws Exception {
		DeviceListActivity3 list = open(login(false));
		// The row is found by name because the default order is not fixed by the assertions.
		int row = names(list).indexOf("粤B23456");
		assertEquals(R.drawable.favorite_btn1, star(list, row));
		tapStar(list, row, "关注设备成功！");
		assertEquals(R.drawable.favorite_btn2, star(list, row));
		assertEquals(Arrays.asList("粤B12345", "粤B23456", "粤C22222"), after(list, R.id.favorite_btn));

		// Under the favourites filter, ItemAdapter row 1 is 粤B23456, the device just followed, so
		// this unfollows it.
		tapStar(list, 1, "设备取消关注成功！");
		assertEquals(R.drawable.favorite_btn1, star(list, 1));
		assertEquals(Arrays.asList("粤B12345", "粤C22222"), after(list, R.id.favorite_btn));
	}

	private static List<String> labels(ListView tree) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			// The tree adapter's items are Node objects, and label is the text shown.
			labels.add(((Node) tree.getAdapter().getItem(i)).label);
		}
		return labels;
	}

	@Test
	public void thePanelShowsTheSubAccountTreeFoldsItsBranchesOrTheServersMessage() throws Exception {
		DeviceListActivity3 list = open(login(false));
		list.findViewById(R.id.right_btn).performClick();
		// right_btn opens a dialog whose tree is filled after a request, hence the wait for its
		// adapter.
		final ListView tree = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_tree);
		waitFor(() -> tree.getAdapter() != null);
		assertEquals(Arrays.asList("福田分队", "南山分队"), labels(tree));
		// Tapping the first branch inserts its child below it; tapping it again folds the child
		// away.
		tree.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("福田分队", "福田一组", "南山分队"), labels(tree));
		tree.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("福田分队", "南山分队"), labels(tree));

		// a user without institutions under him gets the server's message instead
		open(nextStarted(logIn("newuser", "123456"))).findViewById(R.id.right_btn).performClick();
		final TextView nothing = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nothing);
		waitFor(() -> nothing.getVisibility() == View.VISIBLE);
		assertEquals("没有查到下级账号", nothing.getText().toString());
	}

	@Test
	public void theDueInspectionIsRemindedAndTheNextReminderIsKeptByTheServer() throws Exception {
		Intent next = login(false);
		final LogAppliction app = (LogAppliction) RuntimeEnvironment.getApplication();
		// The reminders are fetched after login, so the list is opened only once app.list holds
		// them; otherwise no dialog would show.
		waitFor(() -> !app.list.isEmpty());
		open(next);
		MyDialog1 reminder = (MyDialog1) ShadowDialog.getLatestDialog();
		String text = ((TextView) reminder.findViewById(R.id.dialog_text)).getText().toString();
		assertTrue(text, text.startsWith("358899051234575的设备在过") && text.endsWith("天可以行驶证年检了"));

		reminder.findViewById(R.id.dialog_ok_btn).performClick();
		// OK with an empty second-interval field only toasts, and the dialog stays open.
		assertEquals("请填写二次时间", ShadowToast.getTextOfLatestToast());
		assertTrue(reminder.isShowing());
		reminder.getEdText().setText("3");
		reminder.findViewById(R.id.dialog_ok_btn).performClick();
		waitFor(() -> ShadowToast.showedToast("下次提醒设置成功"));
		assertFalse(reminder.isShowing());

		// the next login finds no due reminder, and the list shows none
		final List<Map<String, String>> shown = app.list;
		next = login(false);
		waitFor(() -> app.list != shown);
		assertTrue(app.list.isEmpty());
		open(next);
		// No new dialog was created, so the latest dialog is still the first reminder.
		assertSame(reminder, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aListOpenedWithoutAKnownCountFetchesTheCountAndListsEachDeviceOnce() throws Exception {
		// Remembering the password makes the LoginActivity built below log in by itself.
		login(true);
		// as a login whose count request failed leaves it: no stored count
		prefs("loginInfo").edit().remove("deviceCount").remove("onlineCount").commit();
		final DeviceListActivity3 list = open(nextStarted(Robolectric.buildActivity(LoginActivity.class).setup().get()));
		final TextView info = (TextView) list.findViewById(R.id.info_btn);
		waitFor(() -> info.getText().toString().equals("   12条记录         在线：8") && names(list).size() >= 10);
		// The extra pause and idle let any second page load arrive; the counts then show the page
		// is neither doubled nor duplicated.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(10, names(list).size());
		assertEquals(10, new HashSet<String>(names(list)).size());
	}
}
