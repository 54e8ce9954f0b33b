/*
 * Exercises the device details screen reached by tapping the map's info window: its device tab
 * (details, settings, orders, switches), its statistics tab, and the report tables these open. All
 * of it runs against Servers.app, whose data JSON the tests read and change under its own lock.
 * The helpers chain in a fixed order: openDetails logs in and waits for the map, device starts the
 * tab's activity from its TabHost intent, row and item reach a section's rows, and tagDialog,
 * waitForMessage and confirmSwitches drive the dialogs. Each action is checked on screen and also
 * on the server, through entry and lastOrder.
 */
package com.lorverio.posonline.baidu.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.lorverio.posonline.baidu.AppTestSupport;
import com.lorverio.posonline.baidu.BaiduMapActivity;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.setting.SettingActivity;
import com.lorverio.posonline.baidu.setting.WarnMessageActivity;
import com.lorverio.posonline.baidu.utils.SqliteUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

import posservice.Servers;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest extends AppTestSupport {

	/**
	 * Two device IMEIs. G1's switches are packed in one MO tag. TRACKED's switches are separate
	 * tags, and TRACKED also holds the track and alarm history the reports read.
	 */
	static final String G1 = "358899051234568", TRACKED = "358899051234567";

	/**
	 * Each call opens a new SqliteUtils on the app's database and runs createDB before its db is
	 * handed out.
	 */
	private static SqliteUtils sql() {
		SqliteUtils sql = new SqliteUtils(RuntimeEnvironment.getApplication());
		sql.createDB();
		return sql;
	}

	/** Logs in with the device's IMEI, waits for the map's popup and the caches the map fills, and taps the popup. */
	static DeviceInfoActivity openDetails(String imei) throws Exception {
		BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, nextStarted(logIn(imei, "123456")))
				.setup().get();
		final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Waits for the info window and also for the brand table to have rows, so details open
		// only after the map has filled that cache.
		waitFor(() -> baiduMap.getInfoWindow() != null && new BrandSqlOperat(sql().db).selectBrandTable().size() > 0);
		// Calls the info window's click listener directly, as a tap on it would.
		baiduMap.getInfoWindow().getOnInfoWindowClickListener().onInfoWindowClick();
		return shown(Robolectric.buildActivity(DeviceInfoActivity.class, nextStarted(map)).setup().get());
	}

	static DeviceInfoActivity shown(final DeviceInfoActivity info) throws Exception {
		waitFor(() -> info.findViewById(R.id.tabhost).getVisibility() == View.VISIBLE);
		return info;
	}

	/** Robolectric's TabHost lists its tabs without starting them: the tab's activity, started from its intent as TabHost does. */
	static <T extends Activity> T tab(DeviceInfoActivity info, String tag, Class<T> type) {
		ShadowTabHost tabs = shadowOf((TabHost) info.findViewById(R.id.tabhost));
		// The spec's content intent is the one TabHost would launch for this tag.
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.getSpecByTag(tag))).getContentAsIntent();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The device tab, once its tags are loaded. */
	static DeviceActivity device(DeviceInfoActivity info) throws Exception {
		final DeviceActivity device = tab(info, "device", DeviceActivity.class);
		waitFor(() -> device.findViewById(R.id.device_layout).getVisibility() == View.VISIBLE);
		return device;
	}

	/** Opens a section of the device tab and returns row i of its list. */
	static View row(DeviceActivity device, int button, int layout, int i) {
		device.findViewById(button).performClick();
		// The section's ListView is the first child of its layout.
		ListView list = (ListView) ((ViewGroup) device.findViewById(layout)).getChildAt(0);
		// Idling lets the list lay out its rows before getChildAt reads them.
		ShadowLooper.idleMainLooper();
		// getChildAt counts laid-out rows only, so i must be a row on screen; item reaches rows
		// further down.
		return list.getChildAt(i);
	}

	/** Taps rows of the switch list, confirms and waits for the answer the dialog shows. */
	static String switchRows(DeviceActivity device, int... rows) throws Exception {
		// Going through row 0's parent both opens the switch section and yields its ListView.
		ListView list = (ListView) row(device, R.id.device_switch, R.id.device_switch_layout, 0).getParent();
		for (int i : rows) {
			// Taps each given position once, in order; the position doubles as the id.
			list.performItemClick(list.getChildAt(i), i, i);
		}
		return confirmSwitches(device);
	}

	/** Confirms the switch changes and waits for the answer the dialog shows. */
	static String confirmSwitches(DeviceActivity device) throws Exception {
		device.findViewById(R.id.switch_confirm_btn).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_ok_btn).performClick();
		// Both the success text and the network-failure text end with a full-width exclamation
		// mark, so this wait ends on either answer.
		waitFor(() -> text(dialog.findViewById(R.id.dialog_text)).endsWith("！"));
		return text(dialog.findViewById(R.id.dialog_text));
	}

	/** Taps a tag's button and returns its dialog. */
	static Dialog tagDialog(View row) {
		row.findViewById(R.id.tag_btn).performClick();
		return ShadowDialog.getLatestDialog();
	}

	static String waitForMessage(final Dialog dialog) throws Exception {
		// Waits until the message is shown and the sending bar is gone.
		waitFor(() -> dialog.findViewById(R.id.tag_show_msg).getVisibility() == View.VISIBLE
				&& dialog.findViewById(R.id.send_tag_bar).getVisibility() == View.GONE);
		return text(dialog.findViewById(R.id.tag_show_msg));
	}

	/** The server's entry of this list for the device (and tag code). */
	static JSONObject entry(String list, String imei, String code) throws Exception {
		JSONArray a = Servers.app.data.getJSONArray(list);
		for (int i = 0; i < a.length(); i++) {
			// optString gives "" for a missing TagCode, so a code of "" matches entries that have
			// none, such as the devices list.
			if (a.getJSONObject(i).getString("ImeiNo").equals(imei) && a.getJSONObject(i).optString("TagCode").equals(code)) {
				return a.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject lastOrder() throws Exception {
		JSONArray orders = Servers.app.data.getJSONArray("orders");
		// The newest order is the last one appended to orders.
		return orders.getJSONObject(orders.length() - 1);
	}

	@Test
	public void theDetailsTabShowsTheServersDetailsCachesThemRenamesTheDeviceAndTheStatisticsTabOpensEachReport()
			throws Exception {
		DeviceInfoActivity info = openDetails(G1);
		DeviceActivity device = device(info);
		assertEquals("设备名称:  粤B23456", text(device.findViewById(R.id.device_name_txt)));
		assertEquals("设备IMEI:  " + G1, text(device.findViewById(R.id.device_imei_txt)));
		assertEquals("设备类型:  GT02", text(device.findViewById(R.id.device_type_txt)));
		assertEquals("注册时间:  2025-03-01 09:00:00", text(device.findViewById(R.id.device_starttime_txt)));
		assertEquals("服务到期:  2027-06-30 23:59:59", text(device.findViewById(R.id.device_servicetime_txt)));
		assertEquals("本机号码:  14700010002", text(device.findViewById(R.id.device_llphone_txt)));
		// The brand and model are read from the local detail cache, which opening the details
		// filled.
		assertEquals("丰田 卡罗拉", new DetailSqlOperat(sql().db).selectDetailByTerId(G1).getBarndCarVersion());

		// the name setting renames the device on the server
		Dialog rename = tagDialog(row(device, R.id.device_argument, R.id.device_argument_layout, 0));
		// Row 0 of the argument section is the name setting, and its input opens on the current
		// name.
		EditText name = (EditText) rename.findViewById(R.id.tag_line3_input);
		assertEquals("粤B23456", name.getText().toString());
		name.setText("粤B88888");
		rename.findViewById(R.id.edit_tag_ok_btn).performClick();
		assertEquals("修改设置内容成功！", waitForMessage(rename));
		// The code "" makes entry match the device row itself.
		assertEquals("粤B88888", entry("devices", G1, "").getString("TerName"));

		// refresh reads the details again from the server and caches them for the next opening
		device.findViewById(R.id.fresh_btn).performClick();
		// Refresh starts a new DeviceInfoActivity, built here from the intent it started, and the
		// new device tab shows the renamed device.
		DeviceActivity fresh = device(shown(Robolectric.buildActivity(DeviceInfoActivity.class, nextStarted(device))
				.setup().get()));
		assertEquals("设备名称:  粤B88888", text(fresh.findViewById(R.id.device_name_txt)));
		assertEquals("监护人号码:  13800138001", text(fresh.findViewById(R.id.device_guardian_txt)));
		assertEquals("粤B88888", new DetailSqlOperat(sql().db).selectDetailByTerId(G1).getTerName());

		// The statistics tab is taken from the first info activity, which is still usable.
		StatisticActivity statistics = tab(info, "statistic", StatisticActivity.class);
		int[] buttons = { R.id.mile_statistic, R.id.stop_statistic, R.id.over_speed_statistic, R.id.rail_statistic };
		for (int i = 0; i < buttons.length; i++) {
			statistics.findViewById(buttons[i]).performClick();
			Intent table = nextStarted(statistics);
			assertEquals(TableActivity.class.getName(), table.getComponent().getClassName());
			// The four buttons send types 1 to 4 in this order: mileage 1, stops 2, over-speed 3,
			// fences 4.
			assertEquals(String.valueOf(i + 1), table.getStringExtra("type"));
		}
	}

	static String switchBits() throws Exception {
		// MO's TagValue is Base64. The decoded text's first 8 characters are compared against the
		// expected switch bits.
		return new String(Base64.decode(entry("tags", G1, "MO").getString("TagValue"), Base64.DEFAULT)).substring(0, 8);
	}

	@Test
	public void switchesOrdersAndSettingsReachTheDeviceAndTheServerKeepsThem() throws Exception {
		DeviceActivity device = device(openDetails(G1));

		// the G1 switches: vibration on, the fence alarm off, then on again
		assertEquals("开关操作成功！", switchRows(device, 1, 7));
		// After tapping rows 1 and 7, the bits read 00000001.
		assertEquals("00000001", switchBits());
		assertFalse(ShadowLog.getLogsForTag("开关args").isEmpty());
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("开关args")) { // the login's password is not logged
			assertFalse(log.msg, log.msg.contains("=123456"));
		}
		// Tapping row 7 again turns the last character back to 0.
		assertEquals("开关操作成功！", switchRows(device, 7));
		assertEquals("00000000", switchBits());
		// The switch change reaches the device as an order with tag code MO.
		assertEquals("MO", lastOrder().getString("TagCode"));

		// an order, and the version the device answers
		final View order = row(device, R.id.device_order, R.id.device_order_layout, 0);
		Dialog query = tagDialog(order);
		// Order row 0 takes no input; OK sends it at once.
		query.findViewById(R.id.edit_tag_ok_btn).performClick();
		assertEquals("发送查询指令成功，设备正在上传数据，请等待2分钟再查看！", waitForMessage(query));
		assertEquals("*MG2001DU#", lastOrder().getString("CmdValue"));
		// The dialog is reopened on every check, and the wait ends once it shows the version the
		// device uploaded.
		waitFor(() -> "G1-V2.3.1".equals(text(tagDialog(order).findViewById(R.id.tag_show_msg))));

		// a setting: an empty value is refused, a value in range is kept
		Dialog speed = tagDialog(row(device, R.id.device_argument, R.id.device_argument_layout, 1));
		EditText input = (EditText) speed.findViewById(R.id.tag_line4_input);
		// An empty value fails the 40 to 180 range check. The tip shows, and no order goes out, so
		// the last order is still the query's.
		input.setText("");
		speed.findViewById(R.id.edit_tag_ok_btn).performClick();
		assertEquals("请输入40~180km/h。", text(speed.findViewById(R.id.tag_tip)));
		assertEquals("*MG2001DU#", lastOrder().getString("CmdValue"));
		input.setText("120");
		speed.findViewById(R.id.edit_tag_ok_btn).performClick();
		assertEquals("修改设置内容成功！", waitForMessage(speed));
		// The server keeps the typed 120 under tag 1003, and the order sent to the device is a
		// separate command.
		assertEquals("120", entry("tags", G1, "1003").getString("TagValue"));
		assertEquals("*MG2011AH(678)#", lastOrder().getString("CmdValue"));

		// a query of the device's parameters, whose upload shows on the next opening
		final View parameters = row(device, R.id.device_order, R.id.device_order_layout, 1);
		tagDialog(parameters).findViewById(R.id.edit_tag_ok_btn).performClick();
		// The parameter upload shows on a later opening of the dialog and includes the 120 just
		// set.
		waitFor(() -> text(tagDialog(parameters).findViewById(R.id.tag_show_msg)).contains("速度阀值设置:120"));
	}

	/** Row i of a section's list as its adapter makes it: the list lays out only the rows on the screen. */
	static View item(DeviceActivity device, int button, int layout, int i) {
		ListView list = (ListView) row(device, button, layout, 0).getParent();
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void theListeningOrdersSendTheNumberTheirTagHolds() throws Exception {
		// Adds two listening numbers as tags 8 and 2; order rows 2 and 3 must send them in that
		// order.
		addTag(G1, "8", "监听号码", "13800138001");
		addTag(G1, "2", "副监听号码", "13800138002");
		DeviceActivity device = device(openDetails(G1));
		String[] commands = { "*MG2001BF13800138001#", "*MG2001BF13800138002#" };
		for (int i = 0; i < commands.length; i++) {
			// Rows 2 and 3 are built through item, since the list may not lay them out.
			Dialog order = tagDialog(item(device, R.id.device_order, R.id.device_order_layout, 2 + i));
			order.findViewById(R.id.edit_tag_ok_btn).performClick();
			assertEquals("设置指令成功！", waitForMessage(order));
			assertEquals(commands[i], lastOrder().getString("CmdValue"));
		}
	}

	@Test
	public void theParameterQueryTakesNoOtherOrdersValueForItsResult() throws Exception {
		addTag(G1, "8", "监听号码", "13800138001");
		DeviceActivity device = device(openDetails(G1));
		// The listening order is opened and dismissed first. The query row opened next must still
		// send its own command, not the number it held.
		tagDialog(item(device, R.id.device_order, R.id.device_order_layout, 2)).dismiss();
		Dialog query = tagDialog(item(device, R.id.device_order, R.id.device_order_layout, 1));
		query.findViewById(R.id.edit_tag_ok_btn).performClick();
		assertEquals("发送查询指令成功，设备正在上传数据，请等待2分钟再查看！", waitForMessage(query));
		assertEquals("*MG2000AJ#", lastOrder().getString("CmdValue"));
	}

	@Test
	public void theNumberSettingOpensOnANumberStoredInTwoPlainParts() throws Exception {
		// The tag stores the number as two comma-separated plain parts, and the dialog opens on
		// the second part.
		addTag(G1, "BD", "主号或副号", "0,13800138000");
		Dialog number = tagDialog(item(device(openDetails(G1)), R.id.device_argument, R.id.device_argument_layout, 2));
		assertEquals("13800138000", text(number.findViewById(R.id.tag_smt6_input)));
	}

	@Test
	public void aSwitchOfADeviceWithoutG1SwitchesIsSentAsItsTag() throws Exception {
		// TRACKED has no packed switch tag, so switch row 0 maps to its own tag, 1019.
		DeviceActivity device = device(openDetails(TRACKED));
		assertEquals("开关操作成功！", switchRows(device, 0));
		// The tap turns tag 1019 to 0 and sends a matching order.
		assertEquals("0", entry("tags", TRACKED, "1019").getString("TagValue"));
		assertEquals("*MG2011AI(80)#", lastOrder().getString("CmdValue"));

		// the row's checkbox itself turns it on again
		ViewGroup row = (ViewGroup) row(device, R.id.device_switch, R.id.device_switch_layout, 0);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// Clicking the checkbox (child 0 of the row's child 1) rather than the row turns the tag
		// back to 1 once confirmed.
		assertEquals("开关操作成功！", confirmSwitches(device));
		assertEquals("1", entry("tags", TRACKED, "1019").getString("TagValue"));
	}

	@Test
	public void whenTheServerFailsTheTagRequestsTheSwitchSaysSoAndTheTabsShowWithoutTags() throws Exception {
		DeviceActivity device = device(openDetails(TRACKED));
		synchronized (Servers.app.data) { // a tag row the server cannot read: its tag requests fail
			Servers.app.data.getJSONArray("tags").put(JSONObject.NULL);
		}
		// With the tags array unreadable, the switch request fails and the dialog shows the
		// network-failure text.
		assertEquals("开关操作失败，请检查网络！", switchRows(device, 0));
		device.findViewById(R.id.fresh_btn).performClick();
		DeviceActivity fresh = device(shown(Robolectric.buildActivity(DeviceInfoActivity.class, nextStarted(device))
				.setup().get()));
		// After refresh, with tag reads still failing, the tab still shows but its switch list is
		// empty.
		assertEquals(0, ((ListView) ((ViewGroup) fresh.findViewById(R.id.device_switch_layout)).getChildAt(0))
				.getAdapter().getCount());
	}

	/** Gives the device one more tag, after the tags data.json gives it. */
	static void addTag(String imei, String code, String name, String value) throws Exception {
		synchronized (Servers.app.data) {
			// TerTagId is 9 followed by the code, for example 98 for code 8.
			Servers.app.data.getJSONArray("tags").put(new JSONObject().put("ImeiNo", imei).put("TagCode", code)
					.put("TagName", name).put("TagValue", value).put("TerTagId", "9" + code));
		}
	}

	@Test
	public void aShortG1SwitchValueReadsAsItsFirstBitsAndAMessageAlarmWithoutItsMasterSwitchIsLeftOut()
			throws Exception {
		synchronized (Servers.app.data) {
			// Replaces MO's value with a two-character one, which is still read for the first two
			// switch rows: row 0 off, row 1 on.
			entry("tags", G1, "MO").put("TagValue", "10");
		}
		DeviceActivity g1 = device(openDetails(G1));
		ListView switches = (ListView) row(g1, R.id.device_switch, R.id.device_switch_layout, 0).getParent();
		// In each switch row, child 1 holds the CheckBox as its child 0.
		assertFalse(((CheckBox) ((ViewGroup) ((ViewGroup) switches.getChildAt(0)).getChildAt(1)).getChildAt(0)).isChecked());
		assertTrue(((CheckBox) ((ViewGroup) ((ViewGroup) switches.getChildAt(1)).getChildAt(1)).getChildAt(0)).isChecked());

		// Tag 1091 is added to TRACKED without its master switch tag, so the message-alarm list
		// stays empty.
		addTag(TRACKED, "1091", "断电报警开关", "1");
		DeviceActivity tracked = device(openDetails(TRACKED));
		assertEquals(0, ((ListView) ((ViewGroup) tracked.findViewById(R.id.device_switch_msg_layout)).getChildAt(0))
				.getAdapter().getCount());
	}

	/** Picks a date and time in the report's date dialog for the field. */
	static void pick(EditText field, int day, int hour, int minute) {
		field.performClick();
		// DatePicker months are zero-based, so the 11 below selects the twelfth month. The year is
		// fixed, and only the day and time vary.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2026, 11, day);
		((TimePicker) dialog.findViewById(R.id.timepicker)).setHour(hour);
		((TimePicker) dialog.findViewById(R.id.timepicker)).setMinute(minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the field take the picked value before the next step.
		ShadowLooper.idleMainLooper();
	}

	/** Opens the report of this statistics button, for the dates when it asks for them, and waits for its answer. */
	static TableActivity report(Activity from, int button, int first, int last) throws Exception {
		from.findViewById(button).performClick();
		final TableActivity table = Robolectric.buildActivity(TableActivity.class, nextStarted(from)).setup().get();
		// Only reports that ask for dates show the date layout. The others load at once, which is
		// why callers pass 0 as the day for them.
		if (table.findViewById(R.id.date_layout).getVisibility() == View.VISIBLE) {
			pick((EditText) table.findViewById(R.id.start_time), first, 0, 0);
			// The end time is 23:59 of the last day, so that whole day is covered.
			pick((EditText) table.findViewById(R.id.end_time), last, 23, 59);
			table.findViewById(R.id.query_tabinfo).performClick();
		}
		// The loading view goes away both when rows arrive and when the no-data text shows.
		waitFor(() -> table.findViewById(R.id.loading_table).getVisibility() == View.GONE);
		return table;
	}

	/** The texts of row i of the report. */
	static String cells(TableActivity table, int i) {
		ListView list = (ListView) table.findViewById(R.id.row_list);
		ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
		StringBuilder s = new StringBuilder();
		// Reads only the first four cells, joined with |; for example, name|start|end|mileage for
		// the mileage report.
		for (int k = 0; k < 4; k++) {
			s.append(k > 0 ? "|" : "").append(text(row.getChildAt(k)));
		}
		return s.toString();
	}

	static String page(final TableActivity table, int button) throws Exception {
		table.findViewById(button).performClick();
		waitFor(() -> table.findViewById(R.id.loading_table).getVisibility() == View.GONE);
		return text(table.findViewById(R.id.table_page_content));
	}

	@Test
	public void eachReportShowsTheRowsOfTheChosenDatesPageByPageOrSaysThereAreNone() throws Exception {
		// One row per page, so the page count equals the row count: 2 over-speed rows give 2/2 and
		// 3 fence alarms give 3/3.
		RuntimeEnvironment.getApplication().getSharedPreferences("defaultStatus", Context.MODE_PRIVATE).edit()
				.putInt("setDefaultListLine", 1).commit();
		StatisticActivity statistics = tab(openDetails(TRACKED), "statistic", StatisticActivity.class);

		TableActivity mileage = report(statistics, R.id.mile_statistic, 12, 12);
		assertEquals("粤B12345|2026-12-12 00:00:00|2026-12-12 23:59:59|15.14", cells(mileage, 0));
		assertEquals("粤B12345|2026-12-12 00:00:00|2026-12-12 23:59:59|15.14", cells(mileage, 1));

		TableActivity stays = report(statistics, R.id.stop_statistic, 12, 12);
		assertEquals("粤B12345|2026-12-12 08:20:00|0小时10分|广东省...", cells(stays, 0));
		// That day has a single stay, so the list has one row.
		assertEquals(1, ((ListView) stays.findViewById(R.id.row_list)).getAdapter().getCount());
		// The next day has no stays, and the report shows its no-data text instead of rows.
		TableActivity none = report(statistics, R.id.stop_statistic, 13, 13);
		assertEquals("没有获取到数据！", text(none.findViewById(R.id.data_failed)));

		TableActivity speeds = report(statistics, R.id.over_speed_statistic, 0, 0);
		assertEquals("粤B12345|88.7|2026-12-12 08:07:00|广东省...", cells(speeds, 0));
		// Next moves from page 1 of 2 to 2/2, whose row is the later speeding.
		assertEquals("2/2", page(speeds, R.id.table_next_page));
		assertEquals("粤B12345|83.0|2026-12-12 08:39:00|广东省...", cells(speeds, 0));
		// Next on the last page only shows a toast and stays on that page.
		speeds.findViewById(R.id.table_next_page).performClick();
		assertEquals("当前页码是最后一页！", lastToast());

		TableActivity fences = report(statistics, R.id.rail_statistic, 0, 0);
		assertEquals(TRACKED + "|进入围栏报警|2026-12-12 08:46:00|广东省...", cells(fences, 0));
		// table_last_page jumps straight to 3/3. Rows run newest first, so the last page holds the
		// earliest alarm.
		assertEquals("3/3", page(fences, R.id.table_last_page));
		assertEquals(TRACKED + "|进入围栏报警|2026-12-12 08:05:00|广东省...", cells(fences, 0));
		assertEquals("1/3", page(fences, R.id.table_first_page));

		// a device without a name, and no stored IMEI to show instead
		synchronized (Servers.app.data) {
			// With an empty device name and no stored IMEI, the name cell comes out empty.
			entry("devices", TRACKED, "").put("TerName", "");
		}
		// The preference file name is used exactly as the app spells it.
		RuntimeEnvironment.getApplication().getSharedPreferences("defalutImei", Context.MODE_PRIVATE).edit()
				.remove("imeiNo").commit();
		assertEquals("|2026-12-12 00:00:00|2026-12-12 23:59:59|15.14", cells(report(statistics, R.id.mile_statistic, 12, 12), 0));
	}

	@Test
	public void theStayReportsPageButtonsKeepTheChosenDates() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("defaultStatus", Context.MODE_PRIVATE).edit()
				.putInt("setDefaultListLine", 1).commit();
		synchronized (Servers.app.data) { // a second stay: the vehicle stands again from 08:49 to 08:50
			// A speed-0 point after the last track point adds a second, one-minute stay, so the
			// report has two pages of one row each.
			Servers.app.data.getJSONArray("tracks").put(new JSONObject().put("ImeiNo", TRACKED)
					.put("UploadDt", "2026-12-12 08:50:00").put("Speed", "0").put("CnAddress", "广东省深圳市"));
		}
		TableActivity stays = report(tab(openDetails(TRACKED), "statistic", StatisticActivity.class),
				R.id.stop_statistic, 12, 12);
		// Each page button is checked in turn, and the query keeps the chosen day while paging.
		assertEquals("2/2", page(stays, R.id.table_next_page));
		assertEquals("粤B12345|2026-12-12 08:49:00|0小时1分|广东省...", cells(stays, 0));
		assertEquals("1/2", page(stays, R.id.table_first_page));
		assertEquals("2/2", page(stays, R.id.table_last_page));
		assertEquals("1/2", page(stays, R.id.table_before_page));
		assertEquals("2/2", page(stays, R.id.table_next_page));
		assertEquals("1/2", page(stays, R.id.query_tabinfo)); // a new query starts on its first page
	}

	@Test
	public void theAlarmHistoryOfTheWarningsShowsTheAlarmsOfTheChosenDates() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("defaultStatus", Context.MODE_PRIVATE).edit()
				.putInt("setDefaultListLine", 1).commit();
		// The same report table is reached from the settings' warnings screen instead of the
		// statistics tab.
		SettingActivity settings = openSettings(TRACKED);
		settings.findViewById(R.id.warn_message_layout).performClick();
		Activity warnings = Robolectric.buildActivity(WarnMessageActivity.class, nextStarted(settings)).setup().get();
		// Days 10 to 13 cover two alarms. Rows run newest first, so page 1 holds the later alarm
		// and page 2 the earlier one.
		TableActivity alarms = report(warnings, R.id.warn_line8, 10, 13);
		assertEquals("粤B12345|超速报警|2026-12-13 08:15:00|广东省...", cells(alarms, 0));
		assertEquals("2/2", page(alarms, R.id.table_next_page));
		assertEquals("粤B12345|震动报警|2026-12-10 21:40:00|广东省...", cells(alarms, 0));
		assertEquals("1/2", page(alarms, R.id.query_tabinfo)); // a new query starts on its first page
		assertEquals("粤B12345|超速报警|2026-12-13 08:15:00|广东省...", cells(alarms, 0));
	}
}
