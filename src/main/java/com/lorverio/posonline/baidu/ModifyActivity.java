/*
 * Lets the user edit one device's existing geofence on a Baidu map. It fetches the fence's stored
 * points and draws them, then collects new corners from map taps or address searches and saves the
 * result. All corners live in the shared list of latitude/longitude maps: the fetch fills it, the
 * geocoder callbacks append to it, reset clears it, and save turns it into a JSON array. Server
 * calls run through MyAsyncTask, whose integer code picks the web method; saving first deletes the
 * old fence by its original name and, once the delete is confirmed, draws the new one. The save
 * panel opens only after a preview has drawn at least three corners.
 */
package com.lorverio.posonline.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorverio.posonline.baidu.application.MyDialog;
import com.lorverio.posonline.baidu.application.MyWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own geocoder listener, so both forward and reverse geocoding results arrive in the
 * two callbacks below.
 */
public class ModifyActivity extends Activity implements
		OnGetGeoCoderResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	String terid;
	String ImeiNo;
	GeoCoder mSearch = null;
	BitmapDescriptor mCurrentMarker;
	LinearLayout ll;
	RelativeLayout rl;
	LatLng mpoint;
	int r = 300;
	int n;
	String Id;
	String Radius;
	/**
	 * Ordered fence corners. Each map holds Latitude and Longitude as strings, plus either an
	 * address under Loction (points added on screen) or the stored fence attributes (points
	 * fetched from the server). Its order becomes the Sort index when saving.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	double latitude;
	double longitude;
	boolean boo = false;
	TextView tv;
	EditText ed;
	EditText edcity;
	String location;
	LatLng latLng;
	Button bt;
	MyDialog dialog;
	EditText ed_modify;
	/**
	 * Set once a preview has drawn a polygon; the modify button checks it before opening the save
	 * panel.
	 */
	boolean preview = false;
	String FenceName;
	/**
	 * JSON payload built by save and read by tasks 0 and 3 when they call DrawFence.
	 */
	JSONArray arr;
	Spinner sp_modify;
	RelativeLayout rl_modify;
	/**
	 * Set when a reply has status "0" without the add-success text; after that, task 0 skips
	 * DeleteFence and posts DrawFence directly, so a retry after a rejected name goes straight to
	 * drawing.
	 */
	boolean again = false;
	MyWebService webService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Baidu's SDK is initialized with the application context before setContentView inflates
		// the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.modify_activity);
		SharedPreferences sharedPreferences = getSharedPreferences("defalutImei", Context.MODE_PRIVATE);
		// A missing terId yields the string "0".
		terid=sharedPreferences.getInt("terId",0)+"";
		ImeiNo = getIntent().getStringExtra("imeiNo");
		// The extra keys, including the spelling Loction, have to match the keys the launching
		// intent carries.
		location = getIntent().getStringExtra("Loction");
		FenceName = getIntent().getStringExtra("FenceName");
		webService = new MyWebService();
		initView();
		initListener();
		// The progress dialog is created after initView has already started the fetch.
		// onPostExecute can still use it, because onPostExecute runs on the UI thread and only
		// gets there after onCreate returns.
		dialog = new MyDialog(ModifyActivity.this, R.style.dialog);
		dialog.initView();
		dialog.setText("正在修改,请稍后...", "");
		dialog.showProgress();
	}

	public void initView() {
		// 界面设置
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.modify_head);
		((TextView) headLayout.findViewById(R.id.middle_txt)).setText("修改电子围栏");
		ImageButton leftBtn = (ImageButton) headLayout
				.findViewById(R.id.left_btn);
		ImageButton right_btn = (ImageButton) headLayout
				.findViewById(R.id.right_btn);

		right_btn.setImageDrawable(getResources().getDrawable(
				R.drawable.search_btn));
		leftBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.back_btn));

		mMapView = (MapView) findViewById(R.id.bmapView);
		// 获取百度地图对象
		mBaiduMap = mMapView.getMap();

		// Task 2 loads the fence's stored points from GetFenceDetails in the background;
		// onPostExecute fills list and draws them.
		new MyAsyncTask(2).execute();
		// 隐藏缩放控件
		int count = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);

		ll = (LinearLayout) findViewById(R.id.layout);
		rl = (RelativeLayout) findViewById(R.id.rl_wei);
		rl_modify = (RelativeLayout) findViewById(R.id.rl_modify);
		tv = (TextView) findViewById(R.id.tv_addactivity);
		tv.setText(location);
		ed = (EditText) findViewById(R.id.ed);
		edcity = (EditText) findViewById(R.id.ed_city);
		ed_modify = (EditText) findViewById(R.id.ed_modify);
		ed_modify.setText(FenceName);
		bt = (Button) findViewById(R.id.bt);

		sp_modify = (Spinner) findViewById(R.id.sp_modify);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item);
		// These labels appear in this order; getType maps each one back to codes 0, 1 and 2.
		String[] level = new String[] { "出围栏报警", "进围栏报警", "进出围栏报警" };
		for (int c = 0; c < level.length; c++) {
			adapter.add(level[c]);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_modify.setAdapter(adapter);

		// Toggles between the address-search panel (ll, both text fields and the search button)
		// and the rl panel, then hides the keyboard.
		right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ll.getVisibility() == View.GONE) {
					rl.setVisibility(View.GONE);
					ll.setVisibility(View.VISIBLE);
					ed.setVisibility(View.VISIBLE);
					edcity.setVisibility(View.VISIBLE);
					bt.setVisibility(View.VISIBLE);
				} else {
					ll.setVisibility(View.GONE);
					rl.setVisibility(View.VISIBLE);
					ed.setVisibility(View.GONE);
					edcity.setVisibility(View.GONE);
					bt.setVisibility(View.GONE);
				}
				closeKeyboard();
			}
		});

		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 关闭键盘
	 */
	public void closeKeyboard() {
		// hideSoftInputFromWindow needs a window token, so nothing is done when no view has focus.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void initListener() {
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// The geocoder is created here, after initView, and destroyed in onDestroy; both geocoding
		// callbacks come from it.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
		mBaiduMap.animateMapStatus(u);
		// 自动显示上一次登录地图缓存的位置信息
		SharedPreferences sharedPreferences1 = getSharedPreferences("BaiduLatLng",
				Context.MODE_PRIVATE);
		// The cached position is stored as strings. The default "0" for either part means nothing
		// is cached, so no device marker is drawn and latLng stays null.
		String lat = sharedPreferences1.getString("lat", "0");
		String lon = sharedPreferences1.getString("lon", "0");
		if (!lon.equals("0") && !lat.equals("0")) {
			// latLng is kept so that reset and preview can redraw the device marker after clearing
			// the map.
			latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
			mBaiduMap
					.addOverlay(new MarkerOptions()
							.position(latLng)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.equipment)));
		}

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				mpoint = point;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(point));
			}
		});
	}

	@Override
	protected void onPause() {
		// The MapView's lifecycle is forwarded so the map pauses and resumes with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The geocoder and map view are released before super.onDestroy.
		mBaiduMap.setMyLocationEnabled(false);
		mSearch.destroy();
		mMapView.onDestroy();
		mMapView = null;
		// Leaving this screen sets autoLogin to true in autoConfig; commit writes synchronously.
		SharedPreferences sharedPreferences = getSharedPreferences("autoConfig",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("autoLogin", true);
		editor.commit();
		super.onDestroy();
	}

	/**
	 * 地理编码
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code only shows a toast and adds no corner.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(ModifyActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
		} else {
			// A found address is marked and appended to list exactly like a map tap, so searched
			// addresses become fence corners too.
			mpoint = result.getLocation();
			mBaiduMap
					.addOverlay(new MarkerOptions()
							.position(result.getLocation())
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_geo)));
			Map<String, String> map = new HashMap<String, String>();
			map.put("Latitude", mpoint.latitude + "");
			map.put("Longitude", mpoint.longitude + "");
			map.put("Loction", result.getAddress().toString());
			list.add(map);
			tv.setText(result.getAddress().toString());
		}
	}

	/**
	 * 逆地理编码
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(ModifyActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
		} else {
			// The corner stored is the location returned in the result, which replaces the tapped
			// point in mpoint.
			mpoint = result.getLocation();
			mBaiduMap
					.addOverlay(new MarkerOptions()
							.position(result.getLocation())
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_geo)));
			Map<String, String> map = new HashMap<String, String>();
			map.put("Latitude", mpoint.latitude + "");
			map.put("Longitude", mpoint.longitude + "");
			map.put("Loction", result.getAddress().toString());
			list.add(map);
			tv.setText(result.getAddress().toString());
		}

	}

	public void clickView(View v) {
		switch (v.getId()) {
		case R.id.cancel_modify:
			rl_modify.setVisibility(View.GONE);
			break;
		case R.id.save_modify:

			// arr is rebuilt from scratch on each save.
			arr = new JSONArray();
			// The spinner text is mapped back to its type code, so the labels in getType must
			// match the adapter entries.
			int type = getType(sp_modify.getSelectedItem().toString());
			dialog.show();
			// Builds one JSON object per corner with Sort set to its index. Radius and
			// OperateTypeId are fixed at "0" on every object, so the saved fence is a polygon, and
			// the name and location text are repeated on each object.
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> map = list.get(i);
				JSONObject obj = new JSONObject();
				try {
					obj.put("TerId", terid);
					obj.put("ImeiNo", ImeiNo);
					obj.put("Sort", i + "");
					obj.put("OperateTypeId", "0");
					obj.put("Radius", "0");
					obj.put("Latitude", map.get("Latitude"));
					obj.put("Longitude", map.get("Longitude"));
					obj.put("MapType", "1");
					obj.put("EFenceType", "" + type);
					obj.put("FenceName", ed_modify.getText().toString());
					obj.put("Loction", tv.getText().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr.put(obj);
			}
			// Task 0 deletes the old fence by its original name, or draws directly after a
			// rejected name; a confirmed delete then starts task 3 to draw.
			new MyAsyncTask(0).execute();
			Log.e("lhb", arr.toString());
			break;
		case R.id.bt_delete:
			// This local confirmation dialog shadows the field, so the dismiss calls in
			// onPostExecute act on the progress dialog field; finish closes the activity on
			// success.
			final MyDialog dialog = new MyDialog(ModifyActivity.this,
					R.style.dialog);
			dialog.initView();
			dialog.setText("删除", "确认删除此围栏？");
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Task 1 calls DeleteFence with the original name, and a success reply closes
					// the activity.
					new MyAsyncTask(1).execute();
				}
			});
			dialog.show();
			break;
		case R.id.bt_reset:
			// Reset wipes all overlays and corners, including those loaded from the server, and
			// restores only the device marker.
			mBaiduMap.clear();
			list.clear();
			if (latLng != null)
				mBaiduMap
						.addOverlay(new MarkerOptions()
								.position(latLng)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.equipment)));
			break;
		case R.id.bt_preview:
			// A polygon needs at least three corners; with fewer, only a toast is shown and
			// preview keeps its value.
			if (list.size() >= 3) {
				preview = true;
				mBaiduMap.clear();
				if (latLng != null)
					mBaiduMap
							.addOverlay(new MarkerOptions()
									.position(latLng)
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.equipment)));
				List<LatLng> pts = new ArrayList<LatLng>();
				for (int i = 0; i < list.size(); i++) {
					Map<String, String> map = list.get(i);
					pts.add(new LatLng(Double.parseDouble(map.get("Latitude")),
							Double.parseDouble(map.get("Longitude"))));
				}

				// 定义多边形的参数
				OverlayOptions ooPolygon = new PolygonOptions().points(pts)
						.stroke(new Stroke(1, 0xAA00FF00)).fillColor(0xAA8ED197);
				mBaiduMap.addOverlay(ooPolygon);
				// The first corner is appended again so the saved list closes the ring; for
				// example A,B,C becomes A,B,C,A with Sort 0 to 3.
				list.add(list.get(0));
			} else {
				Toast.makeText(ModifyActivity.this, "对不起画的图形不符合，请修改",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_modify:
			// The save panel opens only for more than two corners after a preview. Exactly two
			// corners, or more than two without a preview, gets the preview hint rather than the
			// shape error.
			if (list.size() > 2 && preview) {
				rl_modify.setVisibility(View.VISIBLE);
			} else {
				if (list.size() < 2) {
					Toast.makeText(ModifyActivity.this, "对不起画的图形不符合，请修改",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ModifyActivity.this, "请预览后再修改",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.bt:
			// Forward geocoding takes the city field and the address field; the result arrives in
			// onGetGeoCodeResult.
			mSearch.geocode(new GeoCodeOption().city(edcity.getText()
					.toString()).address(ed.getText().toString()));
			closeKeyboard();
			break;
		default:
			break;
		}
	}

	/**
	 * The int code picks the call: 0 is save (delete, then draw), 1 is delete, 2 fetches details
	 * and 3 draws. Each chained step creates a new task instance.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String> {
		int i;

		public MyAsyncTask(int i) {
			this.i = i;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			HashMap<String, String> reqParams;
			reqParams = new HashMap<String, String>();
			// Every call starts with imeiNo and the original fenceName from the intent; the draw
			// paths replace this map with just the info payload.
			reqParams.put("imeiNo", ImeiNo);
			reqParams.put("fenceName", FenceName);
			switch (i) {
			case 0:
				if (!again) {
					result = webService.getRemoteInfo("DeleteFence", reqParams);
				} else {
					reqParams = new HashMap<String, String>();
					reqParams.put("info", arr.toString());
					Log.e("lgs---上传的围栏", reqParams.toString());
					result = webService.getRemoteInfo("DrawFence", reqParams);
				}
				break;
			case 1:
				result = webService.getRemoteInfo("DeleteFence", reqParams);
				break;
			case 2:
				result = webService.getRemoteInfo("GetFenceDetails", reqParams);
				break;
			case 3:
				reqParams = new HashMap<String, String>();
				reqParams.put("info", arr.toString());
				Log.e("lgs---上传的围栏", reqParams.toString());
				result = webService.getRemoteInfo("DrawFence", reqParams);
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result is treated as a network failure.
			if (result != null) {
				String msg = null;
				String status = null;
				dialog.dismiss();
				// Replies other than the fetch are read from data[0].info[0]. If any level is
				// missing, msg and status stay null and none of the branches below fire.
				if (i != 2) {
					try {
						JSONArray arr1 = new JSONObject(result)
								.getJSONArray("data");
						JSONObject obj2 = arr1.getJSONObject(0);
						JSONArray arr3 = obj2.getJSONArray("info");
						JSONObject obj = arr3.getJSONObject(0);
						msg = obj.getString("msg");
						status = obj.getString("status");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (msg!= null && msg.trim().contains("新增围栏成功")) {
						Toast.makeText(ModifyActivity.this, "修改成功",
								Toast.LENGTH_SHORT).show();
						finish();
					} else if (status!= null && status.equals("0")) {
						again = true;
						Toast.makeText(ModifyActivity.this, "已存在相同的围栏名字",
								Toast.LENGTH_SHORT).show();
					}
					
					// This check is kept apart from the one above so that a delete-success reply
					// continues the chain: task 0 moves on to drawing with task 3, and task 1 ends
					// here.
					if (msg!= null && msg.trim().contains("围栏删除成功")) {
						if (i == 0) {
							new MyAsyncTask(3).execute();
						} else {
							dialog.dismiss();
							Toast.makeText(ModifyActivity.this, "删除成功",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				} else {
					try {
						// The fetch reply is a bare array of point objects; each becomes a map
						// appended to list after any points already in it.
						JSONArray arr = new JSONArray(result);
						for (int i = 0; i < arr.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							JSONObject obj = arr.getJSONObject(i);
							map.put("Latitude", obj.getString("Latitude"));
							map.put("Longitude", obj.getString("Longitude"));
							map.put("Radius", obj.getString("Radius"));
							map.put("EFenceType", obj.getString("EFenceType"));
							map.put("OperateTypeId", obj.getString("OperateTypeId"));
							map.put("FenceName", obj.getString("FenceName"));
							list.add(map);
						}
						if (list.size() > 0)
							addPolygon();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Toast.makeText(ModifyActivity.this, "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 绘制已有围栏
	 */

	public void addPolygon() {
		// Draws the fetched fence from list. The type, name, operation and radius come from the
		// last entry, because each pass of the loop overwrites them.
		List<LatLng> pts = new ArrayList<LatLng>();
		String EFenceType = "";
		String FenceName = "";
		String OperateTypeId= "";
		int radius = 0;
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> map = list.get(i);
			pts.add(new LatLng(Double.parseDouble(map.get("Latitude")),
					Double.parseDouble(map.get("Longitude"))));
			EFenceType = map.get("EFenceType");
			FenceName = map.get("FenceName");
			OperateTypeId = map.get("OperateTypeId");
			// The radius is parsed as a double and truncated; for example "300.7" gives 300.
			radius = (int) Double.parseDouble(map.get("Radius"));
		}
		OverlayOptions ooPolygon;
		Log.e("EFenceType", EFenceType+"-");
		// In EFenceType, 0 is an exit alarm, 1 an entry alarm and 2 both (see getType). An
		// OperateTypeId of "0" marks a polygon; any other value marks a circle centred on the
		// first point.
		if (EFenceType.equals("0")) {
			if (OperateTypeId.equals("0")) {
				// Exit fences are drawn blue, entry fences green and the rest red, all with alpha
				// 80 of 255.
				ooPolygon = new PolygonOptions().points(pts)
						.stroke(new Stroke(1, Color.argb(80, 0, 0, 255)))
						.fillColor(Color.argb(80, 0, 0, 255));
				mBaiduMap.addOverlay(ooPolygon);
			} else {// 圆形
				// Circles are centred on the first point, and the method returns right after
				// centring the map on that point.
				OverlayOptions circleOptions = new CircleOptions()
						.radius(radius).center(pts.get(0))
						.stroke(new Stroke(1, 0x504E6F87))
						.fillColor(Color.argb(80, 255, 0, 0)).zIndex(7);
				mBaiduMap.addOverlay(circleOptions);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory
						.newLatLng(new LatLng(pts.get(0).latitude, pts.get(0).longitude)));
				return;
			}
		} else if (EFenceType.equals("1")) {
			if (OperateTypeId.equals("0")) {
				ooPolygon = new PolygonOptions().points(pts)
						.stroke(new Stroke(1, Color.argb(80, 0, 255, 0)))
						.fillColor(Color.argb(80, 0, 255, 0));
				mBaiduMap.addOverlay(ooPolygon);
			} else {// 圆形
				
				OverlayOptions circleOptions = new CircleOptions()
						.radius(radius).center(pts.get(0))
						.stroke(new Stroke(1, 0x504E6F87))
						.fillColor(Color.argb(80, 255, 0, 0)).zIndex(7);
				mBaiduMap.addOverlay(circleOptions);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory
						.newLatLng(new LatLng(pts.get(0).latitude, pts.get(0).longitude)));
				return;
			}
			
		}  else if (EFenceType.equals("2")) {
			Log.e("FenceName", FenceName+"-");
			// For the combined alarm type, the shape is chosen by name or point count instead of
			// OperateTypeId: oneKeyFence or a single point draws a circle around the first point.
			if (FenceName.equals("oneKeyFence") || list.size() == 1) {
				OverlayOptions circleOptions = new CircleOptions()
						.radius(radius).center(pts.get(0))
						.stroke(new Stroke(1, 0x504E6F87))
						.fillColor(Color.argb(80, 255, 0, 0)).zIndex(7);
				mBaiduMap.addOverlay(circleOptions);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory
						.newLatLng(new LatLng(pts.get(0).latitude, pts.get(0).longitude)));
				return;
			} else {
				ooPolygon = new PolygonOptions().points(pts)
						.stroke(new Stroke(1, Color.argb(80, 255, 0, 0)))
						.fillColor(Color.argb(80, 255, 0, 0));
				mBaiduMap.addOverlay(ooPolygon);
			}
			
		}  else {
			if (OperateTypeId.equals("0")) {
				ooPolygon = new PolygonOptions().points(pts)
						.stroke(new Stroke(1, Color.argb(80, 255, 0, 0)))
						.fillColor(Color.argb(80, 255, 0, 0));
				mBaiduMap.addOverlay(ooPolygon);
			} else {// 圆形
				
				OverlayOptions circleOptions = new CircleOptions()
						.radius(radius).center(pts.get(0))
						.stroke(new Stroke(1, 0x504E6F87))
						.fillColor(Color.argb(80, 255, 0, 0)).zIndex(7);
				mBaiduMap.addOverlay(circleOptions);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory
						.newLatLng(new LatLng(pts.get(0).latitude, pts.get(0).longitude)));
				return;
			}
			
		}
		
		
		// Polygons are centred halfway between the first and third corner, so this needs at least
		// three points; for example (30.0, 120.0) and (30.2, 120.4) give (30.1, 120.2).
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newLatLng(new LatLng((pts.get(0).latitude + pts.get(2).latitude) / 2,
						(pts.get(0).longitude + pts.get(2).longitude) / 2)));
	}

	/**
	 * Any label other than the first two, including an unexpected one, maps to 2; for example
	 * "进出围栏报警" gives 2.
	 */
	public int getType(String value) {
		int type;
		if (value.equals("出围栏报警")) {
			type = 0;
		} else if (value.equals("进围栏报警")) {
			type = 1;
		} else {
			type = 2;
		}
		return type;
	}

}
