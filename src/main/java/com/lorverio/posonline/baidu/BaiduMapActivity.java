package com.lorverio.posonline.baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.SnapshotReadyCallback;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lorverio.posonline.baidu.application.MyApplication;
import com.lorverio.posonline.baidu.application.MyDialog;
import com.lorverio.posonline.baidu.application.MyDialog1;
import com.lorverio.posonline.baidu.application.MyWebService;
import com.lorverio.posonline.baidu.application.NoticeType;
import com.lorverio.posonline.baidu.device.LoadData;
import com.lorverio.posonline.baidu.list.DeviceListActivity3;
import com.lorverio.posonline.baidu.login.scanning.view.DragLayout;
import com.lorverio.posonline.baidu.login.scanning.view.DragLayout.DragListener;
import com.lorverio.posonline.baidu.setting.SettingActivity;
import com.lorverio.posonline.baidu.setting.UpdateManager;
import com.lorverio.posonline.baidu.utils.Utils;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the listener for both Baidu searches: initListener registers it with
 * Search (GeoCoder) and mSearch (RoutePlanSearch), so their replies arrive in the on...Result
 * methods below.
 */
@SuppressLint("NewApi")
public class BaiduMapActivity extends Activity implements
		OnGetGeoCoderResultListener, OnGetRoutePlanResultListener {

	/**
	 * Application-wide registry. onCreate adds this activity to it, and both the exit dialog and a
	 * double press of back call its exit(null).
	 */
	MyApplication app;
	/**
	 * Exit confirmation built in onCreate; its positive button calls app.exit(null).
	 */
	private MyDialog dialog;
	MyWebService webService;
	/**
	 * Helper that draws the info popup, the fence circle and the two-point view; each call passes
	 * mBaiduMap and point plus an anchor position.
	 */
	public MyUtlis myUtils;

	/**
	 * Bound in initView. car_location and positioning together decide what toJudge loads;
	 * refresh_ch pauses or resumes the refresh thread and also shows the number sent with handler
	 * message 1.
	 */
	CheckBox positioning, car_location, refresh_ch, map_change, road,
			function_menu, map_satellite, map_ordinary, map_three, one_fence;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	/**
	 * Reread from SharedPreferences in onCreate, onRestart and openSocket, and sent with every web
	 * request; imeiNo is null when no default device was stored.
	 */
	String imeiNo, userName, passWord;
	/**
	 * point is the device position from the last GetTerLocation reply, mpoint is the phone's first
	 * fix of a Positioning round, and latlng is the midpoint of the two computed in mode 0. Many
	 * actions check point and mpoint for null before using them.
	 */
	LatLng point, mpoint, latlng;
	RelativeLayout rl, rl_menu, rl_baiduMap;
	Button dl_button;
	private ProgressBar loadListBar;
	/**
	 * type is the saved map type (1 means satellite, anything else normal), and timing is the
	 * saved refresh interval, 15 by default; both come from the defaultStatus preferences.
	 */
	int type, timing;
	ProgressBar loadLocalData;
	LogAppliction logAppliction;
	Dialog myDialog;
	MyThread mythread;
	int ntime;
	/**
	 * Reverse geocoder. Its reply sets cityName, which the transit search and the region parameter
	 * of swBaidu both use.
	 */
	GeoCoder Search = null;
	/**
	 * TerName comes from the last device reply; the trajectory and tracking screens receive imeiNo
	 * instead while it is empty.
	 */
	String cityName = "", TerName = "";
	String userId = "";
	/**
	 * Detail fields of the device from the last GetTerLocation reply, keyed as in the JSON and
	 * handed to myUtils for the popup.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Alternative popup anchor: when non-null, popups anchor on it instead of on point; map taps
	 * use the same rule when hiding.
	 */
	LatLng llInfo = null;
	/**
	 * isFirstLoc lets the location listener act once per Positioning round; isPosition decides
	 * whether that first fix also fetches the device; isStart marks a manual car or phone tap for
	 * the next device reply.
	 */
	boolean isFirstLoc = true,// 是否首次定位
			mapTypesHidden = true,// 是否显示地图选项
			isPosition = true,// 是否定位数据
			isStart = false;
	/**
	 * Follows the DragLayout's open state so that the back key closes the drawer before it counts
	 * toward exiting.
	 */
	boolean isDragOpen = false;

	// 路线策划
	RoutePlanSearch mSearch = null; // 搜索模块
	/**
	 * route keeps the first line of the last successful route search, and nodeIndex the step shown
	 * by nodeClick, -1 before any step.
	 */
	OverlayManager routeOverlay = null;
	RouteLine route = null;
	int nodeIndex = -1;

	MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	private DragLayout dragLayout;

	/**
	 * Everything except the settings dialog needs a network. Without one no layout is set and
	 * mMapView stays null, which is why onRestart recreates the activity in that case.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (checkInternet()) {// 有网络操作
			logAppliction = (LogAppliction) getApplication();
			
			// The Baidu map SDK has to be initialised before the layout holding the MapView is
			// inflated by setContentView below.
			SDKInitializer.initialize(getApplicationContext());
			
			new LoadData(this).loading();
			SharedPreferences updateConfig = this.getSharedPreferences("updateInfo", Activity.MODE_PRIVATE);
			UpdateManager manager=new UpdateManager(this);
			Log.i("devlog", "updateConfig.getInt(, 0) ==== "+updateConfig.getInt("hasUpdate", 0));
			// The version file is fetched only while the stored hasUpdate flag differs from 1; the
			// default of 0 means it is fetched on first start.
			if(updateConfig.getInt("hasUpdate", 0)!=1) manager.getVersionFile();
			
			app = MyApplication.getInstance();
			app.addActivity(this);
			dialog = new MyDialog(this, R.style.dialog);
			dialog.initView();
			dialog.setText("标题", "确认退出程序？");
			dialog.setPositiveListener(new View.OnClickListener() {

				public void onClick(View v) {
					app.exit(null);
				}
			});
			// initView and initListener look up views in this layout, so they must follow it;
			// mBaiduMap exists only after initListener, so the map type block below depends on
			// that order.
			setContentView(R.layout.activity_baidumap);
			webService = new MyWebService();
			myUtils = new MyUtlis(this);
			SharedPreferences defaultStatusConfig = getSharedPreferences(
					"defaultStatus", MODE_PRIVATE);
			type = defaultStatusConfig.getInt("setDefaultSateMap", 0);
			timing = defaultStatusConfig.getInt("setDefaultFreshTime", 15);
			Log.e("devtrace", "" + timing);
			initView();
			initListener();
			loadListBar = (ProgressBar) this.findViewById(R.id.load_listdata_bar);
			SharedPreferences defalutImei = getSharedPreferences("defalutImei",	Context.MODE_PRIVATE);
			imeiNo = defalutImei.getString("imeiNo", null);
			SharedPreferences loginInfoConfig = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			userName = loginInfoConfig.getString("username", "1");
			passWord = loginInfoConfig.getString("password", "1");
			// First load. initView leaves car_location checked and positioning unchecked, so this
			// call fetches the device through MyAsyncTask(1) without clearing the map.
			toJudge();

			// Type "4" asks GetFenceDetails for the fence named oneKeyFence; its reply draws the
			// fence and can set oneKeyFenceSet.
			new MyAsyncTask("4", "00").execute();

			if (type == 1) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				map_satellite.setChecked(true);
			} else {
				map_ordinary.setChecked(true);
			}

			// Auto-refresh starts at once, with both time arguments equal to the saved interval.
			mythread = new MyThread(true, handler, timing, timing);
			mythread.start();
			SharedPreferences latLng = getSharedPreferences("BaiduLatLng",	Context.MODE_PRIVATE);
			// 记录最后一次的经纬度，启动时按该位置显示
			String lat = latLng.getString("lat", "0");
			String lon = latLng.getString("lon", "0");
			// "0", the default, means no position has been saved yet. Otherwise the map opens
			// centred on the last device position, which each device reply saves; for example lat
			// "30.5" and lon "114.3" centre there before the first reply arrives.
			if (!lon.equals("0")&&!lat.equals("0")) {
				LatLng ll= new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
				
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
			}
			LogAppliction logAppliction = (LogAppliction) this.getApplication();
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			list = logAppliction.list;
			// Pending inspection reminders held by the application. TypeId 1, 2 or anything else
			// selects driving licence, vehicle licence or insurance inspection, and a dialog is
			// built only when day is 0 or more. The list is replaced by an empty one after the
			// loop, so each reminder appears once.
			for (int i = 0; i < list.size(); i++) {
				final Dialog dialog1;
				String type;
				final Map<String, String> map = list.get(i);
				Log.e("TypeId", map.get("TypeId") + "");
				if (map.get("TypeId").equals("1")) {
					type = "驾驶证年检";
				} else if (map.get("TypeId").equals("2")) {
					type = "行驶证年检";
				} else {
					type = "保险年检";
				}
				if (Integer.parseInt(map.get("day")) >= 0) {
					dialog1 = new MyDialog1(this, R.style.dialog);
					((MyDialog1) dialog1).initView();
					((MyDialog1) dialog1).setText("报警信息",
							map.get("Imei") + "的设备在过" + map.get("day") + "天可以"
									+ type + "了");
					((MyDialog1) dialog1)
							.setPositiveListener(new View.OnClickListener() {

								// Confirm uses the typed number of days. That number and an alert
								// time of now plus that many days go to
								// SetTerInspectionNotification through task type "3"; for example
								// typing 30 sends the date 30 days ahead, formatted yyyy-MM-dd
								// HH:mm:ss.
								public void onClick(View v) {
									EditText text = ((MyDialog1) dialog1)
											.getEdText();
									if (text.getText().toString() == null
											|| text.getText().toString()
													.equals("")) {
										Toast.makeText(BaiduMapActivity.this,
												"请填写二次时间", Toast.LENGTH_SHORT)
												.show();
									} else {
										String TwoInterval = text.getText()
												+ "";
										Map<String, String> params = new HashMap<String, String>();
										params.put("userName", userName);
										params.put("passWord", passWord);
										params.put("imeiNo", map.get("Imei"));
										params.put("twoInterval",
												TwoInterval);
										params.put("typeid",
												map.get("TypeId"));
										SimpleDateFormat sdf = new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss");
										Calendar ca = Calendar.getInstance();
										ca.add(Calendar.DATE, Integer
												.parseInt(TwoInterval));
										Date date = new Date();
										date = ca.getTime();
										params.put("alertTime",
												sdf.format(date));
										new MyAsyncTask(params, "3")
												.execute();
										dialog1.dismiss();
									}
								}
							});
					((MyDialog1) dialog1)
							.setNegativeListener(new View.OnClickListener() {

								// Cancel also sends a request, using the entry's own
								// InspectionInterval as the day count in place of typed input.
								public void onClick(View v) {
									((MyDialog1) dialog1).getEdText();
									String TwoInterval = map.get("InspectionInterval")+"";
									Map<String, String> params = new HashMap<String, String>();
									params.put("userName", userName);
									params.put("passWord", passWord);
									params.put("imeiNo", map.get("Imei"));
									params.put("twoInterval", TwoInterval);
									params.put("typeid", map.get("TypeId"));
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									Calendar ca = Calendar.getInstance();
									ca.add(Calendar.DATE, Integer.parseInt(TwoInterval));
									Date date = new Date();
									date = ca.getTime();
									params.put("alertTime",sdf.format(date));
									new MyAsyncTask(params, "3").execute();
									dialog1.dismiss();
								}
							});

					((MyDialog1) dialog1).show();
				}
			}
			logAppliction.list = new ArrayList<Map<String, String>>();
		} else {
			showWifiSettingDialog();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("start", "start");
	}

	/**
	 * Rereads the device and login values and also loads userId; unlike onCreate it uses null as
	 * the default for user name and password.
	 */
	public void openSocket() {
		SharedPreferences loginInfoConfig = getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE);
		SharedPreferences defalutImei = getSharedPreferences("defalutImei",
				Context.MODE_PRIVATE);
		imeiNo = defalutImei.getString("imeiNo", null);
		userId = loginInfoConfig.getString("userId", "");
		userName = loginInfoConfig.getString("username", null);
		passWord = loginInfoConfig.getString("password", null);
	}

	/**
	 * Binds the header buttons, the drawer and the checkboxes; car_location starts checked, and
	 * the first toJudge relies on that.
	 */
	public void initView() {
		
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.map_head);
		loadLocalData = (ProgressBar)findViewById(R.id.load_mapdata);
		loadLocalData.setVisibility(View.GONE);
		TextView middleText = (TextView)headLayout.findViewById(R.id.middle_txt);
		ImageButton leftBtn = (ImageButton)headLayout.findViewById(R.id.left_btn);
		leftBtn.setImageDrawable(getResources().getDrawable(R.drawable.setting_btn));
		leftBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {

				   Intent intent = new Intent(BaiduMapActivity.this, SettingActivity.class);
				   intent.putExtra("userName", userName);
				   intent.putExtra("passWord", passWord);
				   startActivity(intent);

			}
		});
		ImageButton rightBtn = (ImageButton)headLayout.findViewById(R.id.right_btn);
		rightBtn.setImageDrawable(getResources().getDrawable(R.drawable.device_list_btn));
		rightBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The activity finishes after opening the device list, so coming back builds a
				// fresh instance through onCreate.
				Intent intent = new Intent(BaiduMapActivity.this, DeviceListActivity3.class);
				intent.putExtra("userName", userName);
				intent.putExtra("pwd", passWord);
				startActivity(intent);
				finish();
			}
		});
		middleText.setText("行途宝");
		
		dragLayout = (DragLayout) findViewById(R.id.dl);
		// dl_button fades as the drawer opens, with alpha 1 - percent; at 75 percent open it is
		// 0.25.
		dragLayout.setDragListener(new DragListener() {
			public void onOpen() {
				isDragOpen = true;
			}

			public void onClose() {
				isDragOpen = false;
			}

			public void onDrag(float percent) {
				ViewHelper.setAlpha(dl_button, 1 - percent);
			}
		});
		refresh_ch = (CheckBox)this.findViewById(R.id.tv_main);

		map_change = (CheckBox)findViewById(R.id.map_change);
		road = (CheckBox)findViewById(R.id.road);

		map_satellite = (CheckBox)findViewById(R.id.map_satellite);
		map_three = (CheckBox)findViewById(R.id.map_three);
		map_ordinary = (CheckBox)findViewById(R.id.map_ordinary);
		car_location = (CheckBox)findViewById(R.id.car_location);
		car_location.setChecked(true);
		positioning = (CheckBox)findViewById(R.id.positioning);
		function_menu = (CheckBox)findViewById(R.id.function_menu);
		rl = (RelativeLayout)findViewById(R.id.chang_background);
		rl_baiduMap = (RelativeLayout)findViewById(R.id.rl_baiduMap);
		rl_menu = (RelativeLayout)findViewById(R.id.rl_menu);
		dl_button = (Button)findViewById(R.id.dl_button);
		one_fence = (CheckBox)findViewById(R.id.one_fence);
	}

	boolean oneKeyFenceSet = false;// 是否第一次添加一键围栏
	boolean tracking=false;//是否正在追踪
	/**
	 * Creates the map, the route search and the geocoder, and registers this activity with both
	 * searches; it must run after setContentView and before anything touches mBaiduMap, mSearch or
	 * Search.
	 */
	private void initListener() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mCurrentMode = LocationMode.NORMAL;
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				Log.i("devlog", "hideing.................................");
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				Log.i("devlog", "hideing..............................111...");
				// A map tap hides the popup, anchored the same way it was shown: on llInfo when
				// set, otherwise on point. While a route search is running or shown (tracking),
				// taps leave the map alone.
				if (llInfo != null && point != null&&!tracking) {
					myUtils.hideView(BaiduMapActivity.this, mBaiduMap, point,
							llInfo, map);
				} else if (myUtils != null && point != null&&!tracking) {
					myUtils.hideView(BaiduMapActivity.this, mBaiduMap, point, point,
							map);
				}
			}
		});
		UiSettings mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);
		mUiSettings.setCompassEnabled(false);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		Search = GeoCoder.newInstance();
		Search.setOnGetGeoCodeResultListener(this);
		// 对地图状态进行操作
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(12);
		mBaiduMap.animateMapStatus(u);
		// 获取ZoomControls的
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
	 * 定位SDK监听函数
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	// 定位相关
	LocationClient mLocClient;
	/**
	 * Pending route kind set by MyonClick: "1" walking, "2" driving, "3" transit, "" none. The
	 * location listener reads it on the next fix, starts that search and resets it to "".
	 */
	private String types = "";

	/**
	 * Receives fixes from mLocClient. Each fix moves the phone marker, the first fix of a round
	 * sets up the view, and a pending route kind turns that fix into a route search.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null){
				// A null fix, or one arriving after onDestroy nulled mMapView, hides the loading
				// bar and only shows a toast.
				loadListBar.setVisibility(View.GONE);
				initToast("定位不成功!");
				return;
			}
			// The direction sent with the marker is a fixed 100; only accuracy and coordinates
			// come from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// isFirstLoc is reset by toJudge, so only the first fix after each toJudge records
			// mpoint, centres the view and reverse-geocodes; later fixes, every 10000 ms per the
			// scan span, only move the marker.
			if (isFirstLoc) {
				isFirstLoc = false;
				 mpoint = new LatLng(location.getLatitude(),
						location.getLongitude());
				Log.e("x=" + mpoint.latitude, "y=" + mpoint.longitude);
				// In positioning mode the vehicle request (mode 0) does the centring, using both
				// points. Otherwise, or when a route search is pending (its reply would clear the
				// route drawn), the map centres on the phone alone.
				if (isPosition && types.equals("")) {
					// 如果是定位模式则
					new MyAsyncTask(0).execute();
				} else {
					mBaiduMap
							.setMapStatus(MapStatusUpdateFactory.newLatLng(mpoint));
					// 对地图状态进行操作
					MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(12);
					mBaiduMap.animateMapStatus(u);
				}
				// Reverse geocoding fills cityName, which a later transit search needs.
				Search.reverseGeoCode(new ReverseGeoCodeOption().location(mpoint));
			}if(types.equals("1")){//如果步行模式进行定位查询
				types="";
				if (mpoint != null && point != null) {
					// 设置起终点信息
					PlanNode stNode = PlanNode.withLocation(mpoint);
					PlanNode enNode = PlanNode.withLocation(point);
					mBaiduMap.clear();
				    if (mythread!=null) {
						mythread.setRunning(false, 0);
					}
				    refresh_ch.setChecked(true);
					mSearch.walkingSearch((new WalkingRoutePlanOption())
							.from(stNode).to(enNode));
				}else{
					loadListBar.setVisibility(View.GONE);
					initToast("定位失败，请重新定位！");
				}
			}else if(types.equals("2")){
				types="";
				if (mpoint != null && point != null) {
					// 设置起终点信息
					PlanNode stNode = PlanNode.withLocation(mpoint);
					PlanNode enNode = PlanNode.withLocation(point);
					mBaiduMap.clear();
					if (mythread!=null) {
						mythread.setRunning(false, 0);
					}
					refresh_ch.setChecked(true);
					mSearch.drivingSearch((new DrivingRoutePlanOption())
							.from(stNode).to(enNode));
				}else{
					loadListBar.setVisibility(View.GONE);
					initToast("定位失败，请重新定位！");
				}
			}else if(types.equals("3")){
				types="";
				if (mpoint != null && point != null) {
					// 设置起终点信息
					PlanNode stNode = PlanNode.withLocation(mpoint);
					PlanNode enNode = PlanNode.withLocation(point);
					mBaiduMap.clear();
					refresh_ch.setChecked(true);
					if (mythread!=null) {
						mythread.setRunning(false, 0);
					}
					// Transit search needs a city; cityName is filled by the reverse geocode of an
					// earlier first fix, and stays "" until one has returned.
					mSearch.transitSearch((new TransitRoutePlanOption())
							.from(stNode).city(cityName).to(enNode));
				}else{
					loadListBar.setVisibility(View.GONE);
					initToast("定位失败，请重新定位！");
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Turns on the location layer and starts a LocationClient with GPS, bd09ll coordinates and a
	 * 10000 ms scan span. An older client is stopped first, so only one client feeds myListener at
	 * a time.
	 */
	public void Positioning() {// 定位
		mBaiduMap.setMyLocationEnabled(true);
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	
	@Override
	protected void onPause() {
		Log.e("onPause", "onPause");
		super.onPause();
	}

	/**
	 * Stops the refresh thread while the screen is hidden; onRestart starts a new one.
	 */
	@Override
	protected void onStop() {
		if (mythread != null) {
			mythread.setRunning(false, 0);
		}
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onStop();
	}

	/**
	 * mMapView is set to null so that fixes arriving later are dropped by the listener's null
	 * check.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// 关闭定位图层
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
		mMapView = null;
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.i("devlog", "onRestart()!!!!!!!!!!!!!!!!!!!!!!!!!!");
		super.onRestart();
		if (mMapView == null) {// started without a network: made anew, as onCreate makes it
			recreate();
			return;
		}
		if (checkInternet()) {// 检测网络连接，有网络才能操作
			SharedPreferences defaultStatusConfig = getSharedPreferences(
					"defaultStatus", MODE_PRIVATE);
			type = defaultStatusConfig.getInt("setDefaultSateMap", 0);
			timing = defaultStatusConfig.getInt("setDefaultFreshTime", 15);
			Log.e("devtrace", "" + timing);
			SharedPreferences defalutImei = getSharedPreferences("defalutImei",
					MODE_PRIVATE);
			SharedPreferences loginInfoConfig = getSharedPreferences(
					"loginInfo", Context.MODE_PRIVATE);
			imeiNo = defalutImei.getString("imeiNo", null);
			userName = loginInfoConfig.getString("username", null);
			passWord = loginInfoConfig.getString("password", null);
			if (type == 1) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				map_satellite.setChecked(true);
				map_ordinary.setChecked(false);
				map_three.setChecked(false);
			} else {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				map_ordinary.setChecked(true);
				map_satellite.setChecked(false);
				map_three.setChecked(false);
			}
			// Returning always resets to the device-only view: map cleared, both refresh and
			// positioning unchecked, car_location checked, then a fresh load and a new refresh
			// thread.
			mBaiduMap.clear();
			refresh_ch.setChecked(false);
			positioning.setChecked(false);
			car_location.setChecked(true);
			toJudge();
			mythread = new MyThread(true, handler, timing, timing);
			mythread.start();
			
		} else {
			showWifiSettingDialog();
		}
	}

	/*************************************************************************************************
	 * 设置各个控件的监听事件，并对其进行逻辑操作
	 * *******************************************************************************************
	 */
	public void MyonClick(View v) {
		// Every button first hides the route-node panel that a successful route search showed.
		rl_baiduMap.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.ib_return:
			dragLayout.close();
			
			break;
		// The three route buttons only record the kind and start positioning; the search itself
		// starts in the location listener once a fix arrives. tracking keeps map taps from
		// touching the route.
		case R.id.walking:
			dragLayout.close();
			tracking=true;
			loadListBar.setVisibility(View.VISIBLE);
			types = "1";
			Positioning();
			break;
		case R.id.driving_car:
			dragLayout.close();
			tracking=true;
			types = "2";
			loadListBar.setVisibility(View.VISIBLE);
			Positioning();
			break;
		case R.id.bus:
			dragLayout.close();
			tracking=true;
			loadListBar.setVisibility(View.VISIBLE);
			types = "3";
			Positioning();
			break;
		case R.id.trajectory:
			if (point != null) {
				Intent intent = new Intent(BaiduMapActivity.this,
						PlaybackActivity.class);
				if(TerName!=null&&!TerName.equals("")){
					intent.putExtra("TerName", TerName);
				}else{
					intent.putExtra("TerName", imeiNo);
				}
				intent.putExtra("latitude", point.latitude+"");
				intent.putExtra("longitude", point.longitude+"");
				startActivity(intent);
			} else {
				initToast("数据正在获取，请稍候。。。");
			}
			break;
		case R.id.tracking:// 跟踪位置
			if (point != null) {
				Intent intent = new Intent(this, Tracking.class);
				intent.putExtra("userName", userName);
				intent.putExtra("passWord", passWord);
				intent.putExtra("imeiNo", imeiNo);
				if(TerName!=null&&!TerName.equals("")){
					intent.putExtra("TerName", TerName);
				}else{
					intent.putExtra("TerName", imeiNo);
				}
				intent.putExtra("latitude", point.latitude+"");
				intent.putExtra("longitude", point.longitude+"");
				startActivity(intent);
			} else {
				initToast("数据正在获取，请稍候。。。");
			}

			break;
		case R.id.bt_switch:// 百度地图切换
			if (point != null) {
				if (mpoint != null) {
					swBaidu();
				} else {
					initToast("当前定位信息为空，请使用GPS定位后再试");
				}
			} else {
				initToast("数据正在获取，请稍候。。。");
			}
			break;
		// The state after the tap decides: checked pauses the thread; unchecked starts a new one
		// whose first time argument is ntime - 1, or 15 when ntime is 1 or less. For example,
		// ntime 8 gives 7.
		case R.id.tv_main:// 开启循环线程
			if (refresh_ch.isChecked()) {
				mythread.setRunning(false, 0);
			} else {
				if (ntime <= 1) {
					mythread = new MyThread(true, handler, 15, timing);
				} else {
					mythread = new MyThread(true, handler, ntime - 1,
							timing);
				}
				mythread.start();
			}
			break;
		// Manual refresh, ignored on fast double taps: ends tracking, stops and drops the old
		// thread, reloads through toJudge and starts a new thread with the full interval.
		case R.id.refresh:// 经纬度刷新
			if (!Utils.isFastDoubleClick()) {			
				tracking=false;
				if (mythread != null) {
					mythread.setRunning(false, 0);
					refresh_ch.setChecked(false);
				}
				killMyThread();
				toJudge();
				mythread = new MyThread(true, handler, timing,
						timing);
				mythread.start();
			}
			break;
		case R.id.dl_button:
			dragLayout.open();
			break;
		case R.id.map_change:
			if (mapTypesHidden) {
				mapTypesHidden = false;
				rl.setVisibility(View.VISIBLE);
			} else {
				mapTypesHidden = true;
				rl.setVisibility(View.GONE);
			}
			break;
		// isStart makes the next device reply anchor its popup on point; toJudge then loads
		// according to the new checkbox states.
		case R.id.car_location:
			if (!Utils.isFastDoubleClick()) {
				isStart = true;
				toJudge();
			}
			break;
		case R.id.positioning:
			if (!Utils.isFastDoubleClick()) {
				isStart = true;
				toJudge();
			}
			break;
		case R.id.one_fence:
			Log.e("一键围栏", "一键围栏");
			// oneKeyFenceSet tracks whether the fence is set. Tapping creates it when oneKeyFenceSet turns true, or
			// otherwise asks before deleting.
			oneKeyFenceSet =!oneKeyFenceSet;
			if(oneKeyFenceSet){
				// Type "1" sends a fence named oneKeyFence centred on the last saved device
				// position from BaiduLatLng, not on the live point.
				new MyAsyncTask("1","2").execute();
			}else{
				final MyDialog dialog = new MyDialog(BaiduMapActivity.this,R.style.dialog);
				dialog.initView();
				dialog.setText("提示", "确认删除一键围栏？");
				dialog.setPositiveListener(new OnClickListener() {
					public void onClick(View v) {
						new MyAsyncTask("2").execute();
						dialog.dismiss();
					}
				});
				dialog.setNegativeListener(new OnClickListener() {
					public void onClick(View v) {
						// Cancelling the delete flips oneKeyFenceSet back, so the fence still counts as set.
						oneKeyFenceSet = !oneKeyFenceSet;
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			break;
		case R.id.function_menu:
			if (function_menu.isChecked()) {
				rl_menu.setVisibility(View.VISIBLE);
			} else {
				rl_menu.setVisibility(View.GONE);
				function_menu.setChecked(false);
			}
			break;
		case R.id.search:// 周边搜索
			rl_menu.setVisibility(View.GONE);
			function_menu.setChecked(false);
			Intent intent_search = new Intent(BaiduMapActivity.this,SearchAroundActivity.class);
			startActivity(intent_search);
			break;
		case R.id.road:// 交通
			rl_menu.setVisibility(View.GONE);
			function_menu.setChecked(false);
			mBaiduMap.setTrafficEnabled(road.isChecked());
			break;
		case R.id.share:// 分享
			rl_menu.setVisibility(View.GONE);
			function_menu.setChecked(false);
			// The snapshot is written to the file asynchronously, then shared with it attached.
			mBaiduMap.snapshot(new SnapshotReadyCallback() {

				@Override
				public void onSnapshotReady(Bitmap snapshot) {
					File file = new File(Environment.getExternalStorageDirectory(), "screen.png"); FileOutputStream out;
						try {
							out = new FileOutputStream(file);
							if (snapshot.compress(
									Bitmap.CompressFormat.PNG, 100, out)) {
								out.flush();
								out.close();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					shareMsg("位置分享", "行途宝", "我的当前位置",
							file.getPath());
				}
			});
			break;
		// Ordinary and satellite choices are saved as setDefaultSateMap 0 or 1, which onCreate and
		// onRestart read back; map_three is not saved and only tilts a normal map with overlook
		// -180.
		case R.id.map_ordinary:
			SharedPreferences defaultStatusConfig = getSharedPreferences(
					"defaultStatus", MODE_PRIVATE);
			Editor editor = defaultStatusConfig.edit();
			editor.putInt("setDefaultSateMap", 0);
			editor.commit();
			map_ordinary.setChecked(true);
			map_three.setChecked(false);
			map_satellite.setChecked(false);
			rl.setVisibility(View.GONE);
			map_change.setChecked(false);
			 MapStatus ms2 = new MapStatus.Builder().overlook(0).build();
		     MapStatusUpdate u2 = MapStatusUpdateFactory.newMapStatus(ms2);
			 mBaiduMap.animateMapStatus(u2, 1000);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			mapTypesHidden = true;
			break;
		case R.id.map_three:
			map_ordinary.setChecked(false);
			map_three.setChecked(true);
			map_satellite.setChecked(false);
			rl.setVisibility(View.GONE);
			map_change.setChecked(false);
			mapTypesHidden = true;
			MapStatus ms = new MapStatus.Builder().overlook(-180).build();
		     MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
			 mBaiduMap.animateMapStatus(u, 1000);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			 break;
		case R.id.map_satellite:
			SharedPreferences defaultStatusConfig1 = getSharedPreferences(
					"defaultStatus", MODE_PRIVATE);
			Editor editor1 = defaultStatusConfig1.edit();
			editor1.putInt("setDefaultSateMap", 1);
			editor1.commit();
			map_ordinary.setChecked(false);
			map_three.setChecked(false);
			MapStatus ms1 = new MapStatus.Builder().overlook(0).build();
		    MapStatusUpdate u1 = MapStatusUpdateFactory.newMapStatus(ms1);
			 mBaiduMap.animateMapStatus(u1, 1000);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			map_satellite.setChecked(true);
			rl.setVisibility(View.GONE);
			map_change.setChecked(false);
			mapTypesHidden = true;
			break;

		default:
			break;
		}
	}

	/**
	 * Load choice from two checkboxes. Car only fetches the device (mode 1) and keeps the map; in
	 * the other three cases the map is cleared and Positioning starts, with isPosition true (first
	 * fix also fetches the device) for car plus phone or for neither, and false for phone only,
	 * where the reverse geocode shows an address popup.
	 */
	public void toJudge() {
		if (car_location.isChecked()) {
			if (positioning.isChecked()) {// 定位
				mBaiduMap.clear();
				isFirstLoc = true;
				isPosition = true;
				isStart = false;
				Positioning();
			} else {// 获取车辆位置
				new MyAsyncTask(1).execute();
			}
		} else {
			if (positioning.isChecked()) {// 定位
				mBaiduMap.clear();
				isPosition = false;
				isFirstLoc = true;
				isStart = false;
				Positioning();
			} else {// 当车辆位置和定位都没有被选中，默认获取车辆位置
				mBaiduMap.clear();
				isStart = false;
				isFirstLoc = true;
				isPosition = true;
				Positioning();
			}
		}
	}

	/**
	 * 
	 * 请求服务器数据的异步任务
	 * 
	 * */
	public class MyAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * One request per instance. A non-empty type selects the fence or reminder requests; with
		 * type "" the task fetches the device, and mode decides the view: 0 is started by the
		 * location listener and frames phone and device, anything else shows the device alone.
		 */
		int mode;
		String type = "";
		Map<String, String> requestMap;
		public String info;

		public MyAsyncTask(int mode) {
			this.mode = mode;
		}

		public MyAsyncTask(String type) {
			this.type = type;
		}

		public MyAsyncTask(String type, String info) {
			this.type = type;
			this.info = info;
		}

		public MyAsyncTask(Map<String, String> requestMap, String type) {
			this.type = type;
			this.requestMap = requestMap;
		}

		@Override
		protected String doInBackground(String... params) {
			// This map carries credentials and imeiNo and is sent only with GetTerLocation; the
			// other requests build their own parameters.
			String string = null;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userName", userName);
			map.put("imeiNo", imeiNo);
			map.put("passWord", passWord);

			if ("1".equals(type)) {// 设置一键围栏
				// The fence is sent as a one-element JSON array in the info parameter, built from
				// the saved lat and lon and the stored terId (1 by default).
				SharedPreferences latLng = getSharedPreferences("BaiduLatLng", MODE_PRIVATE);
				String lat = latLng.getString("lat", "0");
				String lon = latLng.getString("lon", "0");
				int terId = getSharedPreferences("defalutImei", Context.MODE_PRIVATE)
						.getInt("terId", 1);
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("userName", userName);
				map1.put("passWord", passWord);
				
				JSONArray arr = new JSONArray();
				JSONObject obj = new JSONObject();
				try {
					obj.put("TerId", terId);
					obj.put("ImeiNo", imeiNo);
					obj.put("Sort", "0");
					obj.put("OperateTypeId", "1");
					obj.put("Radius", "250");
					obj.put("Latitude", lat);
					obj.put("Longitude", lon);
					obj.put("MapType", "1");
					obj.put("EFenceType", "2");
					obj.put("FenceName", "oneKeyFence");
					obj.put("Loction", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr.put(obj);
				map1.put("info", arr.toString());
				string = webService.getRemoteInfo("DrawFence", map1);
			} else if ("2".equals(type)) {// 删除一键围栏

				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("userName", userName);
				map2.put("imeiNo", imeiNo);
				map2.put("passWord", passWord);
				map2.put("fenceName", "oneKeyFence");
				string = webService.getRemoteInfo("DeleteFence", map2);
			} else if ("3".equals(type)) {// 年检提醒设置
				string = webService.getRemoteInfo(
						"SetTerInspectionNotification", requestMap);
			}  else if ("4".equals(type)) {// 查询一键围栏
					Map<String, String> map1 = new HashMap<String, String>();
				map1.put("imeiNo", imeiNo);
				map1.put("fenceName", "oneKeyFence");
				Log.e("查询围栏", map1.toString());
				string = webService.getRemoteInfo("GetFenceDetails", map1);
			} else {// 追踪实时位置
				string = webService.getRemoteInfo("GetTerLocation", map);
			}
			return string;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result != null && result != "") {
				Log.e("type", "" + type);
				if ("1".equals(type)) {// 一键设置围栏，进行处理
					try {
						// Success is judged by the reply containing "成功" (success). addView is
						// then called with true, and after a delete with false.
						if (result.contains("成功")) {
							Toast toast = new Toast(BaiduMapActivity.this);
							toast = Toast.makeText(BaiduMapActivity.this,
									"围栏设置成功", Toast.LENGTH_SHORT);
							toast.show();
							if (llInfo != null) {
								myUtils.addView(BaiduMapActivity.this,
										mBaiduMap, point, llInfo, map, true);
							} else {
								myUtils.addView(BaiduMapActivity.this,
										mBaiduMap, point, point, map, true);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("2".equals(type)) {// 删除围栏
					try {

						if (llInfo != null) {
							myUtils.addView(BaiduMapActivity.this, mBaiduMap,
									point, llInfo, map, false);
						} else {
							myUtils.addView(BaiduMapActivity.this, mBaiduMap,
									point, point, map, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("3".equals(type)) {// 设定提醒时间设置成功
					if (result.contains("成功")) {
						Toast toast = new Toast(BaiduMapActivity.this);
						toast = Toast.makeText(BaiduMapActivity.this, "年检设置成功",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				} else if ("4".equals(type)) {// 查询围栏
					Log.e("围栏", "" + result);
					try {
						// More than one entry is taken as polygon vertices in order, drawn in
						// semi-transparent red (alpha 80), and the handler returns there. With
						// zero or one entry, an entry named oneKeyFence is drawn as a circle at
						// its point and marks the fence as set, so the next one_fence tap asks to
						// delete it.
						JSONArray array = new JSONArray(result);
						if (array.length() > 1) {
							List<LatLng> pts = new ArrayList<LatLng>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								pts.add(new LatLng(Double.parseDouble(obj
										.getString("Latitude")), Double
										.parseDouble(obj.getString("Longitude"))));
							}
							OverlayOptions ooPolygon = new PolygonOptions()
									.points(pts)
									.stroke(new Stroke(1, Color.argb(80,
											0xFF, 0x00, 0x00)))
									.fillColor(Color.argb(80, 255, 0, 0));
							mBaiduMap.addOverlay(ooPolygon);
							return;
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							Map<String, String> params = new HashMap<String, String>();
							if (obj.optString("FenceName").equals(
									"oneKeyFence")) {
								LatLng points = new LatLng(
										Double.parseDouble(obj
												.getString("Latitude")),
										Double.parseDouble(obj
												.getString("Longitude")));
								myUtils.drawCircle(mBaiduMap,
										points);
								oneKeyFenceSet = true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {// 更新车辆位置
					// Only a reply whose ninth character is not '[' is parsed, as a single JSON
					// object; any other reply changes nothing.
					if (result.charAt(8) != '[') {
						try {
							JSONObject obj = new JSONObject(result);
							String lon = obj.getString("Lon");
							String lat = obj.getString("Lat");
							String Address = obj.getString("Address");
							String LocateType = obj.getString("LocateType");
							String StopDt = obj.getString("StopDt");
							String Rate = obj.getString("Rate");
							String ImeiNo = obj.getString("ImeiNo");
							TerName = obj.getString("TerName");
							String Mileage = obj.getString("Mileage");
							String GSMRate = obj.getString("GSMRate");
							String GPSRate = obj.getString("GPSRate");
							String PowerRate = obj.getString("PowerRate");
							String TerUseStatuse = obj
									.getString("TerUseStatuse");
							String Bigdipper = obj.getString("Bigdipper");
							map.put("Address", Address);
							map.put("Bigdipper", Bigdipper);
							map.put("LocateType", LocateType);
							map.put("StopDt", StopDt);
							map.put("Rate", Rate);
							map.put("ImeiNo", ImeiNo);
							map.put("TerName", TerName);
							map.put("Mileage", Mileage);
							map.put("GSMRate", GSMRate);
							map.put("GPSRate", GPSRate);
							map.put("PowerRate", PowerRate);
							map.put("TerUseStatuse", TerUseStatuse);
							map.put("Lon", lon);
							map.put("Lat", lat);
							point = new LatLng(Double.parseDouble(lat),
									Double.parseDouble(lon));
							Log.e("devtrace", "---2--2---2");
							Log.e("devtrace", "point--lon" + point.latitude);
							Log.e("devtrace", "lat" + Double.parseDouble(lat));
							Log.e("devtrace", "lon" + Double.parseDouble(lon));

							if (mode == 0) {// 由定位回调发起：取本机与车辆位置的中点
								// mpoint was set by the listener just before it started this mode
								// 0 task. For example, phone (30.0, 114.0) and device (30.2,
								// 114.4) centre the map on (30.1, 114.2).
								latlng = new LatLng((mpoint.latitude + point.latitude) / 2, (mpoint.longitude + point.longitude) / 2);
									
								mBaiduMap.setMapStatus(MapStatusUpdateFactory	.newLatLng(latlng));
								
								Log.e("devtrace", "-----3---3");
								myUtils.toMax(BaiduMapActivity.this, mBaiduMap,
										point, mpoint, latlng, map);
							} else {// 仅显示车辆位置

								mBaiduMap.setMapStatus(MapStatusUpdateFactory
										.newLatLng(point));
								// isStart is set by a manual car or phone tap. In that case the
								// info popup anchors on the vehicle point even if llInfo is set.
								// The flag is reset right after.
								if (!isStart) {
									WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
									manager.getDefaultDisplay().getHeight();
									if (llInfo != null) {
										myUtils.addView(BaiduMapActivity.this,
												mBaiduMap, point, llInfo, map,
												false);
									} else {
										myUtils.addView(BaiduMapActivity.this,
												mBaiduMap, point, point, map,
												false);
									}
								} else {
									myUtils.addView(BaiduMapActivity.this,
											mBaiduMap, point, point, map, false);
								}

								isStart = false;
								// 对地图状态进行操作
								MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(12);
								mBaiduMap.animateMapStatus(u);
							}

							// Hiding the progress through setRefreshStatus(View.GONE) also starts
							// a refresh thread if the load dropped the old one.
							if (loadLocalData != null) {
								setRefreshStatus(View.GONE);
							}
							// 点坐标保存，下次启动有用
							Editor myLatLng = getSharedPreferences("BaiduLatLng",	Context.MODE_PRIVATE).edit();
							myLatLng.putString("lon", lon);
							myLatLng.putString("lat", lat);
							myLatLng.commit();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}
		}
	}

	/************************************************************************************
	 * 自定义类继承Handler
	 *************************************************************************************/
	Handler handler = new Handler() {
		// Runs on the UI thread. Message 0 shows the progress, which stops and drops the refresh
		// thread, then reloads; the load's reply restarts a thread through setRefreshStatus.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (loadLocalData != null) {
					setRefreshStatus(View.VISIBLE);
				}
				toJudge();
				break;
			// The number is kept in ntime so that resuming through refresh_ch continues from it.
			case 1:
				ntime = msg.arg1;
				refresh_ch.setText(ntime + "");
				break;
			// Notice dialog over the application's noticeList; OK empties that list and clears the
			// notification.
			case 50:
				AlertDialog.Builder builder = new AlertDialog.Builder(BaiduMapActivity.this, R.style.dialog);
				builder.setTitle("通知");
				View view = LayoutInflater.from(BaiduMapActivity.this).inflate(R.layout.notice_list, null);
				ListView listView = (ListView) view.findViewById(R.id.notice_list);
				listView.setAdapter(null);
				listView.setAdapter(new MyAdapter(logAppliction.noticeList));
				builder.setView(view);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								logAppliction.noticeList.clear();
								logAppliction.clearNotification();
							}
						});
				myDialog = builder.create();
				myDialog.show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		// 地址详情搜索
	}

	/**
	 * Always updates cityName on success. Only in phone-only mode (isPosition false) does the
	 * address appear in an InfoWindow at the geocoded point, offset -7 pixels.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// 获得经纬度详情数据
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		cityName = result.getAddressDetail().city;
		if (!isPosition) {
			RelativeLayout layout = new RelativeLayout(this);
			View view = View.inflate(this, R.layout.location_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_loction);
			tv.setText(result.getAddress());
			layout.addView(view);
			InfoWindow mInfoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(view),
					result.getLocation(), -7, null);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

	/* 检测是否有网络连接 */
	public boolean checkInternet() {
		// True only when an active network exists and reports itself available.
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return con.getActiveNetworkInfo() != null ? con.getActiveNetworkInfo()
				.isAvailable() : false;
	}

	/* 显示网络设置的对话框 */
	public void showWifiSettingDialog() {
		final MyDialog dialog = new MyDialog(this, R.style.dialog);
		dialog.initView();
		dialog.setText("没有可用的网络", "是否对网络进行设置?");
		dialog.setPositiveListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent;
				try {
					// Build.VERSION.SDK is a string, so it is parsed: above API level 10 the
					// standard wireless settings action is used, otherwise the settings app's
					// WirelessSettings component is opened directly.
					final String SDK_VERSION = android.os.Build.VERSION.SDK;
					if (Integer.valueOf(SDK_VERSION) > 10) {
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();

						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					dialog.dismiss();
					startActivity(intent);
				} catch (Exception e) {
					Log.w("devnet", "open network settings failed, please check...");
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Builds an intent URI asking the Baidu Map app for driving directions from mpoint to point in
	 * cityName; MyonClick calls this only when both points exist.
	 */
	public void swBaidu() {
		try {
			Intent intent = Intent
					.getIntent("intent://map/direction?origin=latlng:"
							+ mpoint.latitude + "," + mpoint.longitude
							+ "|name:我的位置&destination=" + point.latitude + ","
							+ point.longitude
							+ "&mode=driving&region=" + cityName
							+ "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			// Launches only when the app is installed; otherwise a dialog whose buttons both just
			// dismiss it.
			if (isInstallByread("com.baidu.BaiduMap")) {
				startActivity(intent);
				Log.e("GasStation", "百度地图客户端已经安装");
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage("本操作需要安装地图app,您尚未安装百度地图app或app版本过低，请安装新版本百度地图？");
				builder.setTitle("提示");

				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();
			}
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Treats the package as installed when its data directory exists.
	 */
	private boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

	/**
	 * Pairs with the load cycle: VISIBLE stops and drops a running thread and makes refresh_ch
	 * unclickable with transparent text; GONE starts a thread only when none is held and restores
	 * refresh_ch.
	 */
	public void setRefreshStatus(int status) {
		loadLocalData.setVisibility(status);
		if (status == View.GONE) {
			if (mythread == null) {
				mythread = new MyThread(true, handler, timing,timing);
				mythread.start();
			}
			refresh_ch.setClickable(true);
			refresh_ch.setTextColor(getResources().getColor(R.color.text_color2));
		} else if (status == View.VISIBLE) {
			if (mythread != null && mythread.isAlive()) {
				mythread.setRunning(false, 0);
				killMyThread();
				refresh_ch.setClickable(false);
				refresh_ch.setTextColor(getResources().getColor(R.color.transparent));
			}
		}
	}

	// Stops the countdown thread and drops it, so that setRefreshStatus(View.GONE) starts a new one.
	private void killMyThread() {
		if (mythread != null) {
			mythread.setRunning(false, 0);
			mythread = null;
		}
	}

	private long mExitTime;

	/**
	 * Back is always consumed. An open drawer closes first; otherwise a second press within 1500
	 * ms exits. Presses at t and t+1200 ms exit, while t+2000 ms only shows the toast again and
	 * restarts the window.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tracking=false;
			if (isDragOpen) {
				dragLayout.close();
			}else if(System.currentTimeMillis() - mExitTime < 1500) {
					((LogAppliction) getApplication()).clearNotification();
					app.exit(null);
			} else {
				initToast("再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void initToast(String m) {
		View toastRoot = this.getLayoutInflater().inflate(R.layout.toast, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.message);
		message.setText(m);
		Toast toastStart = new Toast(this);
		toastStart.setGravity(Gravity.BOTTOM, 0, 10);
		toastStart.setDuration(android.widget.Toast.LENGTH_SHORT);
		message.setPadding(5, 0, 5, 0);
		toastStart.setView(toastRoot);
		toastStart.show();
	}

	
	/**
	 * Lists NoticeType title and content; a null list gives no rows, and row views are reused
	 * through the Holder stored as their tag.
	 */
	class MyAdapter extends BaseAdapter {
		private List<NoticeType> list;

		public MyAdapter(List<NoticeType> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(BaiduMapActivity.this).inflate(
						R.layout.notice_list_item, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.notice_title);
				holder.content = (TextView) convertView
						.findViewById(R.id.notice_content);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.title.setText(list.get(position).getTitle());
			holder.content.setText(list.get(position).getContent());
			return convertView;
		}

		class Holder {
			TextView title;
			TextView content;
		}

	}

	/**
	 * Posts message 50 so that the notice dialog is built on the handler's thread from
	 * logAppliction.noticeList.
	 */
	private void noticeList(List<NoticeType> list, LogAppliction logAppliction) {
		Message msg1 = handler.obtainMessage();
		msg1.what = 50;
		handler.sendMessage(msg1);
	}

	// 指定分享
	public void shareMsg(String activityTitle, String msgTitle, String msgText,
			String imgPath) {
		// An empty path shares text only; an existing file is attached as EXTRA_STREAM with an
		// image type. NEW_TASK is set, and the chooser shows activityTitle.
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/jpg");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, activityTitle));
	}

	/**
	 * Captures the window's drawing cache as PNG quality 90 into
	 * cloudStroll/ScreenImages/Screen.png on external storage, creating folders as needed; the
	 * path is returned even if writing fails.
	 */
	private String GetandSaveCurrentImage() {
		// 1.构建Bitmap
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();

		Bitmap Bmp = Bitmap.createBitmap(w, h, Config.ARGB_8888);

		// 2.获取屏幕
		View decorview = this.getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);
		Bmp = decorview.getDrawingCache();

		String SavePath = getSDCardPath() + "/cloudStroll/ScreenImages";

		// 3.保存Bitmap
		try {
			File path = new File(SavePath);
			// 文件
			String filepath = SavePath + "/Screen.png";
			File file = new File(filepath);

			if (!path.exists()) {
				path.mkdirs();
			}

			if (!file.exists()) {
				file.createNewFile();
			}

			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			if (fos != null) {
				Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SavePath + "/Screen.png";

	}

	/**
	 * Returns the external storage directory when it is mounted.
	 */
	private String getSDCardPath() {
		File sdcardDir = null;
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdcardExist)
			sdcardDir = Environment.getExternalStorageDirectory();
		return sdcardDir.toString();

	}

	/**
	 * Writes the bitmap as PNG at quality 90; exceptions are printed, not thrown.
	 */
	private static void savePic(Bitmap b, String strFileName) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(strFileName);
			if (null != fos) {
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Steps through route's steps. From -1, previous does nothing and next goes to 0; at the last
	 * step next does nothing. With 5 steps, index 4 stays 4 on next. The map then centres on the
	 * step's entrance and shows its instructions.
	 */
	public void nodeClick(View v) {// 浏览路线节点
		if (route == null || route.getAllStep() == null) {
			return;
		}
		if ((nodeIndex == -1 && v.getId() == R.id.previous_poi)) {
			return;
		}
		if (v.getId() == R.id.next_poi) {
			if (nodeIndex < route.getAllStep().size() - 1) {
				nodeIndex++;
			} else {
				return;
			}
		} else if (v.getId() == R.id.previous_poi) {
			if (nodeIndex > 0) {
				nodeIndex--;
			} else {
				return;
			}
		}
		// 获取节点坐标位置进行更新
		LatLng nodeLocation = null;
		String nodeTitle = null;
		Object step = route.getAllStep().get(nodeIndex);
		if (step instanceof DrivingRouteLine.DrivingStep) {
			nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance()
					.getLocation();
			nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
		} else if (step instanceof WalkingRouteLine.WalkingStep) {
			nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance()
					.getLocation();
			nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
		} else if (step instanceof TransitRouteLine.TransitStep) {
			nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance()
					.getLocation();
			nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
		}
		if (nodeLocation == null || nodeTitle == null) {
			return;
		}
		// 移动地图
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
		// 显示节点操作提示布局
		TextView popupText = new TextView(this);
		popupText.setBackgroundResource(R.drawable.popup);
		popupText.setTextColor(0xFF000000);
		popupText.setText(nodeTitle);
		mBaiduMap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));
	}

	/**
	 * Every route reply hides the loading bar. On success nodeIndex is reset, the node panel
	 * shown, and the first route line drawn and zoomed to, with marker taps sent to its overlay.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {// 换乘路线均处理
		loadListBar.setVisibility(View.GONE);
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 地址有歧义，需要选择
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			rl_baiduMap.setVisibility(View.VISIBLE);

			route = result.getRouteLines().get(0);
			TransitRouteOverlay overlay = new TransitRouteOverlay(
					mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {// 驾车路线规划方案处理
		loadListBar.setVisibility(View.GONE);
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			rl_baiduMap.setVisibility(View.VISIBLE);

			route = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(
					mBaiduMap); 
			routeOverlay = overlay;
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

		}

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {// 步行路线规划方案处理
		loadListBar.setVisibility(View.GONE);
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			rl_baiduMap.setVisibility(View.VISIBLE);

			route = result.getRouteLines().get(0);
			// A failure while drawing the walking overlay is reported as the route being too long
			// to walk.
			try {
				WalkingRouteOverlay overlay = new WalkingRouteOverlay(
						mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				routeOverlay = overlay;
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			} catch (Exception e) {
				Toast.makeText(this, "距离过远,请近一点再尝试步行追车", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Resumes the map, then, with notices pending, dismisses any open notice dialog and resets the
	 * notice state. logAppliction is set only on onCreate's network path; without it the access
	 * throws and the catch just logs.
	 */
	@Override
	protected void onResume() {
		Log.e("onResume", "onResume");
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
		try {
			if (logAppliction.noticesPending) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				if (logAppliction.noticeList != null) {
					int count = logAppliction.noticeList.size();
					logAppliction.isNotice = true;
					logAppliction.noticesPending = false;
					logAppliction.number = 0;
				}
			}
		} catch (Exception e) {
			Log.e("--------", "---------");
		}
	}

}
