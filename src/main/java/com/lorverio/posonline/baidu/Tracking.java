/*
 * Shows a vehicle's live position on a Baidu map and polls for a new fix every 15 seconds. It
 * takes credentials, a start coordinate and a terminal name from the launching Intent, then draws
 * a starting marker. A Handler loop runs MyAsyncTask on each tick. The task fetches the latest
 * location in the background; back on the main thread it appends the fix to points and calls
 * showIFW, which clears the map and redraws the trail, the markers and an info window. onDestroy
 * stops the loop.
 */
package com.lorverio.posonline.baidu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.lorverio.posonline.baidu.application.MyWebService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tracking extends Activity {

	MapView mMapView;
	BaiduMap mBaiduMap;
	Handler handler;
	Runnable runnable;

	/**
	 * Terminal name from the Intent, shown as the info window title on every refresh.
	 */
	String TerName;
	InfoWindow mInfoWindow = null;
	/**
	 * Trail of polled positions in arrival order; each successful poll appends one and nothing
	 * here removes any, so the polyline grows for the life of the activity.
	 */
	List<LatLng> points = new ArrayList<LatLng>();
	String userName, passWord, imeiNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialized before setContentView inflates the layout that holds
		// the MapView.
		SDKInitializer.initialize(getApplicationContext());
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tracking);

		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		passWord = intent.getStringExtra("passWord");
		imeiNo = intent.getStringExtra("imeiNo");
		
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				Log.e("my_log", "===111===>");
				new MyAsyncTask().execute();
				// Re-posting itself makes the loop repeat every 15000 ms; it does not wait for the
				// task, which runs asynchronously.
				handler.postDelayed(this, 15000);
			}
		};

		// The handler runs on the main thread, so this first tick cannot fire until onCreate,
		// including initMap, has returned.
		handler.postDelayed(runnable, 100);

		initHead();
		initMap();
	}

	private void initHead() {
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.tracking_head);
		TextView middle_txt = (TextView) headLayout
				.findViewById(R.id.middle_txt);
		middle_txt.setText("车辆追踪");

		ImageButton left_Btn = (ImageButton) headLayout
				.findViewById(R.id.left_btn);
		ImageButton right_Btn = (ImageButton) headLayout
				.findViewById(R.id.right_btn);

		right_Btn.setVisibility(View.GONE);
		left_Btn.setImageDrawable(getResources()
				.getDrawable(R.drawable.back_btn));

		left_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Expects latitude and longitude extras as decimal strings; they fix the initial marker and
	 * camera before any poll result arrives.
	 */
	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);

		String longitude = getIntent().getStringExtra("longitude");
		String latitude = getIntent().getStringExtra("latitude");
		TerName = getIntent().getStringExtra("TerName");
		LatLng ll = new LatLng(Double.parseDouble(latitude),
				Double.parseDouble(longitude));

		mBaiduMap = mMapView.getMap();

		OverlayOptions marker = new MarkerOptions()
				.position(ll)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.starting_point));
		// This marker lasts only until the first successful poll, because showIFW clears every
		// overlay.
		mBaiduMap.addOverlay(marker);

		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));

		float zoomLevel = 14;
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.animateMapStatus(u);

	}

	/**
	 * Rebuilds the whole map for one new fix: point is the latest position and map holds its text
	 * fields from the server. Requires points to be non-empty; the task appends point before
	 * calling.
	 */
	public void showIFW(LatLng point, HashMap<String, String> map) {

		RelativeLayout layout = new RelativeLayout(Tracking.this);

		View view = View.inflate(Tracking.this, R.layout.playback_item, null);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
		TextView tv_speed = (TextView) view.findViewById(R.id.tv_speed);
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		TextView tv_mileage = (TextView) view.findViewById(R.id.tv_mileage);

		String LocateType = map.get("LocateType");
		// Any other code leaves the label as the layout sets it.
		if (LocateType.equals("1")) {
			tv_type.setText("定位[GPS]");
		} else if (LocateType.equals("2")) {
			tv_type.setText("定位[基站]");
		} else if (LocateType.equals("4")) {
			tv_type.setText("定位[北斗]");
		} else if (LocateType.equals("5")) {
			tv_type.setText("定位[北斗+GPS]");
		}

		// Latitude is cut to 8 characters, e.g. "22.5431234" shows as "22.54312"; it goes into
		// tv_mileage.
		if (map.get("Lat").length() > 8) {
			tv_mileage.setText("纬度:" + map.get("Lat").substring(0, 8) );
		} else {
			tv_mileage.setText("纬度:" + map.get("Lat"));
		}
		
		tv_address.setText(map.get("Address"));

		// Longitude is cut to 9 characters, e.g. "113.9345678" becomes "113.93456"; it goes into
		// tv_speed.
		if (map.get("Lon").length() > 9) {
			tv_speed.setText("经度:" + map.get("Lon").substring(0, 9) );
		} else {
			tv_speed.setText("经度:" + map.get("Lon"));
		}

		tv_title.setText(TerName);
		// The time shown is the device clock at display, not a time sent by the server.
		Date date = new Date(System.currentTimeMillis());
		tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ")
				.format(date));

		layout.addView(view);

		// Clearing removes the previous trail, markers and info window, so each refresh draws from
		// scratch.
		mBaiduMap.clear();

		Log.e("my_log","===points.size()===>" + points.size() + "  points==>" + points.toString() );
		// A polyline needs at least two points, so the first fix shows markers only.
		if (points.size() > 1){
			OverlayOptions ooPolyline = new PolylineOptions().width(7)
					.color(0xff0000FF).points(points);
			mBaiduMap.addOverlay(ooPolyline);
		}
		
		// From here on the start marker sits at the first polled fix, not at the Intent
		// coordinate.
		mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.starting_point)));
		mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.equipment)));

		// The window is anchored at point with a y offset of -17; its click handler does nothing.
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
				point, -17, new InfoWindow.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick() {

					}
				});

		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	class MyAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Runs off the main thread; whatever getRemoteInfo returns is handed to onPostExecute
		 * unchanged.
		 */
		@Override
		protected String doInBackground(String... params) {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userName", userName);
			map.put("passWord", passWord);
			map.put("imeiNo", imeiNo);
			
			MyWebService ws = new MyWebService();
			String result = ws.getRemoteInfo("GetTerLocation", map);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Null, empty, or either of the two server error texts counts as a failed lookup: a
			// toast is shown, the map is left as is, and the loop keeps polling.
			if (result == null || result.equals("") || result.contains("定位信息查没有查到") || result.contains("定位信息查询异常")) {
				Toast.makeText(Tracking.this, "定位失败", Toast.LENGTH_SHORT).show();
			}else {
				try {
					JSONObject obj = new JSONObject(result);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Address", obj.getString("Address"));
					map.put("Mileage", obj.getString("Mileage"));

					map.put("Rate", obj.getString("Rate"));
					map.put("LocateType", obj.getString("LocateType"));

					map.put("Lat", obj.getString("Lat"));
					map.put("Lon", obj.getString("Lon"));

					// Lat and Lon are parsed as decimal degrees for the map position, while the
					// raw strings go into map for display.
					LatLng latLng = new LatLng(Double.parseDouble(obj
							.getString("Lat")), Double.parseDouble(obj
							.getString("Lon")));

					// Appending before showIFW guarantees points.get(0) there has an element.
					points.add(latLng);

					showIFW(latLng, map);

				} catch (JSONException e) {
					// A missing key or malformed JSON skips this tick; the next poll is already
					// scheduled.
					e.printStackTrace();
				}
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback stops the rescheduling loop.
		handler.removeCallbacks(runnable);
		mMapView.onDestroy();
	}
}
