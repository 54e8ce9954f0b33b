/*
 * Calls WebService's static and instance methods directly against the app service replacement and
 * checks each answer. A track query returns 10 points for one window and a no-data text for
 * another, and a location lookup returns the device name. A fence is then added, read back through
 * three different calls, deleted and read again as an empty array. The last call targets a port
 * that nothing answers and expects an empty string.
 */
package com.lorverio.posonline.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest extends AppTestSupport {
	static final String IMEI = "358899051234567";
	static final String URL = "http://app.posservice.example:6060/AppService.asmx";

	@Test
	public void eachCallReturnsTheServersAnswerForItsArguments() throws Exception {
		JSONArray track = new JSONArray(
				WebService.getRemoteInfo("demo", "123456", 11, "2026-12-12 08:00:00", "2026-12-12 08:09:00"));
		assertEquals(10, track.length());
		assertEquals("50001", track.getJSONObject(0).getString("TrackLogId"));
		// A window with no track points gives the no-data text instead of a JSON array.
		assertTrue(WebService.getRemoteInfo("demo", "123456", 11, "2026-12-13 08:00:00", "2026-12-13 09:00:00")
				.contains("没有查询到数据"));
		assertEquals("粤B12345", new JSONObject(WebService.GetTerLocation_RemoteInfo("demo", "123456", IMEI)).getString("TerName"));

		WebService service = new WebService();
		JSONObject row = new JSONObject().put("ImeiNo", IMEI).put("FenceName", "公司").put("Loction", "深圳会展中心")
				.put("EFenceType", "2").put("OperateTypeId", "1").put("Radius", "300").put("Latitude", "22.5367")
				.put("Longitude", "114.0654");
		assertTrue(service.DrawFence_RemoteInfo(new JSONArray().put(row).toString()).contains("新增围栏成功"));
		assertEquals("公司", new JSONArray(service.GetFence_RemoteInfo(IMEI)).getJSONObject(0).getString("FenceName"));
		// The generic call takes the method name, one parameter name and its value, and 100 as its
		// last argument.
		assertEquals("2", new JSONArray(service.getRemoteInfo(URL, "GetFence", "imeiNo", IMEI, 100)).getJSONObject(0)
				.getString("EFenceType"));
		// This overload looks a fence up by IMEI and fence name.
		assertEquals("300", new JSONArray(service.getRemoteInfo(IMEI, "公司")).getJSONObject(0).getString("Radius"));
		assertTrue(service.DeleteFence_RemoteInfo(IMEI, "公司").contains("围栏删除成功"));
		// Once deleted, the fence list is an empty array, not a failure text.
		assertEquals(0, new JSONArray(service.GetFence_RemoteInfo(IMEI)).length());

		// a server that can't be reached gives an empty answer
		assertEquals("", service.getRemoteInfo("http://app.posservice.example:6061/AppService.asmx", "GetFence",
				"imeiNo", IMEI, 100));
	}
}
