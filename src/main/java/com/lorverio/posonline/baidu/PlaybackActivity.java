/*
 * Shows a vehicle's recorded track on a Baidu map and plays it back. The user picks an end time
 * and a span, and MyAsyncTask(0) queries HistoryTracks and fills list with one map per point.
 * addCustomElementsDemo then turns list into points, draws the polyline and start marker, and
 * fetches details of the first and last point. Playback runs in MyThread, which steps the shared
 * index i through points, moves a marker along each segment and advances the seek bar; the playing
 * flag and the player field decide when a thread stops. Pausing fetches details of point i and
 * shows them with the accumulated mileage in an info window; the map type is saved in "map_change"
 * preferences and reapplied.
 */
package com.lorverio.posonline.baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.lorverio.posonline.baidu.application.MyWebService;
import com.lorverio.posonline.baidu.login.scanning.view.MultiDirectionSlidingDrawer;
import com.lorverio.posonline.baidu.utils.DateTimePickDialogUtil;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackActivity extends Activity{
	Spinner spinner;
	Spinner spinner1;
	TextView tv1;
    TextView tv_start;
    TextView tv_end;
   
    /**
     * Current playback index into both list and points, shared by the seek bar listener, MyThread
     * and MyAsyncTask(1).
     */
    int i=0;
    
    CheckBox map_change_play;
    
    CheckBox ordinary_map;
    CheckBox three_map;
    CheckBox satellite_map;
   
    String timeStr;
    BaiduMap mBaiduMap;
	RelativeLayout chang_play;
    RelativeLayout rl_play;
    MultiDirectionSlidingDrawer mDrawer;
    SeekBar seek;
    CheckBox cb_bofang;
    ProgressBar loadData;
    PopupWindow pop;
  
    /*****播放速度标识*/
    int speed=20;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        // The Baidu SDK is initialized before setContentView because the layout holds a MapView,
        // which needs the SDK ready when it is inflated.
        SDKInitializer.initialize(getApplicationContext());
        // Android requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_playback);
		webService=new MyWebService();
		loadData=(ProgressBar)findViewById(R.id.load_history_data);
		RelativeLayout headLayout = (RelativeLayout)findViewById(R.id.playback_head);
		TextView middle_txt = (TextView)headLayout.findViewById(R.id.middle_txt);
		middle_txt.setText("轨迹回放");
		ImageButton leftBtn = (ImageButton)headLayout.findViewById(R.id.left_btn);
		ImageButton rightBtn = (ImageButton)headLayout.findViewById(R.id.right_btn);
		
		rightBtn.setVisibility(View.GONE);
		leftBtn.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		seek=(SeekBar)findViewById(R.id.timeline);
		cb_bofang=(CheckBox)this.findViewById(R.id.ib_bofang);
		list=new ArrayList<Map<String,String>>();
		// initMap must run before changeMap below, since it assigns map_change_play, chang_play
		// and the three map-type check boxes that changeMap uses.
		initMap();
		initPop();
		init();
		SharedPreferences loginautoConfig=this.getSharedPreferences("defalutImei",Context.MODE_PRIVATE);
		// terId falls back to 1, and username and pwd fall back to null; all three are later sent
		// with the HistoryTracks query.
		terid=this.getSharedPreferences("defalutImei",Context.MODE_PRIVATE).getInt("terId", 1);;
		userName=loginautoConfig.getString("username", null);
		passWord=loginautoConfig.getString("pwd", null);
		// Map type 0, the flat normal map, is used when no type has been saved.
		int type=this.getSharedPreferences("map_change", Context.MODE_PRIVATE).getInt("type",0);
		 changeMap(type);
    }

	@Override
	protected void onPause() {
		mMapView.onPause();
	   playing=false;
	   super.onPause();
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
		playing=false;
		
	}
	
	
	@Override
	protected void onDestroy() {
		playing=false;
		 mMapView.onDestroy();
		 SharedPreferences loginautoConfig=this.getSharedPreferences("autoConfig",Context.MODE_PRIVATE);
			Editor logineditor=loginautoConfig.edit();
			logineditor.putBoolean("autoLogin", true);
			logineditor.commit();
			super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		 // The saved map type is reapplied whenever the activity comes back from being stopped.
		 int type=this.getSharedPreferences("map_change", Context.MODE_PRIVATE).getInt("type",0);
		 changeMap(type);
	}
	
	/**
	 * Saves the type first, then closes the map-type panel and checks only the matching box. Type
	 * 0 is a flat normal map, 1 is a normal map with overlook -180, and 2 is a flat satellite map,
	 * each animated over 1000 ms. Any other value is still saved and still closes the panel, but
	 * it changes neither the map nor the boxes.
	 */
	private void changeMap(int type) {
		SharedPreferences shared=this.getSharedPreferences("map_change",Context.MODE_PRIVATE);
		Editor editor=shared.edit();
		editor.putInt("type", type);
		editor.commit();
		map_change_play.setChecked(false);
		chang_play.setVisibility(View.GONE);
		// mapTypesHidden being true means the map-type panel is hidden; the map_change_play case toggles it.
		mapTypesHidden=true;
		switch(type){
		case  0:
			
			ordinary_map.setChecked(true);
			three_map.setChecked(false);
			satellite_map.setChecked(false);
			MapStatus ms= new MapStatus.Builder().overlook(0).build();
			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.animateMapStatus(u,1000);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			break;
		case  1:
			ordinary_map.setChecked(false);
			three_map.setChecked(true);
			satellite_map.setChecked(false);
			MapStatus ms1= new MapStatus.Builder().overlook(-180).build();
			MapStatusUpdate u1 = MapStatusUpdateFactory.newMapStatus(ms1);
			mBaiduMap.animateMapStatus(u1,1000);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			break;
		case  2:
			ordinary_map.setChecked(false);
			three_map.setChecked(false);
			satellite_map.setChecked(true);
			MapStatus ms2= new MapStatus.Builder().overlook(0).build();
			MapStatusUpdate u2 = MapStatusUpdateFactory.newMapStatus(ms2);
			mBaiduMap.animateMapStatus(u2,1000);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			break;
		}
	
	}
	 /**
     * 拿到轨迹点后在地图上绘制轨迹
     * 
     */
    public void addCustomElementsDemo() {
    	// Rebuilds points from list in the same order, so index c in one matches index c in the
    	// other. A lat or lon value that is not a number throws NumberFormatException.
    	points.clear();
    	int len=list.size();
    	// A track of two points or fewer counts as no record, and the play button stays
    	// unclickable.
    	if(len>2)
    	{
    		cb_bofang.setClickable(true);
    	    for(int c=0;c<len;c++)
    	    {
    	    	
    	    	String lat = list.get(c).get("lat");
    	    	String lon = list.get(c).get("lon");
    	    	double x = Double.parseDouble(lat);
    	    	double y = Double.parseDouble(lon);
    	    	LatLng point = new LatLng(x,y);
    	    	points.add(point);
    	    }
    	    // Clearing removes the device marker from initMap and any earlier track before the new
    	    // one is drawn.
    	    mBaiduMap.clear();
    	    // Modes 2 and 3 fetch the first and last point's details for tv_start and tv_end.
    	    new MyAsyncTask(2).execute();
    	    new MyAsyncTask(3).execute();
    	    OverlayOptions ooPolyline = new PolylineOptions().width(7)
				.color(0xFF0000FF).points(points);
    	     mBaiduMap.addOverlay(ooPolyline);
    	     mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
    	     OverlayOptions option = new MarkerOptions().position(points.get(0))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.starting_point));
				mBaiduMap.addOverlay(option);
    	     // Max is size-1 so every progress value is a valid index; with 10 points the bar runs
    	     // 0 to 9.
    	     seek.setMax(list.size()-1);
    	}
    	else
    	{
    		cb_bofang.setClickable(false);
    		Toast.makeText(getApplicationContext(), "该时间段，车辆没有行驶记录", 0).show();
    	}   	
    }
	/**
	 * timeStart and timeStop bound the HistoryTracks query and are set on each bt1 click; TerName
	 * is the title shown in the info window.
	 */
	String timeStart;
	String timeStop; 
	MapView mMapView; 
	String TerName;
	/**
	 * The intent must carry numeric "latitude" and "longitude" strings, because parseDouble throws
	 * on null or on text that is not a number. Places the equipment marker at that spot, centres
	 * on it and zooms to level 14. The loop finds the first ZoomControls child of the MapView so
	 * it can be hidden.
	 */
	public void initMap() {
		mMapView=(MapView)findViewById(R.id.bmapView);
		  String longitude = this.getIntent().getStringExtra("longitude");
		  String latitude = this.getIntent().getStringExtra("latitude");
		  TerName = this.getIntent().getStringExtra("TerName");
		  LatLng ll = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		  mBaiduMap = mMapView.getMap();		  
		  OverlayOptions option = new MarkerOptions().position(ll)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.equipment));
			mBaiduMap.addOverlay(option);
	      mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		  MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(14);
		  mBaiduMap.animateMapStatus(u);  
		  map_change_play=(CheckBox)this.findViewById(R.id.map_change_play);
		  chang_play=(RelativeLayout)findViewById(R.id.chang_play);
		  ordinary_map=(CheckBox)findViewById(R.id.ordinary_map);
		  three_map=(CheckBox)findViewById(R.id.three_map);
		  satellite_map=(CheckBox)findViewById(R.id.satellite_map);
		  int childCount = mMapView.getChildCount();  
          View zoom = null;  
        for (int c = 0; c < childCount; c++) {  
          View child = mMapView.getChildAt(c);  
        if (child instanceof ZoomControls) {  
           zoom = child;  
           break;   
              }  
          }  
          zoom.setVisibility(View.GONE);
     mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener()
     {

		@Override
		public boolean onMapPoiClick(MapPoi poi) {
			
			return false;
		}

		@Override
		public void onMapClick(LatLng point) {
			// rl_play is assigned in initPop, which onCreate calls right after initMap. A map tap
			// closes both panels and brings back the map-type button.
			if(rl_play!=null)
			{
			  rl_play.setVisibility(View.GONE);
			  chang_play.setVisibility(View.GONE);
			  map_change_play.setVisibility(View.VISIBLE);
			  map_change_play.setChecked(false);
			  mapTypesHidden=true;
			}
			
		}
     });
	}

	public void initPop() {
		rl_play=(RelativeLayout) this.findViewById(R.id.rl_play);
	}
	public void init() {
		// playing starts true; each MyThread loop runs only while it stays true.
		playing=true;
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				playing=true;
				if(points!=null&&points.size()>0)
				{
					// The thread resumes from the point the user dragged to. playing is set before
					// the thread starts so that its loop runs.
					i=seek.getProgress();
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(i)));
					if(mInfoWindow!=null)
					{
						mBaiduMap.hideInfoWindow();
					}
					// Mileage is rebuilt for the dragged position, but this sum skips index 0. For
					// example, with i = 3 it adds Mileage 1, 2 and 3.
					mileage=0;
					for(int y=0;y<=i;y++)
					{
						if(y>0)
						{
							mileage+=Double.parseDouble(list.get(y).get("Mileage"));
						}
					}
					// Creating the thread makes it the new player, so any older thread leaves its
					// loop.
					new MyThread().start();
					cb_bofang.setChecked(true);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Dragging stops any running playback, because the loop in MyThread checks playing.
				playing=false;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		
		
		
		spinner = (Spinner) findViewById(R.id.spinner_popu);
		spinner1 = (Spinner) findViewById(R.id.spinner1_popu);
		//表示下拉的层次
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item);
		// Spans of 1, 3, 6 and 12 hours and 1, 2 and 3 days. The selected text goes to
		// MyUtlis.trackStartTime when bt1 is clicked.
		String[] level={"1小时内轨迹","3小时内轨迹","6小时内轨迹","12小时内轨迹","1天内轨迹","2天内轨迹","3天内轨迹"};
		for ( int c = 0; c < level.length; c++ ){
			adapter.add(level[c]);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item);
		// speedPlayback matches these exact texts: fast gives 20 ms, medium 40 ms, and anything
		// else 100 ms. Renaming a label therefore changes its speed.
		String[] level1={"播放速度快","播放速度中","播放速度慢"};
		for ( int c = 0; c < level1.length; c++ ){
			adapter1.add(level1[c]);
		}
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//必须把对应的Adapter设置到Spinner当中
		LayoutInflater.from(this).inflate(R.layout.pen_content, null);
		spinner1.setAdapter(adapter1);		
		tv1 = (TextView) this.findViewById(R.id.tv2_popu);
		tv_start = (TextView) this.findViewById(R.id.tv_start);
		tv_end = (TextView) this.findViewById(R.id.tv_end);
		Date date=new Date(System.currentTimeMillis()); 
		// Minute precision, so timeStop adds ":00" for seconds; for example "… 14:30" becomes "…
		// 14:30:00".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 timeStr=formatter.format(date);
		 mDrawer=(MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		 // The drawer's original height is kept so that modes 2 and 3 always set 5/4 of it; for
		 // example 200 becomes 250. Because they scale this stored value and not the current
		 // height, the drawer does not keep growing over repeated queries.
		 drawerHeight= mDrawer.getLayoutParams().height;
		 mDrawer.open();
		tv1.setText(timeStr);
	
	}
	/**
	 * Login credentials read from preferences in onCreate and sent only with the HistoryTracks
	 * query.
	 */
	String userName;
	String passWord;
	int terid;
	 /***
     * 点击事件的处理
     * 
     * 
     */
public void MyonClick(View v)
{
	// Dispatches on the clicked view's id.
	switch(v.getId())
	{
	
     /**底下图片按下后控制轨迹回放**/ 
	case R.id.ib_bofang:
		// The CheckBox has already toggled its own state, so checked means start playing from i,
		// and unchecked means pause and look up point i.
		rl_play.setVisibility(View.GONE);
		map_change_play.setVisibility(View.VISIBLE);
		if(points!=null&&points.size()>0)
		{
			if(cb_bofang.isChecked()){
			
			  if(mInfoWindow!=null)
		    	{
				 mBaiduMap.hideInfoWindow();
		    	}
			
			// playing is set before the thread starts, because its loop tests the flag first.
			playing=true;
			new MyThread().start();
		    }
			else
			{
				
				playing=false;
				// Fetches details of the point where playback stopped, for the info window.
				new MyAsyncTask(1).execute();
				
			}
		
		}
		
		
		
		break;
	case R.id.map_change_play:
		// mapTypesHidden mirrors the panel's visibility, so each click flips both together.
		if(mapTypesHidden)
		{
		  mapTypesHidden=false;
		  chang_play .setVisibility(View.VISIBLE);
		}
		else
		{
			mapTypesHidden=true;
			chang_play.setVisibility(View.GONE);
		}
		break;
	case R.id.ordinary_map:
		this.changeMap(0);
		break;
	case R.id.three_map:
		this.changeMap(1);
		break;
	case R.id.satellite_map:
		this.changeMap(2);
		break;
		
	case R.id.tv2_popu:
		// The picker is seeded with timeStr and writes the chosen end time into tv1.
		DateTimePickDialogUtil datePicker = new DateTimePickDialogUtil(
				this, timeStr);
	   datePicker.dateTimePickDialog(tv1);
		  break;
	case R.id.bt:
		rl_play.setVisibility(View.GONE);
		map_change_play.setVisibility(View.VISIBLE);
		break;
	case R.id.bt1:
		// A new query starts from scratch: overlays cleared, index and seek bar at 0. The progress
		// bar stays visible until onPostExecute hides it.
		mBaiduMap.clear();
		i=0;
		seek.setProgress(0);
		 timeStart=MyUtlis.trackStartTime(
		tv1.getText().toString(), spinner.getSelectedItem().toString());
		 Log.e("-----", timeStart);
		 timeStop=tv1.getText().toString()+":00";
		 new MyAsyncTask(0).execute();
	     loadData.setVisibility(View.VISIBLE);
		 rl_play.setVisibility(View.GONE);
		 map_change_play.setVisibility(View.VISIBLE);
		 break;
	case R.id.trajectory_choose:
		// Opening the query panel stops playback, unchecks play, resets the end time to now and
		// hides the map-type controls.
		playing=false;
			cb_bofang.setChecked(false);
			Date date=new Date(System.currentTimeMillis()); 
		    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			 timeStr=formatter.format(date);
			tv1.setText(timeStr);
			rl_play.setVisibility(View.VISIBLE);
			chang_play.setVisibility(View.GONE);
			map_change_play.setVisibility(View.GONE);
		break;
	default:
		break;
	}
}
public class MyAsyncTask extends AsyncTask<String, String, String>
{
	int x = 2;
	/***
	 * 0查询历史轨迹
	 * 1播放暂停，查询当前点详情
	 * 2显示轨迹开始
	 * 3显示轨迹停止
	 * @param x
	 */
	public MyAsyncTask(int x)
	{
		this.x = x;
	}
	@Override
	protected String doInBackground(String... params) {
		String jieguo=null;
		
		// Runs off the UI thread. Mode 0 sends credentials, terid and the time bounds to
		// HistoryTracks. Modes 1 to 3 send one trackLogId to GetTrackDetails, taken from point i,
		// the first point and the last point. With an empty list, modes 1 to 3 return null.
		if(x==0)
		{
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("userName", userName);
			map.put("passWord", passWord);
			map.put("terid", terid+"");
			map.put("startTime", timeStart);
			map.put("endTime", timeStop);
			jieguo = webService.getRemoteInfo("HistoryTracks", map);
		}
		else if(x==1)
		{
			//播放暂停
			if(list.size()>0){
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("trackLogId", list.get(i).get("TrackLogId"));
				jieguo = webService.getRemoteInfo("GetTrackDetails", map);
			}
		}else if(x==2){
			//播放框，显示开始
			if(list.size()>0){
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("trackLogId", list.get(0).get("TrackLogId"));
				jieguo = webService.getRemoteInfo("GetTrackDetails", map);
			}
			
		}else if(x==3){
			//播放框，显示停止
			if(list.size()>0){
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("trackLogId", list.get(list.size()-1).get("TrackLogId"));
				jieguo = webService.getRemoteInfo("GetTrackDetails", map);
			}
		}
		return jieguo;
	}
	 
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("x的值", x+"");
		if(x==0){
			
			// On an empty reply or one holding a no-data or error marker, play is disabled and
			// list keeps its previous contents.
			if(result==null||result.equals("")||result.contains("没有查询到数据")||result.contains("查询出错"))
			{
				cb_bofang.setClickable(false);
				Toast.makeText(getApplicationContext(), "暂未查询到,该时间段车辆行驶记录", 0).show();
			}
			else 
				{
				  Log.e("lhb", result);
				  // At most 9999 points are parsed; for example, a 12000-element reply keeps its
				  // first 9999.
				  list.clear();
	        	  JSONArray array;
	        	  
				try {
					array = new JSONArray(result);
					 int arr =array.length();
		        	 if(arr>9999)
		        	 {
		        		 arr=9999;
		        	 }
		        	   for(int c=0;c<arr;c++)
		        	   {
		        		   JSONObject obj2=array.getJSONObject(c);
		        		   HashMap<String, String> map= new HashMap<String, String>();
		 		   		   
		 		   		   // getString throws JSONException for a missing Lon, Lat, TrackLogId or
		 		   		   // Direct. That ends the loop at that element, keeping the points read
		 		   		   // so far, and the track is still drawn below.
		 		   		   map.put("lon", obj2.getString("Lon"));
		 		   		   map.put("lat", obj2.getString("Lat"));
		 		   		   map.put("TrackLogId", obj2.getString("TrackLogId"));
		 		   		   map.put("Direct", obj2.getString("Direct"));
		 		   		   // A missing Mileage counts as 0.
		 		   		   map.put("Mileage", obj2.optString("Mileage", "0"));
		 		   		   // mile keeps adding to its total across queries and is never reset
		 		   		   // here.
		 		   		   mile+=Double.parseDouble(obj2.optString("Mileage", "0"));
		 		   		   list.add(map);
		        	   }
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	 addCustomElementsDemo(); 
		 
				}
		}
		else if(x==1)
		{
			//播放暂停
			if(result!=null&&!result.equals(""))
		   {
				if(result.contains("没有查询到数据")||result.contains("查询出错"))
				{
				  
				}else{
					JSONObject obj;
					try {
						obj = new JSONObject(result);
						HashMap< String, String>hashMap = new HashMap
								<String,String>();
						// Speed is labelled with its unit; for example, Speed 60 becomes
						// "速度:60Km/h". The window is anchored at points.get(i) using i as it is
						// when the result arrives.
						hashMap.put("UploadDt", obj.getString("UploadDt"));
						hashMap.put("CnAddress", obj.getString("CnAddress"));
						hashMap.put("LocateType", obj.getString("LocateType"));
						hashMap.put("Speed", "速度:"+obj.getString("Speed")+"Km/h");
						showIFW(points.get(i), hashMap);
				    } catch (JSONException e) {
					e.printStackTrace();
				 }
				}
		    
		   }
			
		}
		else if(x==2)
		{
			if(result!=null&&!result.equals(""))
			{
				
				JSONObject obj;
				try {
					obj=new JSONObject(result);
					// Modes 2 and 3 both enlarge the drawer so the start and end lines fit.
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)mDrawer.getLayoutParams();
					param.height=drawerHeight*5/4;
					mDrawer.setLayoutParams(param);
					tv_start.setTextSize(10);
					tv_start.setText(obj.getString("UploadDt")+" "+obj.getString("CnAddress"));
					
					} catch (JSONException e) {
					e.printStackTrace();
					}				
			}
			
        }
		else if(x==3)
		{
			if(result!=null&&!result.equals(""))
			{
				
				JSONObject obj;
				try {
					obj=new JSONObject(result);
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)mDrawer.getLayoutParams();
					param.height=drawerHeight*5/4;
					mDrawer.setLayoutParams(param);
					tv_end.setTextSize(10);
					tv_end.setText(obj.getString("UploadDt")+" "+obj.getString("CnAddress"));
					
					} catch (JSONException e) {
					e.printStackTrace();
					}				
			}
		}
		// The progress bar is hidden after every mode, not only after the query.
		loadData.setVisibility(View.GONE);
		
		}
	
	
	
	
}
public MyWebService webService;
boolean playing=false;
/**
 * Holds the newest MyThread. Each constructor overwrites it, which is how older threads learn they
 * have been replaced; volatile makes the new value visible to them.
 */
volatile MyThread player;
/**
 * Created with the activity on the UI thread, so unchecking the play button from MyThread's
 * end-of-track message happens there.
 */
Handler mHandler=new Handler()
{

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		cb_bofang.setChecked(false);
	}
	
};

public class MyThread extends Thread {
	/**
	 * Eight direction icons, indexed by chooseDirection's result.
	 */
	int[] icon = { R.drawable.direction_1, R.drawable.direction_2,
			R.drawable.direction_3, R.drawable.direction_4, R.drawable.direction_5,
			R.drawable.direction_6, R.drawable.direction_7, R.drawable.direction_8 };
	LatLng latlng;
	LatLng latlng1;
	int a;
	/**
	 * Runs on the creating thread, so speed is read from the spinner once per start; a speed
	 * change takes effect on the next play.
	 */
	public MyThread()
	{
		player=this;
		speedPlayback();
	}
	@SuppressLint("NewApi")
	@Override
	public void run() {
		super.run();
		try {
			 // A short delay of 100 ms before the first step.
			 sleep(100);
			} catch (InterruptedException e1) {	}
		// The loop runs while playing is true and no newer MyThread has started; pausing, a seek
		// drag, onPause, onStop and onDestroy all set playing to false, and the thread then ends
		// after its current step, leaving i to the newer thread.
		while(playing&&player==this)
		{
			
			
		// At the last index, playback stops, the button is unchecked and the last point's details
		// are fetched. i is then stepped back one so the final segment is drawn. With 10 points
		// max is 9: i becomes 8, segment 8 to 9 is animated, i returns to 9, and the loop ends
		// because playing is false.
		if(i==seek.getMax())
		{
			playing=false;
			Message msg=mHandler.obtainMessage();
			mHandler.sendMessage(msg);
			seek.setProgress(i);
			new MyAsyncTask(1).execute();
			i--;
			
		}
		// An empty or missing Direct uses icon 0.
		String Direct=list.get(i).get("Direct");
		a=0;
		if(Direct!=null&&!Direct.equals(""))
			{
				a = chooseDirection(Integer.parseInt(Direct));
			}
		// The lock keeps an outgoing thread and its replacement from removing and adding the
		// shared marker at the same time.
		lock.lock();
		if(i<points.size()-1)
			{
				latlng=points.get(i);
				 latlng1 = points.get(i + 1);
				// mileage is rebuilt on every step from list, so it matches the current position
				// after a seek.
				mileage=0;
				// mileage is rebuilt as the sum of the Mileage values of points 0 through i, so it
				// matches the current position after a seek.
				for(int k=0;k<i+1;k++)
				{
					mileage+=Double.parseDouble(list.get(k).get("Mileage"));
				}
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(i)));
				// MyUtlis.toLatLng supplies the positions along the segment. The marker is redrawn
				// at each one with a pause of speed ms between them but none after the last; for
				// example, 5 positions at 20 ms take 80 ms.
				List<LatLng> lat = MyUtlis.toLatLng(latlng, latlng1);
				for (int c = 0; c < lat.size(); c++) {
					if (marker != null) {
						marker.remove();
						marker = null;
					}
					LatLng point = lat.get(c);
					OverlayOptions option = new MarkerOptions().position(point)
							.icon(BitmapDescriptorFactory.fromResource(icon[a]));
					marker = (Marker) mBaiduMap.addOverlay(option);
					if (c < lat.size() - 1) {
						try {
							sleep(speed);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
			}
			} else {
				
				// On the last point the car icon replaces the direction icon.
				LatLng point = points.get(i);
				 if (marker != null) {
						marker.remove();
						marker = null;
					}
				 
				 OverlayOptions option = new MarkerOptions().position(point)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.car1));
					marker = (Marker) mBaiduMap.addOverlay(option);
			}	
		lock.unlock();
		// A replaced thread leaves before touching i, so only the newest thread advances it.
		if(player!=this)
			break;
		i++;
		// The guard stops progress past the end, since i can reach list.size() after the last
		// step.
		if(i<list.size()){
			seek.setProgress(i);
			}
		}
	}	
}
/**
 * Maps a heading in degrees to one of eight 45° sectors, with boundaries at 23, 68, 113 and so on.
 * For example, 90 gives 2, 200 gives 4, and 350 gives 0. Values below 23 or from 338 up, including
 * negatives and values over 360, give 0.
 */
public int chooseDirection(int jiaodu)
{
	int a =0;
	if (jiaodu < 338 && jiaodu >= 23) {
		if (jiaodu >= 23 && jiaodu < 68) {
			a = 1;
		} else if(jiaodu >= 68 && jiaodu < 113) {
			a = 2;
		} else if(jiaodu >= 113 && jiaodu < 158) {
			a = 3;
		} else if(jiaodu >= 158 && jiaodu < 203) {
			a = 4;
		} else if(jiaodu >= 203 && jiaodu < 248) {
			a = 5;
		} else if(jiaodu >= 248 && jiaodu < 293) {
			a = 6;
		} else if (jiaodu >= 293 && jiaodu < 338) {
			a = 7;
		}
	} else {
		a = 0;
	}
	
	return a;
}
int drawerHeight;
/**
 * Builds the detail window from the fetched fields and the running mileage, and also toasts the
 * total. It is stored in mInfoWindow so play and seek can hide it. It is shown only while the play
 * button is unchecked, so details that arrive after playback has resumed stay hidden.
 */
public void showIFW(LatLng point,HashMap<String,String> map){
	View view = View.inflate(this, R.layout.playback_item, null);
	RelativeLayout layout=new RelativeLayout(this);
	TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
	TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
	TextView tv_type=(TextView) view.findViewById(R.id.tv_type);
	TextView tv_speed=(TextView) view.findViewById(R.id.tv_speed);
	TextView tv_address=(TextView) view.findViewById(R.id.tv_address);
	TextView tv_mileage=(TextView) view.findViewById(R.id.tv_mileage);
	 // a is never used; asx formats mileage itself, for example 1234.5 becomes "1234.50".
	 Double  a=mileage/1000;
	  DecimalFormat df = new DecimalFormat("0.00");//格式化小数
	  // Two decimals; for example 12.345 becomes "12.35", which is five characters and is cut to
	  // "12.3" below.
	  String asx = df.format(mileage);//返回的是String类型的
	tv_address.setText(map.get("CnAddress"));
	tv_time.setText(map.get("UploadDt").replace('T', ' '));
	tv_type.setText(map.get("LocateType"));
	tv_speed.setText(map.get("Speed"));
	tv_title.setText(TerName);
	layout.addView(view);
	// When the shown mileage is longer than four characters it is cut to its first four, but
	// never inside its whole kilometres, so "1234.50" shows as "1234" and "12345.60" as "12345".
	if(asx.length()>4){
		Toast.makeText(PlaybackActivity.this, "总里程:"+asx.substring(0, Math.max(4, asx.indexOf('.')))+"km", 5000).show(); 
		tv_mileage.setText("里程:"+asx.substring(0, Math.max(4, asx.indexOf('.')))+"km");
	}else{
		Toast.makeText(PlaybackActivity.this, "总里程:"+asx+"km", 5000).show(); 
		tv_mileage.setText("里程:"+asx.toString()+"km");
	}
	
	InfoWindow.OnInfoWindowClickListener listener = null;

    listener = new InfoWindow.OnInfoWindowClickListener() {
		public void onInfoWindowClick() {
		}
    };  
	// The window sits 17 px above the point, and its click listener does nothing.
	mInfoWindow=new InfoWindow(BitmapDescriptorFactory.fromView(view), point,-17,listener);
	if(!cb_bofang.isChecked())
		mBaiduMap.showInfoWindow(mInfoWindow);
}
/***
 * 
 * 播放速度选择
 */
public void speedPlayback()
{
	// When spinner1 is null, speed keeps its previous value, which starts at 20.
	if(spinner1!=null)
	{
		    String str= spinner1.getSelectedItem().toString();
		     if(str.equals("播放速度快"))
		    {
			  speed=20;
		    }else if(str.equals("播放速度中"))
		    {
			speed=40;	 
		    }else{
			speed=100;
			}
	}
	
}

@Override
public boolean onKeyDown(int keyCode,KeyEvent event){
	// Back closes an open query panel first and finishes the activity only when the panel is
	// hidden. It is always consumed, while other keys get default handling.
	boolean lhb=false;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if(rl_play.getVisibility()==View.VISIBLE)
			{
				rl_play.setVisibility(View.GONE);
				map_change_play.setVisibility(View.VISIBLE);
			}
			else
			{
			    this.finish();
			}
		    lhb=true;
		}
		else
		{
			lhb=super.onKeyDown(keyCode, event);
		}
		
		return lhb;
	}
/**
 * Distance up to the current index, rebuilt on seek and on each playback step and shown by
 * showIFW.
 */
double mileage=0;
	
	InfoWindow mInfoWindow=null;
	/**
	 * The single moving playback marker, removed before each redraw.
	 */
	Marker marker=null;
	boolean mapTypesHidden=true;
	boolean t=true;
	/***轨迹点**/
	List<LatLng> points = new ArrayList<LatLng>();
	/**
	 * Used only by MyThread around its marker updates.
	 */
	ReentrantLock lock = new ReentrantLock();
	public Double mile=0.0;
	/**
	 * One map per point, with keys lon, lat, TrackLogId, Direct and Mileage, in the same order as
	 * points.
	 */
	List<Map<String,String>> list;

}
