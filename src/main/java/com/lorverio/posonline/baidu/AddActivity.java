/*
 * Lets the user draw a polygon fence on a Baidu map and upload it. The map opens on a saved device
 * position, or on the first live location fix when none is saved. Each map tap, the first fix and
 * each address search go through the GeoCoder. Each result is appended to list as one vertex with
 * its address. Preview needs at least three vertices; it draws the polygon and closes the ring.
 * Save turns list into a JSON array that MyAsyncTask posts to the web service, and the reply
 * either closes the screen or shows a toast.
 */
package com.lorverio.posonline.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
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
 * 电子围栏的添加
 */
public class AddActivity extends Activity implements OnGetGeoCoderResultListener {
	/**
	 * Only created when no saved coordinates exist, so it can be null; onDestroy checks for that.
	 */
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	LinearLayout ll;
	RelativeLayout rl_wei;
	EditText ed;
	EditText edcity;
	TextView tv;
	Button bt;
	/**
	 * Latest selected point; overwritten by every location fix and geocode result before it is
	 * stored.
	 */
	LatLng mpoint;
	MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	GeoCoder mSearch = null;
	// 是否首次定位
	boolean isFirstLoc = true;
	boolean boo = true;
	/**
	 * Saved device position; stays null when the preferences hold the "0" defaults, and preview
	 * and reset redraw the equipment marker only when it is set.
	 */
	LatLng latLng;
	/**
	 * One map per vertex with string keys Latitude, Longitude and Loction; list order is the
	 * polygon order and becomes the Sort field on save.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * Built on the UI thread in the save case and read by MyAsyncTask on its background thread, so
	 * it must be complete before execute is called.
	 */
	JSONArray arr;
	EditText ed_fence;
	Spinner sp_fence;
	RelativeLayout rl_fence;
	String ImeiNo;
	public MyWebService webService;
	String terid;
	MyDialog dialog;
	/**
	 * Set by the preview button and required by bt_fence before the name panel opens.
	 */
	boolean preview = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout holding the MapView is inflated, as the map SDK needs.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.add_activity);
		webService = new MyWebService();
		SharedPreferences preferences = getSharedPreferences("defalutImei",
				Context.MODE_PRIVATE);
		// The stored int becomes a string; 0 is used when no terminal id was saved.
		terid = preferences.getInt("terId", 0) + "";
		ImeiNo = getIntent().getStringExtra("imeiNo");
		Log.e("dbg---AddActivity---ImeiNo", ImeiNo + "");
		// initView must come first because initListener reads mMapView, which initView looks up.
		initView();
		initListener();
		// The progress dialog is prepared once here; the save case shows it and onPostExecute
		// dismisses it.
		dialog = new MyDialog(AddActivity.this, R.style.dialog);
		dialog.initView();
		dialog.setText("正在增加,请稍后...", "");
		dialog.showProgress();
	}

	public void initView() {
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.add_head);
		((TextView) headLayout.findViewById(R.id.middle_txt)).setText("增加电子围栏");
		ImageButton leftBtn = (ImageButton) headLayout
				.findViewById(R.id.left_btn);
		ImageButton right_btn = (ImageButton) headLayout
				.findViewById(R.id.right_btn);
		right_btn.setImageDrawable(getResources().getDrawable(
				R.drawable.search_btn));
		ll = (LinearLayout) findViewById(R.id.layout);
		tv = (TextView) findViewById(R.id.tv_addactivity);
		rl_wei = (RelativeLayout) findViewById(R.id.rl_wei);
		rl_fence = (RelativeLayout) findViewById(R.id.rl_fence);
		ed = (EditText) findViewById(R.id.ed);
		edcity = (EditText) findViewById(R.id.ed_city);
		ed_fence = (EditText) findViewById(R.id.ed_fence);
		bt = (Button) findViewById(R.id.bt);
		sp_fence = (Spinner) findViewById(R.id.sp_fence);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddActivity.this,
				R.layout.simple_spinner_item);
		// The order matches getType: index 0 maps to 0, 1 to 1 and 2 to 2.
		String[] level = { "出围栏报警", "进围栏报警", "进出围栏报警" };
		for (int c = 0; c < level.length; c++) {
			adapter.add(level[c]);
		}
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		sp_fence.setAdapter(adapter);
		right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles between the address search panel (ll, ed, edcity, bt) and the fence
				// panel rl_wei, so only one is visible at a time.
				if (ll.getVisibility() == View.GONE) {
					rl_wei.setVisibility(View.GONE);
					ll.setVisibility(View.VISIBLE);
					ed.setVisibility(View.VISIBLE);
					edcity.setVisibility(View.VISIBLE);
					bt.setVisibility(View.VISIBLE);
				} else {
					ll.setVisibility(View.GONE);
					rl_wei.setVisibility(View.VISIBLE);
					ed.setVisibility(View.GONE);
					edcity.setVisibility(View.GONE);
					bt.setVisibility(View.GONE);
				}
				closeKeyboard();
			}
		});
		leftBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.back_btn));
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mMapView = (MapView) findViewById(R.id.bmapView);

		// 隐藏地图自带的缩放控件
		int childCount = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
	}

	/**
	 * 关闭键盘
	 */
	public void closeKeyboard() {
		// With no focused view there is no window token to hide the keyboard from.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(AddActivity.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void initListener() {
		// 设置定位图标
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// 地图初始化
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16.0F);
		mBaiduMap.animateMapStatus(u);
		SharedPreferences p = getSharedPreferences("BaiduLatLng", MODE_PRIVATE);
		String lat = p.getString("lat", "0");
		String lon = p.getString("lon", "0");
		// "0" is the default when nothing is saved; only then does the live location client start,
		// in bd09ll coordinates with GPS on.
		if (lon.equals("0") || lat.equals("0")) {
			mBaiduMap.setMyLocationEnabled(true);
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll"); // 设置坐标类型
			// A 1000 ms span keeps fixes coming every second, but only the first one moves the map
			// and adds a vertex, because isFirstLoc is cleared then.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		} else {
			// With a saved position the map is centered there and the equipment marker is drawn,
			// and no location client is created.
			latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
			OverlayOptions ov = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.equipment));
			mBaiduMap.addOverlay(ov);
		}
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				// The tap is not stored here; the vertex is added in onGetReverseGeoCodeResult,
				// using the result's location.
				mpoint = point;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(point));
			}
		});

	}

	@Override
	protected void onPause() {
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
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mSearch.destroy();
		mMapView.onDestroy();
		mMapView = null;
		// 自动登录
		SharedPreferences loginautoConfig = getSharedPreferences("autoConfig", MODE_PRIVATE);
		SharedPreferences.Editor logineditor = loginautoConfig.edit();
		logineditor.putBoolean("autoLogin", true);
		logineditor.commit();
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// The first fix centers the map and is reverse-geocoded, so the device position
			// becomes the first vertex.
			if (isFirstLoc) {
				isFirstLoc = false;
				mpoint = new LatLng(location.getLatitude(),
						location.getLongitude());
				Log.e("location.getLatitude()", location.getLatitude() + "");
				Log.e("location.getLongitude()", location.getLongitude() + "");
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mpoint));
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(mpoint));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 正向地理编码结果的回调方法
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(AddActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// A searched address becomes a vertex in the same way as a tap, and the map is re-centered
		// on it.
		mpoint = result.getLocation();
		mBaiduMap
				.addOverlay(new MarkerOptions().position(result.getLocation())
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_geo)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		Map<String, String> map = new HashMap<String, String>();
		map.put("Latitude", mpoint.latitude + "");
		map.put("Longitude", mpoint.longitude + "");
		map.put("Loction", result.getAddress().toString());
		list.add(map);
		tv.setText(result.getAddress().toString());
	}

	/**
	 * 反向地理编码结果回调
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(AddActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		mBaiduMap
				.addOverlay(new MarkerOptions().position(result.getLocation())
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_geo)));
		Map<String, String> map = new HashMap<String, String>();
		// mpoint takes the geocoder's location rather than the raw tap point.
		mpoint = result.getLocation();
		map.put("Latitude", mpoint.latitude + "");
		map.put("Longitude", mpoint.longitude + "");
		map.put("Loction", result.getAddress().toString());
		list.add(map);
		tv.setText(result.getAddress().toString());
	}

	/**
	 * 监听事件的方法
	 */
	public void clickView(View v) {
		switch (v.getId()) {
		case R.id.bt:// 搜索
			// 地理编码查询接口
			mSearch.geocode(new GeoCodeOption().city(edcity.getText()
					.toString()).address(ed.getText().toString()));
			closeKeyboard();
			break;
		case R.id.save_fence:// 保存
			arr = new JSONArray();
			// getType maps the spinner text back to 0, 1 or 2, so these strings must match the
			// level array in initView exactly.
			int type = getType(sp_fence.getSelectedItem().toString());
			// The dialog stays up until MyAsyncTask finishes.
			dialog.show();
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> map = list.get(i);
				JSONObject obj = new JSONObject();
				try {
					obj.put("TerId", terid);
					obj.put("ImeiNo", ImeiNo);
					// Sort is the vertex's index in list; with three taps and one preview it runs
					// 0 to 3.
					obj.put("Sort", i + "");
					obj.put("OperateTypeId", "0");
					obj.put("Radius", "0");
					obj.put("Latitude", map.get("Latitude"));
					obj.put("Longitude", map.get("Longitude"));
					obj.put("MapType", 1 + "");
					obj.put("EFenceType", type + "");
					obj.put("FenceName", ed_fence.getText().toString());
					// Every point gets the same Loction: the address text showing at save time,
					// usually the last vertex's.
					obj.put("Loction", tv.getText().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr.put(obj);
			}
			new MyAsyncTask().execute();
			Log.e("log", arr.toString());
			break;
		case R.id.bt_fence:
			// With more than two points and a preview, the name panel opens. Fewer than two gives
			// the bad-shape toast. Otherwise (exactly two, or three or more without a preview) the
			// user is asked to preview first. After a preview of three taps, list already holds
			// four entries.
			if (list.size() > 2 && preview) {
				rl_fence.setVisibility(View.VISIBLE);
			} else if (list.size() < 2){
				Toast.makeText(AddActivity.this, "对不起画的图形不符合，请修改", 0).show();
			} else{
				Toast.makeText(AddActivity.this, "请预览后再增加", 0).show();
			}
			break;
		case R.id.bt_preview:
			if (list.size() >= 3) {
				// clear removes every overlay, including the equipment marker, so that marker is
				// drawn again.
				mBaiduMap.clear();
				if (latLng != null) {
					OverlayOptions ov3 = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.equipment));
					mBaiduMap.addOverlay(ov3);
				}
				preview = true;
				List<LatLng> pts = new ArrayList<LatLng>();
				for (int i = 0; i < list.size(); i++) {
					Map<String, String> map = list.get(i);
					pts.add(new LatLng(Double.parseDouble(map.get("Latitude")),
							Double.parseDouble(map.get("Longitude"))));
				}
				// 构建用户绘制多边形的Option对象
				OverlayOptions ooPolygon = new PolygonOptions().points(pts)
						.stroke(new Stroke(1, 0xAA00FF00))
						.fillColor(0xAA8ED197);
				// 在地图上添加多边形Option，用于显示
				mBaiduMap.addOverlay(ooPolygon);
				// Appends the first vertex again to close the ring, so the uploaded array starts
				// and ends on the same point; each further preview appends another copy.
				list.add(list.get(0));
			}
			break;
		case R.id.cancel_fence:
			rl_fence.setVisibility(View.GONE);
			break;
		case R.id.bt_reset:
			// Clears overlays and vertices and redraws only the equipment marker, if there is one.
			mBaiduMap.clear();
			list.clear();
			if (latLng != null) {
				OverlayOptions ov = new MarkerOptions().position(latLng)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.equipment));
				mBaiduMap.addOverlay(ov);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据报警方式的字符串得到围栏类型
	 */
	public int getType(String str) {
		// Any text other than the first two labels yields 2.
		int type;

		if (str.equals("出围栏报警")) {
			type = 0;
		} else if (str.equals("进围栏报警")) {
			type = 1;
		} else {
			type = 2;
		}
		return type;
	}

	public class MyAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			// Sends the whole array as the single "info" property of DrawFence and hands the raw
			// reply to onPostExecute.
			Log.e("dbg---上传的围栏", arr.toString());
			HashMap<String, String> properties = new HashMap<String, String>();
			properties.put("info", arr.toString());
			String result = webService.getRemoteInfo("DrawFence", properties);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null && result.length() > 0) {
				Log.e("----", result + "");
				JSONObject obj;
				JSONArray array;
				String msg = null;
				String status = null;
				try {
					// Expects {"data":[{"info":[{"msg":...,"status":...}]}]}. If parsing fails,
					// msg and status stay null, neither branch below runs, and the screen stays
					// open.
					obj = new JSONObject(result);
					array = obj.getJSONArray("data");
					obj = array.getJSONObject(0);
					array = obj.getJSONArray("info");
					obj = array.getJSONObject(0);
					msg = obj.getString("msg");
					status = obj.getString("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only this exact success message closes the screen; status "0" is taken to mean a
				// fence with that name already exists.
				if ("新增围栏成功".equals(msg)) {
					finish();
				} else if ("0".equals(status)) {
					Toast.makeText(AddActivity.this, "已存在相同的围栏名字", 0).show();
				}
			}
		}
	}
}
