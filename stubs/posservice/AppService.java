package posservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Replacement for the app's backend, the SOAP web service AppService.asmx (namespace http://tempuri.org/), which
 * can't be had: a small HTTP server on 127.0.0.1:6060 whose methods answer, as the real one does, with one string
 * result holding JSON text. Replies are computed from the data file (users, devices, inspections, ...) and what
 * clients write is kept in memory. It also serves the app's version file, /version.xml, and the package file that
 * its url names.
 */
public class AppService {
	public static final String NAMESPACE = "http://tempuri.org/";
	static final String NO_DATA = "没有查询到数据";

	interface Method {
		String call(Map<String, String> p) throws Exception;
	}

	/** The data file's contents with what clients wrote; tests may change it too, holding its lock. */
	public final JSONObject data;
	private final Map<String, Method> methods = new HashMap<String, Method>();
	private final HttpServer server;

	public AppService(JSONObject data, int port) throws IOException {
		this.data = data;
		methods.put("User_Login", this::userLogin);
		methods.put("GetTerInfosCount", this::getTerInfosCount);
		methods.put("GetTerInfos", this::getTerInfos);
		methods.put("GetTerInspections", this::getTerInspections);
		methods.put("UpdatePassWord", this::updatePassWord);
		methods.put("EditAliasName", this::editAliasName);
		methods.put("GetElectronFanceTerTag", this::getElectronFanceTerTag);
		methods.put("GetLastAlarm", this::getLastAlarm);
		methods.put("GetTerInspection", this::getTerInspection);
		methods.put("CreateTerInspection", this::createTerInspection);
		methods.put("TerFollow", this::terFollow);
		methods.put("GetNextAccounts", this::getNextAccounts);
		methods.put("SetTerInspectionNotification", this::setTerInspectionNotification);
		methods.put("GetTerLocation", this::getTerLocation);
		methods.put("GetFenceDetails", this::getFenceDetails);
		methods.put("DrawFence", this::drawFence);
		methods.put("DeleteFence", this::deleteFence);
		methods.put("GetTerDetails", this::getTerDetails);
		methods.put("GetBrands", this::getBrands);
		methods.put("GetTerTags", this::getTerTags);
		methods.put("GetFence", this::getFence);
		methods.put("HistoryTracks", this::historyTracks);
		methods.put("GetTrackDetails", this::getTrackDetails);
		methods.put("SetTerTag", this::setTerTag);
		methods.put("G1SendSMTOrders", this::g1SendSMTOrders);
		methods.put("GetTerSoftVerNo", this::getTerSoftVerNo);
		methods.put("GetTertag", this::getTertag);
		methods.put("EditTerName", this::editTerName);
		methods.put("GetTotalMileage", this::getTotalMileage);
		methods.put("GetStayStationsCount", p -> count(stays(p)));
		methods.put("GetStayStations", p -> page(stays(p), p));
		methods.put("GetTerStatisSpeedsCount", p -> count(speeds(p)));
		methods.put("GetTerStatisSpeeds", p -> page(speeds(p), p));
		methods.put("GetAlarmsCount", p -> count(alarms(p, "alarms")));
		methods.put("GetAlarms", p -> page(alarms(p, "alarms"), p));
		methods.put("GetFenceAlarmsCount", p -> count(alarms(p, "fenceAlarms")));
		methods.put("GetFenceAlarms", p -> page(alarms(p, "fenceAlarms"), p));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/AppService.asmx", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				soap(exchange);
			}
		});
		server.createContext("/version.xml", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				JSONObject v = data.optJSONObject("version");
				reply(exchange, 200, "text/xml", "<update><version>" + v.optInt("version") + "</version><name>"
						+ escape(v.optString("name")) + "</name><url>" + escape(v.optString("url")) + "</url></update>");
			}
		});
		server.createContext(URI.create(data.optJSONObject("version").optString("url")).getPath(), new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Not a real package: 32 KB of text naming the version on offer, enough for a download with progress.
				JSONObject v = data.optJSONObject("version");
				StringBuilder apk = new StringBuilder();
				while (apk.length() < 32 * 1024) {
					apk.append(v.optString("name")).append(" version ").append(v.optInt("version")).append('\n');
				}
				reply(exchange, 200, "application/vnd.android.package-archive", apk.toString());
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void soap(HttpExchange exchange) throws IOException {
		String method = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement()
					.getElementsByTagNameNS("*", "Body").item(0);
			Element call = firstElement(body.getFirstChild());
			method = call.getLocalName();
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Element e = firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
				params.put(e.getLocalName(), e.getTextContent());
			}
			Method m = methods.get(method);
			if (m == null) {
				throw new IllegalArgumentException("Unknown method " + method);
			}
			String result;
			synchronized (data) {
				result = m.call(params);
			}
			reply(exchange, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"" + NAMESPACE
					+ "\"><" + method + "Result>" + escape(result) + "</" + method + "Result></" + method
					+ "Response>"));
		} catch (Exception e) {
			reply(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode>"
					+ "<faultstring>" + escape(String.valueOf(e)) + "</faultstring></soap:Fault>"));
		}
	}

	private static Element firstElement(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The reply shape {"data":[{"info":[{...}]}]} that the app reads for single results. */
	static String info(JSONObject o) throws JSONException {
		return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("info", new JSONArray().put(o))))
				.toString();
	}

	static String status(String status, String msg) throws JSONException {
		return info(new JSONObject().put("status", status).put("msg", msg));
	}

	// ---- data ----

	private List<JSONObject> list(String name) {
		JSONArray a = data.optJSONArray(name);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	/** The user with this account name and password, or null. */
	JSONObject user(String userName, String password) {
		for (JSONObject u : list("users")) {
			if (u.optString("UserName").equals(userName) && u.optString("PassWord").equals(password)) {
				return u;
			}
		}
		return null;
	}

	/** The device whose IMEI or guardian phone is this login name, with this password, or null. */
	JSONObject deviceLogin(String name, String password) {
		for (JSONObject d : list("devices")) {
			if ((d.optString("ImeiNo").equals(name) || d.optString("Phone").equals(name))
					&& d.optString("PassWord").equals(password)) {
				return d;
			}
		}
		return null;
	}

	/** The devices a login may see: a user's own, or the one device of a device login; null for an unknown login. */
	List<JSONObject> devicesOf(String userName, String password) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONObject device = deviceLogin(userName, password);
		JSONObject user = device == null ? user(userName, password) : null;
		if (device == null && user == null) {
			return null;
		}
		for (JSONObject d : list("devices")) {
			if (d == device || user != null && d.optString("UserId").equals(user.optString("UserId"))) {
				l.add(d);
			}
		}
		return l;
	}

	static boolean online(JSONObject d) {
		String s = d.optString("TerUseStatuse");
		return s.equals("行驶") || s.equals("静止") || s.equals("在线");
	}

	/** The devices of the list's order code (0 all, 1 by time, 2 by name, 3-5 and 8 by status, 6 followed, 7 overdue, -1 search). */
	static List<JSONObject> select(List<JSONObject> devices, String order, String condition) throws Exception {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		List<JSONObject> l = new ArrayList<JSONObject>();
		int o = order == null || order.length() == 0 ? 0 : Integer.parseInt(order);
		String[] status = { null, null, null, "行驶", "静止", "离线", null, null, "未使用" };
		for (JSONObject d : devices) {
			boolean in = o == -1 ? condition != null && (d.optString("ImeiNo").contains(condition)
					|| d.optString("TerName").contains(condition))
					: o == 6 ? d.optString("Follow").equals("已关注")
					: o == 7 ? d.optString("ExpirationDT").length() > 0 && d.optString("ExpirationDT").compareTo(now) < 0
					: o >= 0 && o < status.length && status[o] != null ? d.optString("TerUseStatuse").equals(status[o])
					: true;
			if (in) {
				l.add(d);
			}
		}
		if (o == 1 || o == 2) {
			final String key = o == 1 ? "LastCmdDt" : "TerName";
			final int sign = o == 1 ? -1 : 1;
			java.util.Collections.sort(l, (a, b) -> sign * a.optString(key).compareTo(b.optString(key)));
		}
		return l;
	}

	/** The fields of a device that the device list reads. */
	static final String[] DEVICE_FIELDS = { "Address", "AlarmContent", "AlarmDt", "CreateDt", "ExpirationDT",
			"Follow", "ImeiNo", "LastCmdDt", "Lat", "LocateType", "Lon", "PowerRate", "Rate", "StopDt", "TerId",
			"TerName", "TerType", "TerTypeName", "TerUseStatuse" };

	// ---- methods ----

	String userLogin(Map<String, String> p) throws JSONException {
		String name = p.get("userName"), password = p.get("userPwd");
		JSONObject user = user(name, password);
		if (user != null) {
			return info(new JSONObject().put("status", "1").put("msg", "登录成功").put("user_id", user.optString("UserId"))
					.put("terID", "0").put("alias", user.optString("Alias")));
		}
		JSONObject device = deviceLogin(name, password);
		if (device != null) {
			return info(new JSONObject().put("status", "1").put("msg", "登录成功").put("user_id", device.optString("UserId"))
					.put("terID", device.optString("TerId")));
		}
		return status("0", "用户名或密码错误");
	}

	String getTerInfosCount(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		if (devices == null) {
			return status("0", "用户名或密码错误");
		}
		List<JSONObject> l = select(devices, p.get("order"), p.get("condition"));
		int online = 0;
		for (JSONObject d : l) {
			online += online(d) ? 1 : 0;
		}
		return info(new JSONObject().put("count", String.valueOf(l.size())).put("onlineCount", String.valueOf(online)));
	}

	String getTerInfos(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		if (devices == null) {
			return status("0", "用户名或密码错误");
		}
		List<JSONObject> l = select(devices, p.get("order"), p.get("condition"));
		int page = Integer.parseInt(p.get("page")), size = Integer.parseInt(p.get("pageSize"));
		if (devices.isEmpty()) {
			return status("0", NO_DATA);
		}
		JSONArray a = new JSONArray();
		for (int i = page * size; i < l.size() && i < (page + 1) * size; i++) {
			a.put(new JSONObject(l.get(i), DEVICE_FIELDS));
		}
		return a.toString();
	}

	String getTerInspections(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		if (devices == null) {
			return status("0", "用户名或密码错误");
		}
		JSONArray a = new JSONArray();
		for (JSONObject d : devices) {
			for (JSONObject i : list("inspections")) {
				if (i.optString("IMEINo").equals(d.optString("ImeiNo"))) {
					a.put(i);
				}
			}
		}
		return a.length() == 0 ? status("0", NO_DATA) : a.toString();
	}

	/** The device with this IMEI among those the login may see, or null. */
	JSONObject visibleDevice(String userName, String password, String imeiNo) {
		List<JSONObject> devices = devicesOf(userName, password);
		for (int i = 0; devices != null && i < devices.size(); i++) {
			if (devices.get(i).optString("ImeiNo").equals(imeiNo)) {
				return devices.get(i);
			}
		}
		return null;
	}

	/** The device's inspection of this type (1 driving licence, 2 vehicle licence, 3 insurance), or null. */
	JSONObject inspection(JSONObject device, String typeId) {
		for (JSONObject i : list("inspections")) {
			if (device != null && i.optString("IMEINo").equals(device.optString("ImeiNo"))
					&& i.optString("TypeID").equals(typeId)) {
				return i;
			}
		}
		return null;
	}

	String updatePassWord(Map<String, String> p) throws JSONException {
		JSONObject login = user(p.get("userName"), p.get("oldPassWord"));
		if (login == null) {
			login = deviceLogin(p.get("userName"), p.get("oldPassWord"));
		}
		if (login == null) {
			return status("0", "原密码错误");
		}
		login.put("PassWord", p.get("newPassWord"));
		return status("1", "密码修改成功");
	}

	String editAliasName(Map<String, String> p) throws JSONException {
		JSONObject user = user(p.get("userName"), p.get("passWord"));
		if (user == null) {
			return status("0", "用户名或密码错误");
		}
		user.put("Alias", p.get("aliasName"));
		return status("1", "昵称修改成功");
	}

	String getElectronFanceTerTag(Map<String, String> p) throws JSONException {
		JSONObject device = visibleDevice(p.get("userName"), p.get("passWord"), p.get("imeiNo"));
		for (JSONObject t : list("tags")) {
			if (device != null && t.optString("ImeiNo").equals(device.optString("ImeiNo"))
					&& t.optString("TerTagId").equals(p.get("terTagId"))) {
				return new JSONObject().put("ImeiNo", t.optString("ImeiNo")).put("TagValue", t.optString("TagValue"))
						.toString();
			}
		}
		return status("0", NO_DATA);
	}

	String getLastAlarm(Map<String, String> p) throws JSONException {
		JSONObject device = visibleDevice(p.get("userName"), p.get("passWord"), p.get("imeiNo"));
		JSONObject last = null;
		for (JSONObject a : list("alarms")) {
			if (device != null && a.optString("ImeiNo").equals(device.optString("ImeiNo"))
					&& (last == null || a.optString("CreateDt").compareTo(last.optString("CreateDt")) > 0)) {
				last = a;
			}
		}
		if (last == null) {
			return status("0", NO_DATA);
		}
		return new JSONObject(last, new String[] { "ImeiNo", "TerAlarmContent", "CreateDt", "CnAddress" })
				.put("TerName", device.optString("TerName")).toString();
	}

	String getTerInspection(Map<String, String> p) throws JSONException {
		JSONObject i = inspection(visibleDevice(p.get("userName"), p.get("passWord"), p.get("imeiNo")), p.get("typeid"));
		return i == null ? status("0", NO_DATA) : i.toString();
	}

	/** Keeps a device's inspection settings (seen by GetTerInspection and GetTerInspections); answers in plain text. */
	String createTerInspection(Map<String, String> p) throws JSONException {
		JSONObject device = visibleDevice(p.get("userName"), p.get("passWord"), p.get("imeiNo"));
		if (device == null) {
			return "设置失败：没有该设备";
		}
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Calendar next = Calendar.getInstance();
		try {
			next.setTime(new SimpleDateFormat("yyyy-M-d").parse(p.get("inspectionTime")));
		} catch (ParseException e) {
			return "设置失败：年检时间有误";
		}
		String time = iso.format(next.getTime());
		next.add(Calendar.YEAR, Integer.parseInt(p.get("inspectionInterval")));
		JSONObject i = inspection(device, p.get("typeID"));
		if (i == null) {
			i = new JSONObject().put("IMEINo", device.optString("ImeiNo")).put("TypeID", p.get("typeID"));
			data.getJSONArray("inspections").put(i);
		}
		i.put("Enabled", p.get("enabled")).put("InspectionTime", time).put("NextInspectionTime", iso.format(next.getTime()))
				.put("InspectionInterval", p.get("inspectionInterval")).put("AlertInterval", p.get("alertInterval"))
				.put("TwoInterval", p.get("twoInterval"));
		return "设置成功";
	}

	/** Follows ("1") or unfollows ("0") one of the user's devices; the next GetTerInfos shows the new flag. */
	String terFollow(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		if (devices == null) {
			return status("0", "用户名或密码错误");
		}
		for (JSONObject d : devices) {
			if (d.optString("TerId").equals(p.get("terId"))) {
				d.put("Follow", "1".equals(p.get("follow")) ? "已关注" : "未关注");
				return status("1", "操作成功");
			}
		}
		return status("0", "操作失败");
	}

	/** The user's own institution first, then the institutions under it, each after its parent. */
	String getNextAccounts(Map<String, String> p) throws Exception {
		JSONObject user = user(p.get("userName"), p.get("passWord"));
		if (user == null) {
			return info(new JSONObject().put("msg", "查询异常：用户名或密码错误"));
		}
		JSONArray a = new JSONArray();
		for (JSONObject i : list("institutions")) {
			if (i.optString("UserId").equals(user.optString("UserId"))) {
				a.put(i);
			}
		}
		for (int k = 0; k < a.length(); k++) {
			for (JSONObject i : list("institutions")) {
				if (i.optString("ParentInstitutionID").equals(a.getJSONObject(k).optString("InstitutionID"))) {
					a.put(i);
				}
			}
		}
		return a.length() <= 1 ? info(new JSONObject().put("msg", "没有查到下级账号")) : a.toString();
	}

	/** Keeps the next reminder of a device's inspection: its interval in days and its time. */
	String setTerInspectionNotification(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		if (devices == null) {
			return status("0", "用户名或密码错误");
		}
		for (JSONObject d : devices) {
			for (JSONObject i : list("inspections")) {
				if (i.optString("IMEINo").equals(d.optString("ImeiNo")) && i.optString("IMEINo").equals(p.get("imeiNo"))
						&& i.optString("TypeID").equals(p.get("typeid"))) {
					i.put("TwoInterval", String.valueOf(Integer.parseInt(p.get("twoInterval"))));
					i.put("AlertTime", p.get("alertTime").replace(' ', 'T'));
					return status("1", "设置成功");
				}
			}
		}
		return status("0", "设置失败");
	}

	/** The device whose IMEI is this, or whose guardian phone is (a guardian-phone login stores it as the IMEI); or null. */
	static JSONObject device(List<JSONObject> devices, String imeiNo) {
		for (JSONObject d : devices) {
			if (d.optString("ImeiNo").equals(imeiNo) || d.optString("Phone").equals(imeiNo)) {
				return d;
			}
		}
		return null;
	}

	/** The fields of a device that the map's popup reads; StopDt is the time of its last report. */
	static final String[] LOCATION_FIELDS = { "Address", "Bigdipper", "GPSRate", "GSMRate", "ImeiNo", "Lat",
			"LocateType", "Lon", "Mileage", "PowerRate", "Rate", "TerName", "TerUseStatuse" };

	String getTerLocation(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		if (devices == null) {
			return status("0", "用户名或密码错误");
		}
		JSONObject d = device(devices, p.get("imeiNo"));
		if (d == null || d.optString("Lat").length() == 0) {
			return status("0", "定位信息查没有查到");
		}
		JSONObject at = new JSONObject(d, LOCATION_FIELDS).put("StopDt", d.optString("LastCmdDt").replace(' ', 'T'));
		// with the server's clock set (data "clock", "yyyy-MM-dd HH:mm:ss"), the device stands at its last track point by
		// then; unset, at its stored position
		for (JSONObject t : list("tracks")) {
			if (t.optString("ImeiNo").equals(d.optString("ImeiNo")) && t.optString("UploadDt").compareTo(data.optString("clock")) <= 0) {
				at.put("Lat", t.optString("Lat")).put("Lon", t.optString("Lon")).put("Address", t.optString("CnAddress"))
						.put("Rate", t.optString("Speed")).put("StopDt", t.optString("UploadDt").replace(' ', 'T'));
			}
		}
		return at.toString();
	}

	/** The rows of a device's fence (one for a circle, one a vertex for a polygon), kept under "fences". */
	List<JSONObject> fence(String imeiNo, String fenceName) {
		JSONObject d = device(list("devices"), imeiNo);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject f : list("fences")) {
			if (d != null && f.optString("ImeiNo").equals(d.optString("ImeiNo")) && f.optString("FenceName").equals(fenceName)) {
				l.add(f);
			}
		}
		return l;
	}

	String getFenceDetails(Map<String, String> p) throws Exception {
		return new JSONArray(fence(p.get("imeiNo"), p.get("fenceName"))).toString();
	}

	/** Keeps the rows sent, each under the IMEI of its device; a name the device's fences already have is refused. */
	String drawFence(Map<String, String> p) throws Exception {
		JSONArray rows = new JSONArray(p.get("info"));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject d = device(list("devices"), rows.getJSONObject(i).optString("ImeiNo"));
			if (d == null) {
				return status("0", "新增围栏失败");
			}
			if (!fence(d.optString("ImeiNo"), rows.getJSONObject(i).optString("FenceName")).isEmpty()) {
				return status("0", "围栏名称已存在");
			}
			l.add(rows.getJSONObject(i).put("ImeiNo", d.optString("ImeiNo")));
		}
		for (JSONObject row : l) {
			data.getJSONArray("fences").put(row);
		}
		return status("1", "新增围栏成功");
	}

	String deleteFence(Map<String, String> p) throws Exception {
		List<JSONObject> rows = fence(p.get("imeiNo"), p.get("fenceName"));
		JSONArray fences = data.getJSONArray("fences");
		for (int i = fences.length() - 1; i >= 0; i--) {
			if (rows.contains(fences.get(i))) {
				fences.remove(i);
			}
		}
		return rows.isEmpty() ? status("0", NO_DATA) : status("1", "围栏删除成功");
	}

	/** The device's row under "details", with the device's own name, IMEI, type and expiry. */
	String getTerDetails(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		JSONObject d = devices == null ? null : device(devices, p.get("imeiNo"));
		for (JSONObject detail : list("details")) {
			if (d != null && detail.optString("ImeiNo").equals(d.optString("ImeiNo"))) {
				return new JSONObject(detail.toString()).put("TerName", d.optString("TerName"))
						.put("TerTypeId", d.optString("TerType")).put("TerType", d.optString("TerTypeName"))
						.put("ExpirationDt", d.optString("ExpirationDT")).put("GuardianNo", d.optString("Phone")).toString();
			}
		}
		return status("0", NO_DATA);
	}

	String getBrands(Map<String, String> p) throws Exception {
		if (devicesOf(p.get("userName"), p.get("passWord")) == null) {
			return status("0", "用户名或密码错误");
		}
		return data.getJSONArray("brands").toString();
	}

	String getTerTags(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		if (devices == null) {
			return status("0", "用户名或密码错误");
		}
		JSONObject d = device(devices, p.get("imeiNo"));
		JSONArray a = new JSONArray();
		for (JSONObject t : list("tags")) {
			if (d != null && t.optString("ImeiNo").equals(d.optString("ImeiNo"))) {
				a.put(new JSONObject(t, new String[] { "TagCode", "TagName", "TagValue", "TerTagId" }));
			}
		}
		return a.toString();
	}

	/** The device's fences, one entry each (from its first row), as the fence list reads them. */
	String getFence(Map<String, String> p) throws Exception {
		JSONObject d = device(list("devices"), p.get("imeiNo"));
		Map<String, JSONObject> fences = new LinkedHashMap<String, JSONObject>();
		for (JSONObject f : list("fences")) {
			if (d != null && f.optString("ImeiNo").equals(d.optString("ImeiNo")) && !fences.containsKey(f.optString("FenceName"))) {
				fences.put(f.optString("FenceName"),
						new JSONObject(f, new String[] { "Radius", "FenceName", "Loction", "ImeiNo", "EFenceType" }));
			}
		}
		return new JSONArray(fences.values()).toString();
	}

	/**
	 * The track points of the login's device terid between startTime and endTime; Mileage is each point's distance
	 * in km from the one before (0 for the first), which the app sums.
	 */
	String historyTracks(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		if (devices == null) {
			return status("0", "用户名或密码错误");
		}
		JSONArray a = new JSONArray();
		double last = 0;
		for (JSONObject d : devices) {
			for (JSONObject t : list("tracks")) {
				String at = t.optString("UploadDt");
				if (d.optString("TerId").equals(p.get("terid")) && t.optString("ImeiNo").equals(d.optString("ImeiNo"))
						&& at.compareTo(p.get("startTime")) >= 0 && at.compareTo(p.get("endTime")) <= 0) {
					double mileage = t.getDouble("Mileage");
					a.put(new JSONObject(t, new String[] { "Lon", "Lat", "TrackLogId", "Direct" }).put("Mileage",
							String.format(java.util.Locale.ROOT, "%.2f", a.length() == 0 ? 0 : mileage - last)));
					last = mileage;
				}
			}
		}
		return a.length() == 0 ? status("0", NO_DATA) : a.toString();
	}

	/** One track point's time, address, locating type and speed. */
	String getTrackDetails(Map<String, String> p) throws Exception {
		for (JSONObject t : list("tracks")) {
			if (t.optString("TrackLogId").equals(p.get("trackLogId"))) {
				return new JSONObject(t, new String[] { "CnAddress", "LocateType", "Speed" })
						.put("UploadDt", t.optString("UploadDt").replace(' ', 'T')).toString();
			}
		}
		return status("0", NO_DATA);
	}

	/** Keeps an order sent to a device under "orders"; the device applies it to its tag of that code. */
	void order(JSONObject device, String tagCode, String tagValue, String cmdValue) throws JSONException {
		data.getJSONArray("orders").put(new JSONObject().put("ImeiNo", device.optString("ImeiNo")).put("TagCode", tagCode)
				.put("TagValue", tagValue).put("CmdValue", cmdValue)
				.put("CreateDt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		for (JSONObject t : list("tags")) {
			if (tagValue != null && t.optString("ImeiNo").equals(device.optString("ImeiNo"))
					&& t.optString("TagCode").equals(tagCode)) {
				t.put("TagValue", tagValue);
			}
		}
	}

	/** tagInfo: [{"ImeiNo","TagValue","TagCode","CmdValue"},...], each for a device the login may see. */
	String setTerTag(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		JSONArray tags = new JSONArray(p.get("tagInfo"));
		for (int i = 0; i < tags.length(); i++) {
			if (devices == null || device(devices, tags.getJSONObject(i).optString("ImeiNo")) == null) {
				return status("0", "设置失败");
			}
		}
		for (int i = 0; i < tags.length(); i++) {
			JSONObject t = tags.getJSONObject(i);
			order(device(devices, t.optString("ImeiNo")), t.optString("TagCode"), t.optString("TagValue"),
					t.optString("CmdValue"));
		}
		return status("1", "设置成功");
	}

	/** An order of a G1 device: its parameters (Base64), when there are any, become the value of its tag cmdStr. */
	String g1SendSMTOrders(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		JSONObject d = devices == null ? null : device(devices, p.get("IMEI"));
		if (d == null) {
			return status("0", "指令发送失败");
		}
		String params = p.get("cmdParams");
		order(d, p.get("cmdStr"), params.length() > 0 ? params : null, params);
		return status("1", "指令发送成功");
	}

	String getTerSoftVerNo(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		JSONObject d = devices == null ? null : device(devices, p.get("imeiNo"));
		for (JSONObject v : list("softVersions")) {
			if (d != null && v.optString("ImeiNo").equals(d.optString("ImeiNo"))) {
				return info(new JSONObject().put("status", "1").put("VerNo", v.optString("VerNo")));
			}
		}
		return status("0", NO_DATA);
	}

	/** The parameters the device uploads on a query: its other tags, "name:value" a line each, in Base64. */
	String getTertag(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		JSONObject d = devices == null ? null : device(devices, p.get("imeiNo"));
		if (d == null) {
			return status("0", NO_DATA);
		}
		StringBuilder text = new StringBuilder();
		for (JSONObject t : list("tags")) {
			if (t.optString("ImeiNo").equals(d.optString("ImeiNo")) && !t.optString("TagCode").equals(p.get("tagCode"))) {
				text.append(t.optString("TagName")).append(':').append(t.optString("TagValue")).append('\r');
			}
		}
		return new JSONObject().put("TagValue",
				java.util.Base64.getEncoder().encodeToString(text.toString().getBytes("UTF-8"))).toString();
	}

	/** Renames one of the login's devices: the list, the map and its name tag (1066) show the new name. */
	String editTerName(Map<String, String> p) throws Exception {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		for (int i = 0; devices != null && i < devices.size(); i++) {
			if (devices.get(i).optString("TerId").equals(p.get("terId"))) {
				devices.get(i).put("TerName", p.get("terName"));
				order(devices.get(i), "1066", p.get("terName"), "");
				return status("1", "修改成功");
			}
		}
		return status("0", "修改失败");
	}

	// ---- reports, computed from the track ("tracks") and the alarms of a device ----

	static final int OVER_SPEED = 80;

	/** The visible device of the terId (or terid) or imeiNo asked, or null. */
	JSONObject reportDevice(Map<String, String> p) {
		List<JSONObject> devices = devicesOf(p.get("userName"), p.get("passWord"));
		String terId = p.containsKey("terId") ? p.get("terId") : p.get("terid");
		for (int i = 0; devices != null && i < devices.size(); i++) {
			if (devices.get(i).optString("TerId").equals(terId) || p.containsKey("imeiNo")
					&& devices.get(i) == device(devices, p.get("imeiNo"))) {
				return devices.get(i);
			}
		}
		return null;
	}

	/** The device's track points from start to end ("yyyy-MM-dd HH:mm:ss"; all when not given), in time order. */
	List<JSONObject> track(JSONObject device, String start, String end) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject t : list("tracks")) {
			String time = t.optString("UploadDt");
			if (device != null && t.optString("ImeiNo").equals(device.optString("ImeiNo"))
					&& (start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0)) {
				l.add(t);
			}
		}
		java.util.Collections.sort(l, (a, b) -> a.optString("UploadDt").compareTo(b.optString("UploadDt")));
		return l;
	}

	static long time(String s) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
	}

	/** The mileage of each day of the range, then the range's total (StatDate "total"). */
	String getTotalMileage(Map<String, String> p) throws Exception {
		JSONObject d = reportDevice(p);
		Map<String, double[]> days = new LinkedHashMap<String, double[]>();
		for (JSONObject t : track(d, p.get("startTime"), p.get("endTime"))) {
			double km = t.optDouble("Mileage");
			double[] day = days.get(t.optString("UploadDt").substring(0, 10));
			if (day == null) {
				days.put(t.optString("UploadDt").substring(0, 10), new double[] { km, km });
			} else {
				day[1] = km;
			}
		}
		JSONArray a = new JSONArray();
		double total = 0;
		for (Map.Entry<String, double[]> day : days.entrySet()) {
			total += day.getValue()[1] - day.getValue()[0];
			a.put(new JSONObject().put("TerName", d.optString("TerName")).put("StatDate", day.getKey())
					.put("Mileage", String.format("%.2f", day.getValue()[1] - day.getValue()[0])));
		}
		if (a.length() > 0) {
			a.put(new JSONObject().put("TerName", d.optString("TerName")).put("StatDate", "total")
					.put("Mileage", String.format("%.2f", total)));
		}
		return a.toString();
	}

	/** Stays: runs of two or more points at speed 0, lasting until the vehicle moves again. */
	List<JSONObject> stays(Map<String, String> p) throws Exception {
		JSONObject d = reportDevice(p);
		List<JSONObject> track = track(d, p.get("startTime"), p.get("endTime"));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0, j; i < track.size(); i = j) {
			for (j = i + 1; track.get(i).optDouble("Speed") == 0 && j < track.size()
					&& track.get(j).optDouble("Speed") == 0; j++) {
			}
			if (j - i > 1) {
				String end = track.get(j < track.size() ? j : j - 1).optString("UploadDt");
				long minutes = (time(end) - time(track.get(i).optString("UploadDt"))) / 60000;
				l.add(new JSONObject().put("ImeiNo", d.optString("ImeiNo")).put("TerName", d.optString("TerName"))
						.put("CreateDt", track.get(i).optString("UploadDt")).put("CnAddress", track.get(i).optString("CnAddress"))
						.put("StayTime", minutes / 60 + "小时" + minutes % 60 + "分"));
			}
		}
		return l;
	}

	/** Over-speed runs: consecutive points above OVER_SPEED km/h, with their start and average speed. */
	List<JSONObject> speeds(Map<String, String> p) throws Exception {
		JSONObject d = reportDevice(p);
		List<JSONObject> track = track(d, null, null);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0, j; i < track.size(); i = j) {
			double sum = 0;
			for (j = i; j < track.size() && track.get(j).optDouble("Speed") > OVER_SPEED; j++) {
				sum += track.get(j).optDouble("Speed");
			}
			if (j > i) {
				l.add(new JSONObject().put("TerName", d.optString("TerName")).put("AverageRate", String.format("%.1f", sum / (j - i)))
						.put("SpeedStratDt", track.get(i).optString("UploadDt")).put("CnAddress", track.get(i).optString("CnAddress")));
			} else {
				j++;
			}
		}
		return l;
	}

	/** The device's alarms of this list, newest first, from startDate to endDate when given. */
	List<JSONObject> alarms(Map<String, String> p, String name) throws Exception {
		JSONObject d = reportDevice(p);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : list(name)) {
			String time = a.optString("CreateDt");
			if (d != null && a.optString("ImeiNo").equals(d.optString("ImeiNo"))
					&& (p.get("startDate") == null || time.compareTo(p.get("startDate")) >= 0)
					&& (p.get("endDate") == null || time.compareTo(p.get("endDate")) <= 0)) {
				l.add(new JSONObject(a.toString()).put("TerName", d.optString("TerName")).put("StayTime", ""));
			}
		}
		java.util.Collections.sort(l, (a, b) -> b.optString("CreateDt").compareTo(a.optString("CreateDt")));
		return l;
	}

	static String count(List<JSONObject> rows) throws JSONException {
		return info(new JSONObject().put("status", "1").put("count", String.valueOf(rows.size())));
	}

	/** Page "page" (from 0) of "pageSize" rows. */
	static String page(List<JSONObject> rows, Map<String, String> p) {
		int page = Integer.parseInt(p.get("page")), size = Integer.parseInt(p.get("pageSize"));
		return new JSONArray(rows.subList(Math.min(page * size, rows.size()), Math.min((page + 1) * size, rows.size())))
				.toString();
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
