/*
 * Shows one of eight server-backed tables, chosen by the "type" string extra: mileage, stay
 * points, overspeed alarms, fence alarms, and alarm lists for today, the past week, the past month
 * or a picked range. onCreate reads the login and device values from shared preferences, and
 * initView labels the columns and either sends requests at once or waits for the query button.
 * Each request runs in a MyAsyncTask that calls webService.getRemoteInfo. For paged tables, a
 * count response sets currentTotalCount and dataIsReady, and the page response then fills data and
 * posts TABLE_INFO_READY to handler, which calls initData. The paging buttons reuse currentTable,
 * currentPage, currentTotalCount and pageSize to ask for another page.
 */
package com.lorverio.posonline.baidu.device;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.BaseActivity;
import com.lorverio.posonline.baidu.application.MyDialog;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * TableActivity
 * 
 * 展示表格类的界面
 */
public class TableActivity extends BaseActivity {
	/**
	 * Message codes for handler. READY makes it hide the loading bar and call initData. EMPTY
	 * shows the failure text and the refresh button.
	 */
	private static final int TABLE_INFO_READY = 0;
	private static final int TABLE_INFO_EMPTY = 1; 
	private LinearLayout timeLayout,btnLayout;
	private TextView tableName,columnFirst, columnSecond, columnThird, columnFourth,columnFive,pageContent,failedText; 
	// 1:里程表，2:停驻点，3:超速报警，4:设置的电子栅栏，5:当日报警信息，6:一周内报警信息，7:一月内报警信息，8:历史报警信息
	private ListView tableList;
	/**
	 * Only types 1, 2 and 8 assign these fields, in initView. The paging listeners for types 2 and
	 * 8 read their text again on every click.
	 */
	EditText startTime, endTime;
	/**
	 * Holds whichever date field was clicked last, so that Datelistener knows which field to write
	 * into.
	 */
	private EditText currentText;
	private Button queryBtn, nextPageBtn, beforePageBtn,firstPageBtn,lastPageBtn;
	Button clickFreshBtn;
	private ProgressBar loadingBar;
	/**
	 * The rows of the page being shown, rebuilt by each accepted data response. Each row is a
	 * string map whose keys depend on currentTable and match the from arrays in initData. The
	 * adapters are given this list object itself.
	 */
	List<Map<String, String>> data;
	/**
	 * Set from type in initView and read later to pick the parser in onPostExecute, the adapter in
	 * initData and the request in each paging button. Zero means no table was chosen.
	 */
	private int currentTable = 0;
	/**
	 * Zero-based page index that is sent as the "page" parameter. The label shows it plus one.
	 */
	private int currentPage = 0;
	/**
	 * Number of pages, not records. It comes from the count response, or is set to 1 for the
	 * mileage table, which has no paging.
	 */
	private int currentTotalCount = 0;
	/**
	 * Replaced in onCreate by the stored line count, which defaults to 10. It is used both in
	 * requests and in the page-count division.
	 */
	private int pageSize = 10; // 默认显示行数为10行
	private RelativeLayout headLayout;
	private String address = "";
	/**
	 * Four labels that the detail dialog shows next to each value. It holds four nulls until a
	 * table case fills it.
	 */
	private String[] headStr = new String[4];
	private String timeStr = "";
	boolean isNext = true;
	GeoCoder mSearch = null; // 搜索关键字类
	
	// 为了取参数
	private String username = "";
	private String pwd = "";
	private String imei = "";
	private String terid = "";
	
	int type = 0;
	
	/**
	 * Gates the display of row data. A row response is parsed only once this is true. The mileage
	 * case sets it directly, and every other table waits for a positive page count. No line here
	 * sets it back to false.
	 */
	private boolean dataIsReady = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialised with the application context before the layout is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_table);
		
		Intent intent = getIntent();
		
		// The credentials and device identifiers are read once here and then copied into every
		// request map. A missing value becomes an empty string.
		SharedPreferences loginConfig = getSharedPreferences("loginInfo", 0);
		SharedPreferences terConfig = getSharedPreferences("defalutImei", 0);
		SharedPreferences statusConfig = getSharedPreferences(
				"defaultStatus", 0);
		pageSize = statusConfig.getInt("setDefaultListLine", 10);
		username = loginConfig.getString("username", "");
		pwd = loginConfig.getString("password", "");
		imei = terConfig.getString("imeiNo", "");
		// A missing terminal id is stored as -1, so the string sent to the server is "-1".
		terid = terConfig.getInt("terId", -1) + "";
		Log.i("ynx", "username = " + username + "imei = " + imei + "terid = " + terid);
		
		loadingBar = (ProgressBar) findViewById(R.id.loading_table);
		failedText = (TextView) findViewById(R.id.data_failed);
		tableList = (ListView) findViewById(R.id.row_list);
		clickFreshBtn = (Button) findViewById(R.id.click_fresh);
		
		failedText.setVisibility(View.GONE);
		// The failure text and the refresh button start hidden. The loading bar shows until a
		// response arrives or a case that waits for user input hides it.
		clickFreshBtn.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		// 获取是哪个表格
		if(intent.getStringExtra("type") != null){
			type = Integer.parseInt(intent.getStringExtra("type"));
		}
		// initView also runs again from clickFresh, which adds the click listeners again and
		// repeats the automatic requests.
		initView();
	}
	
	/**
	 * 
	 * initView
	 * 
	 * 根据表格类型初始化界面并请求数据
	 */
	public void initView() {
		// Each (re)initialisation starts from the first page.
		currentPage = 0;
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timeStr = formatter.format(curDate);
		btnLayout = (LinearLayout) findViewById(R.id.table_page_info);
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		queryBtn = (Button) findViewById(R.id.query_tabinfo);
		
		// 初始化头部信息 第一行
		RelativeLayout head = (RelativeLayout) findViewById(R.id.table_head);
		ImageButton btn = (ImageButton) head.findViewById(R.id.right_btn);
		btn.setVisibility(View.GONE);
		btn = (ImageButton) head.findViewById(R.id.left_btn);
		btn.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
		// The header's left button closes the activity. The right button is hidden.
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView textView = (TextView) head.findViewById(R.id.middle_txt);
		textView.setText(getResources().getString(R.string.sta_info));
		
		tableName = (TextView) findViewById(R.id.table_name_txt);
		columnFirst = (TextView) findViewById(R.id.column_first);
		columnSecond = (TextView) findViewById(R.id.column_second);
		columnThird = (TextView) findViewById(R.id.column_third);
		columnFourth = (TextView) findViewById(R.id.column_fourth);
		columnFive = (TextView) findViewById(R.id.column_five);
		firstPageBtn = (Button) findViewById(R.id.table_first_page);
		lastPageBtn = (Button) findViewById(R.id.table_last_page);
		pageContent = (TextView) findViewById(R.id.table_page_content);
		// Types 1, 2 and 8 show date fields and send requests only when the query button is
		// pressed. Types 3 to 7 send their count and page requests at once. Every paged type sends
		// the count request first, so that dataIsReady can be set before the rows arrive.
		switch (type) {
		
		case 1:
			// 里程表
			currentTable = 1;
			// Mileage has no count request, so rows are accepted from the first response onward.
			dataIsReady = true;
			columnFive.setVisibility(View.GONE);
			tableName.setText(getResources().getString(R.string.mile_table));
			// This dialog is built with mYear, mMonth and mDay still at their default of 0. The
			// date fields in this case open MyDatePicker instead.
			dpd = new DatePickerDialog(this, Datelistener, mYear, mMonth, mDay);
	        // The paging bar is hidden because the mileage table always has a single page.
	        btnLayout.setVisibility(View.GONE);
			timeLayout = (LinearLayout) findViewById(R.id.date_layout);
			timeLayout.setVisibility(View.VISIBLE);
			startTime = (EditText) findViewById(R.id.start_time);
			endTime = (EditText) findViewById(R.id.end_time);
			// TYPE_NULL stops the soft keyboard from editing the field, so the text only changes
			// through the picker.
			startTime.setInputType(InputType.TYPE_NULL);
			endTime.setInputType(InputType.TYPE_NULL);
			loadingBar.setVisibility(View.GONE);
			// The field is passed to MyDatePicker and is also recorded in currentText.
			startTime.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                MyDatePicker datePicker=new
	                        MyDatePicker(TableActivity.this);
	                datePicker.dateTimePickDialog(startTime,0);
	                currentText = startTime;
	            }
	        });

	        endTime.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                MyDatePicker datePicker=new
	                        MyDatePicker(TableActivity.this);
	                datePicker.dateTimePickDialog(endTime,0);
	                currentText = endTime;
	            }
	        });
	        // The query fields start with the range that timeUtil gives for the past week.
	        startTime.setText(timeUtil.getAWeekStartTime());
	        endTime.setText(timeUtil.getAWeekEndTime());
			columnFirst.setText("设备名称");
			columnFirst.setPadding(0, 0, 60, 0);
			columnSecond.setText("起始时间");
			columnSecond.setPadding(0, 0, 60, 0);
			columnThird.setText("结束时间");
			columnFourth.setText("总里程(Km)");
			queryBtn.setVisibility(View.VISIBLE);
			queryBtn.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // Both fields must be non-empty. Otherwise the user gets a toast and no
	                // request is sent.
	                if(startTime.getText() != null  && startTime.getText().length()>0
	                        && endTime.getText() != null && endTime.getText().length()>0){
	                    // The list is hidden and the loading bar shown until handler receives the
	                    // result.
	                    tableList.setVisibility(View.GONE);
	                    loadingBar.setVisibility(View.VISIBLE);
	                    failedText.setVisibility(View.GONE);
	                    clickFreshBtn.setVisibility(View.GONE);
	                    Map<String, String> map;
	                    String methodName = "GetTotalMileage";
	                    String soapaction = "http://tempuri.org/" + methodName;
	                    map = new HashMap<String, String>();
	                    map.put("userName", username);
	                    map.put("passWord", pwd);
	                    map.put("terid", terid);
	                   map.put("startTime", startTime.getText() + "");
	                    map.put("endTime", endTime.getText() + "");
	                    // Only this call uses the six-argument constructor. It gives the task its
	                    // own imei and terid, which the "Mileage" branch of onPostExecute puts
	                    // into the row.
	                    new MyAsyncTask(type, methodName, soapaction, map,
	                            imei, terid).execute();
	                }else {
	                    initToast("请选择时间!");
	                }

	            }
	        });
			break;
			
		case 2:
			// 停驻点
			currentTable = 2;
			// The stay-point table uses the same date fields and picker flow as the mileage case,
			// but it has paging.
			timeLayout = (LinearLayout) findViewById(R.id.date_layout);
			timeLayout.setVisibility(View.VISIBLE);
			startTime = (EditText) findViewById(R.id.start_time);
			endTime = (EditText) findViewById(R.id.end_time);
			startTime.setInputType(InputType.TYPE_NULL);
			endTime.setInputType(InputType.TYPE_NULL);
			loadingBar.setVisibility(View.GONE);
			
			startTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyDatePicker datePicker = new MyDatePicker(TableActivity.this);
					datePicker.dateTimePickDialog(startTime, 0);
					currentText = startTime;
				}
			});
			
			endTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyDatePicker datePicker = new MyDatePicker(TableActivity.this);
					datePicker.dateTimePickDialog(endTime, 0);
					currentText = endTime;
				}
			});
			startTime.setText(timeUtil.getAWeekStartTime());
			endTime.setText(timeUtil.getAWeekEndTime());
			tableName.setText(getResources().getString(R.string.stop_table));

			columnFirst.setText("设备名称");
			columnSecond.setText("停靠时间");
			columnThird.setText("停靠时长");
			columnFourth.setText("停靠地点");
			headStr = new String[] { "设备名称", "停靠时间", "停靠时长", "停靠地点" };

			queryBtn.setVisibility(View.VISIBLE);
			queryBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (startTime.getText()!= null  && startTime.getText().length()>0 
							&& endTime.getText() != null && endTime.getText().length()>0){
						tableList.setVisibility(View.GONE);
		                loadingBar.setVisibility(View.VISIBLE);
		                failedText.setVisibility(View.GONE);
		                clickFreshBtn.setVisibility(View.GONE);
				    	Map<String, String> map;
				        // GetStayStationsCount
				    	// 1.获取总页数
				    	String methodName = "GetStayStationsCount";
						// The count task is executed before the page task. The rows are only shown
						// if dataIsReady is already true when the page response is handled.
						String soapaction = "http://tempuri.org/" + methodName;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("terId", terid);
						 map.put("startTime", startTime.getText()+"");
						 map.put("endTime", endTime.getText()+"");
						// 调用服务
						new MyAsyncTask(type, methodName, soapaction, map).execute();
						// GetStayStations
						String methodName2 = "GetStayStations";
						String soapaction2 = "http://tempuri.org/" + methodName2;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("terId", terid);
						 map.put("startTime", startTime.getText()+"");
						 map.put("endTime", endTime.getText()+"");
						// The first query always asks for page 0, and currentPage returns to it.
						currentPage = 0;
						map.put("page", "0");
						map.put("pageSize", pageSize + "");
						// 调用服务
						new MyAsyncTask(type, methodName2, soapaction2, map).execute();
					}else {
						initToast("请选择时间!");
					}
				}
			});
			break;
			
		case 3:
			// 超速报警
			currentTable = 3;
			tableName.setText(getResources()
					.getString(R.string.overspeed_table));
			columnFirst.setText("设备名称");
			columnSecond.setText("平均速度");
			columnThird.setText("报警时间");
			columnFourth.setText("报警地点");
			headStr = new String[] { "设备名称", "平均速度", "报警时间", "报警地点" };
			Map<String, String> map;
			// 1.获取总页数
	        // GetTerStatisSpeedsCount
	        String methodName = "GetTerStatisSpeedsCount";
			String soapaction = "http://tempuri.org/" + methodName;
			map = new HashMap<String, String>();
			map.put("userName", username);
			map.put("passWord", pwd);
			// The parameter is spelled "terId" here, while the mileage query uses "terid".
			map.put("terId", terid);
			// 调用服务
			new MyAsyncTask(type, methodName, soapaction, map).execute();
			// GetTerStatisSpeeds
			String methodName2 = "GetTerStatisSpeeds";
			String soapaction2 = "http://tempuri.org/" + methodName2;
			map = new HashMap<String, String>();
			map.put("userName", username);
			map.put("passWord", pwd);
			map.put("terId", terid);
			map.put("page", "0");
			map.put("pageSize", pageSize + "");
			// 调用服务
			new MyAsyncTask(type, methodName2, soapaction2, map).execute();
			break;

		
		case 4:
			// 设置的电子栅栏
			currentTable = 4;
			tableName.setText(getResources().getString(R.string.rail_table));
			columnFirst.setText("设备名称");
			columnSecond.setText("报警名称");
			columnThird.setText("报警时间");
			columnFourth.setText("报警地点");
			headStr = new String[] { "设备名称", "报警名称", "报警时间", "报警地点" };
			
			Map<String, String> map3;
			// 1.获取总页数
	    String methodName3 = "GetFenceAlarmsCount";
			String soapaction3 = "http://tempuri.org/" + methodName3;
			map3 = new HashMap<String, String>();
			map3.put("userName", username);
			map3.put("passWord", pwd);
			map3.put("imeiNo", imei);
			// 调用服务
			new MyAsyncTask(type, methodName3, soapaction3, map3).execute();
			// GetFenceAlarms
			String methodName4 = "GetFenceAlarms";
			String soapaction4 = "http://tempuri.org/" + methodName4;
			map3 = new HashMap<String, String>();
			map3.put("userName", username);
			map3.put("passWord", pwd);
			map3.put("imeiNo", imei);
			map3.put("page", "0");
			map3.put("pageSize", pageSize + "");
			// 调用服务
			new MyAsyncTask(type, methodName4, soapaction4, map3).execute();
			break;
		
		case 5:
			currentTable = 5;
			tableName.setText(getResources().getString(R.string.today_warn_msg_table));
			columnFirst.setText("设备名称");
			columnSecond.setText("报警名称");
			columnThird.setText("报警时间");
			columnFourth.setText("报警地点");
			headStr = new String[] { "设备名称", "报警名称", "报警时间", "报警地点" };
			
			Map<String, String> map5;
			// 1.获取总页数
			// GetAlarmsCount
			String methodName5 = "GetAlarmsCount";
			String soapaction5 = "http://tempuri.org/" + methodName5;
			map5 = new HashMap<String, String>();
			map5.put("userName", username);
			map5.put("passWord", pwd);
			map5.put("imeiNo", imei);
			// "Today" is the short date string from timeUtil with the start and end times
			// appended, so the range covers the whole day.
			map5.put("startDate", timeUtil.getStringDateShort() +" 00:00:00");
			map5.put("endDate", timeUtil.getStringDateShort() +" 23:59:59");
			// 调用服务
			new MyAsyncTask(type, methodName5, soapaction5, map5).execute();
			// GetAlarms
			String methodName6 = "GetAlarms";
			String soapaction6 = "http://tempuri.org/" + methodName6;
			map5 = new HashMap<String, String>();
			map5.put("userName", username);
			map5.put("passWord", pwd);
			map5.put("imeiNo", imei);
			map5.put("page", "0");
			map5.put("pageSize", pageSize + "");
			map5.put("startDate", timeUtil.getStringDateShort() +" 00:00:00");
			map5.put("endDate", timeUtil.getStringDateShort() +" 23:59:59");
			Log.i("yuan", "startDate = " + timeUtil.getStringDateShort() +" 00:00:00");
			Log.i("yuan", "endDate  = " + timeUtil.getStringDateShort() +" 23:59:59");
			// 调用服务
			new MyAsyncTask(type, methodName6, soapaction6, map5).execute();
			break;
		
		case 6:
			currentTable = 6;
			Log.i("ynx", "s = 6666666666666");
			tableName.setText(getResources().getString(R.string.week_warn_msg_table));
			columnFirst.setText("设备名称");
			columnSecond.setText("报警名称");
			columnThird.setText("报警时间");
			columnFourth.setText("报警地点");
			headStr = new String[] { "设备名称", "报警名称", "报警时间", "报警地点" };
			
			// 1.获取总页数
			// GetAlarmsCount
			String methodName7 = "GetAlarmsCount";
			String soapaction7 = "http://tempuri.org/" + methodName7;
			Map<String, String> map7 = new HashMap<String, String>();
			map7.put("userName", username);
			map7.put("passWord", pwd);
			map7.put("imeiNo", imei);
			// The week range comes from timeUtil each time, so the paging buttons rebuild it
			// rather than reuse these values.
			map7.put("startDate", timeUtil.getAWeekStartTime());
			map7.put("endDate", timeUtil.getAWeekEndTime());
			Log.i("yuan", "start = " + timeUtil.getAWeekStartTime() + " end = " +timeUtil.getAWeekEndTime());
			// 调用服务
			new MyAsyncTask(type, methodName7, soapaction7, map7).execute();
			// GetAlarms
			String methodName8 = "GetAlarms";
			String soapaction8 = "http://tempuri.org/" + methodName8;
			map7 = new HashMap<String, String>();
			map7.put("userName", username);
			map7.put("passWord", pwd);
			map7.put("imeiNo", imei);
			map7.put("page", "0");
			map7.put("pageSize", pageSize + "");
			map7.put("startDate", timeUtil.getAWeekStartTime());
			map7.put("endDate", timeUtil.getAWeekEndTime());
			// 调用服务
			new MyAsyncTask(type, methodName8, soapaction8, map7).execute();
			break;
		
		case 7:
			currentTable = 7;
			Log.i("ynx", "s = 77777777777777777777");
			tableName.setText(getResources().getString(R.string.month_warn_msg_table));
			columnFirst.setText("设备名称");
			columnSecond.setText("报警名称");
			columnThird.setText("报警时间");
			columnFourth.setText("报警地点");
			headStr = new String[] { "设备名称", "报警名称", "报警时间", "报警地点" };
			
			// 1.获取总页数
			// GetAlarmsCount
			String methodName9 = "GetAlarmsCount";
			String soapaction9 = "http://tempuri.org/" + methodName9;
			Map<String, String> map9 = new HashMap<String, String>();
			map9.put("userName", username);
			map9.put("passWord", pwd);
			map9.put("imeiNo", imei);
			map9.put("startDate", timeUtil.getAMonthStartTime());
			map9.put("endDate", timeUtil.getAMonthEndTime());
			// 调用服务
			new MyAsyncTask(type, methodName9, soapaction9, map9).execute();
			// GetAlarms
			String methodName10 = "GetAlarms";
			String soapaction10 = "http://tempuri.org/" + methodName10;
			// A separate map is used for the page request. Its parameters match the count request
			// plus "page" and "pageSize".
			Map<String, String> map10 = new HashMap<String, String>();
			map10.put("userName", username);
			map10.put("passWord", pwd);
			map10.put("imeiNo", imei);
			map10.put("page", "0");
			map10.put("pageSize", pageSize + "");
			map10.put("startDate", timeUtil.getAMonthStartTime());
			map10.put("endDate", timeUtil.getAMonthEndTime());
			// 调用服务
			new MyAsyncTask(type, methodName10, soapaction10, map10).execute();
			break;
			
			case 8:
				currentTable = 8;
				Log.i("ynx", "s = 888888888888888");
				// The history-alarm table shows the date fields and waits for the query button.
				// Its range is whatever the fields hold.
				timeLayout = (LinearLayout) findViewById(R.id.date_layout);
				timeLayout.setVisibility(View.VISIBLE);
				startTime = (EditText) findViewById(R.id.start_time);
				endTime = (EditText) findViewById(R.id.end_time);
				startTime.setInputType(InputType.TYPE_NULL);
				endTime.setInputType(InputType.TYPE_NULL);
				loadingBar.setVisibility(View.GONE);
				
				startTime.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MyDatePicker datePicker = new MyDatePicker(TableActivity.this);
						datePicker.dateTimePickDialog(startTime, 0);
						currentText = startTime;
					}
				});
				
				endTime.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MyDatePicker datePicker = new MyDatePicker(TableActivity.this);
						datePicker.dateTimePickDialog(endTime, 0);
						currentText = endTime;
					}
				});
				startTime.setText(timeUtil.getAWeekStartTime());
				endTime.setText(timeUtil.getAWeekEndTime());
				
				tableName.setText(getResources().getString(R.string.his_warn_msg_table));
				columnFirst.setText("设备名称");
				columnSecond.setText("报警名称");
				columnThird.setText("报警时间");
				columnFourth.setText("报警地点");
				headStr = new String[] { "设备名称", "报警名称", "报警时间", "报警地点" };
				
				queryBtn.setVisibility(View.VISIBLE);
				queryBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (startTime.getText()!= null  && startTime.getText().length()>0 
								&& endTime.getText() != null && endTime.getText().length()>0){
							tableList.setVisibility(View.GONE);
			                loadingBar.setVisibility(View.VISIBLE);
			                failedText.setVisibility(View.GONE);
			                clickFreshBtn.setVisibility(View.GONE);
			                
			                
					    	Map<String, String> map;
					        // GetAlarmsCount
					    	String methodName = "GetAlarmsCount";
							String soapaction = "http://tempuri.org/" + methodName;
							map = new HashMap<String, String>();
							map.put("userName", username);
							map.put("passWord", pwd);
							map.put("imeiNo", imei);
							 map.put("startDate", startTime.getText()+"");
							 map.put("endDate", endTime.getText()+"");
							// 调用服务
							new MyAsyncTask(type, methodName, soapaction, map).execute();
			
							String methodName2 = "GetAlarms";
							String soapaction2 = "http://tempuri.org/" + methodName2;
							map = new HashMap<String, String>();
							map.put("userName", username);
							map.put("passWord", pwd);
							map.put("imeiNo", imei);
							 // Unlike the other tables, this first request uses currentPage, which a
							 // new query sets back to the first page.
							 currentPage = 0;
							 map.put("page", currentPage + "");
							 map.put("pageSize", pageSize + "");
							 map.put("startDate", startTime.getText()+"");
							 map.put("endDate", endTime.getText()+"");
							new MyAsyncTask(type, methodName2, soapaction2, map).execute();
							
						}else {
							initToast("请选择时间!");
						}
					}
				});
				break;

		// Any other type leaves the screen with headings unset and nothing requested.
		default:
			break;
		}
	}

	/**
	 * 
	 * initData
	 * 
	 * 初始化表内容
	 */
	public void initData() {
		// This runs only after handler receives TABLE_INFO_READY, so data holds the page just
		// parsed.
		failedText.setVisibility(View.GONE);
		clickFreshBtn.setVisibility(View.GONE);
		tableList.setVisibility(View.VISIBLE);
		switch (currentTable) {
		case 1:
		
			String[] from = { "TerName", "StatDate", "endTime", "TotalMileage" };
			int[] to = { R.id.row_first2, R.id.row_second2, R.id.row_third2,
					R.id.row_four2 };
			// 最后一条（合计）放在最前面
			List<Map<String, String>> header = new ArrayList<Map<String, String>>();
			// The last row is moved to the front of the list. For rows [a, b, c], header becomes
			// [c, a, b]. With an empty data list, both steps add nothing.
			if (data.size() > 0) {
				header.add(data.get(data.size() - 1));
			}
			// The loop stops one short of the end because the last row was already added first.
			for (int i = 0; i < data.size() - 1; i++) {
				header.add(data.get(i));
			}

			// Mileage uses a SimpleAdapter with its own row layout and no detail button. The other
			// tables use DataAdapter.
			SimpleAdapter simpleAdapter = new SimpleAdapter(this, header,
					R.layout.list_table_row_style2, from, to);
			tableList.setAdapter(simpleAdapter);
			break;
	
		case 2:
			String[] from2 = { "TerName", "CreateDt", "StayTime", "CnAddress" };
			// Every DataAdapter gets four keys in the same order as headStr, so column i and
			// dialog line i show the same field.
			DataAdapter adapter2 = new DataAdapter(data, from2, headStr);
			tableList.setAdapter(adapter2);
			break;
		case 3:
			String[] from3 = { "TerName", "AverageRate", "SpeedStratDt", "CnAddress" };
			DataAdapter adapter3 = new DataAdapter(data, from3, headStr);
			tableList.setAdapter(adapter3);
			break;
		case 4:
			String[] from4 = { "ImeiNo", "TerAlarmContent", "CreateDt", "CnAddress" }; // 设备名称、报警名称、报警时间、报警地点
			DataAdapter adapter4 = new DataAdapter(data, from4, headStr);
			tableList.setAdapter(adapter4);
			break;
		case 5:
			String[] from5 = { "TerName", "TerAlarmContent", "CreateDt", "CnAddress" }; // 设备名称、报警名称、报警时间、报警地点
			DataAdapter adapter5 = new DataAdapter(data, from5, headStr);
			tableList.setAdapter(adapter5);
			break;
		case 6:
			String[] from6 = { "TerName", "TerAlarmContent", "CreateDt", "CnAddress" }; // 设备名称、报警名称、报警时间、报警地点
			DataAdapter adapter6 = new DataAdapter(data, from6, headStr);
			tableList.setAdapter(adapter6);
			break;
		case 7:
			String[] from7 = { "TerName", "TerAlarmContent", "CreateDt", "CnAddress" }; // 设备名称、报警名称、报警时间、报警地点
			int[] to7 = { R.id.row_first, R.id.row_second, R.id.row_third,
					R.id.row_forth };
		
			DataAdapter adapter7 = new DataAdapter(data, from7, headStr);
			tableList.setAdapter(adapter7);
			break;
		case 8:
			String[] from8 = { "TerName", "TerAlarmContent", "CreateDt", "CnAddress" }; // 设备名称、报警名称、报警时间、报警地点
			int[] to8 = { R.id.row_first, R.id.row_second, R.id.row_third,
					R.id.row_forth };
		
			DataAdapter adapter8 = new DataAdapter(data, from8, headStr);
			tableList.setAdapter(adapter8);
			break;
		default:
			break;
		}
		// Page buttons are only looked up and wired once data has arrived.
		initPageBtn();
		beforePageBtn.setVisibility(View.VISIBLE);
		nextPageBtn.setVisibility(View.VISIBLE);
		// With one page or none, only the previous and next buttons are hidden. The first, last
		// and page label stay visible.
		if(currentTotalCount<=1){
			beforePageBtn.setVisibility(View.GONE);
			nextPageBtn.setVisibility(View.GONE);
		}
	}

	public void initPageBtn() {
		// These two buttons are assigned only here, which is why setButtonAlpha checks them for
		// null.
		nextPageBtn = (Button) findViewById(R.id.table_next_page);
		beforePageBtn = (Button) findViewById(R.id.table_before_page);
		
		nextPageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("ynx", "currentPage = " + currentPage);
				// The index is advanced before the range test. When it reaches currentTotalCount,
				// the else branch shows a toast and steps it back. For example, with 3 pages, page
				// 2 plus one gives 3, which fails the test and returns to 2.
				currentPage++;
				if (currentPage < currentTotalCount) {
					// currentPage changes before the request is answered, so the page label from
					// initPageBtn reflects it only once handler calls initData again.
					isNext = true;
					Map<String, String> map;
					loadingBar.setVisibility(View.VISIBLE);
					tableList.setVisibility(View.GONE);
					switch (currentTable) {
					case 2:
					
						String methodName2 = "GetStayStations";
						String soapaction2 = "http://tempuri.org/" + methodName2;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("terId", terid);
						 // The dates are read from the fields at click time, so they follow
						 // whatever text the fields hold now.
						 map.put("startTime", startTime.getText() + "");
						 map.put("endTime", endTime.getText() + "");
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						// 调用服务
						new MyAsyncTask(type, methodName2, soapaction2, map).execute();
						break;
					case 3:
					
						String methodName3 = "GetTerStatisSpeeds";
						String soapaction3 = "http://tempuri.org/" + methodName3;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("terId", terid);
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						// 调用服务
						new MyAsyncTask(type, methodName3, soapaction3, map).execute();
						break;
					case 4:
						String methodName4 = "GetFenceAlarms";
						String soapaction4 = "http://tempuri.org/" + methodName4;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("imeiNo", imei);
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						// 调用服务
						new MyAsyncTask(type, methodName4, soapaction4, map).execute();
						break;
					case 5:
						String methodName5 = "GetAlarms";
						String soapaction5 = "http://tempuri.org/" + methodName5;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("imeiNo", imei);
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						// Types 5 to 7 rebuild their date range from timeUtil on each click
						// instead of storing it.
						map.put("startDate", timeUtil.getStringDateShort() +" 00:00:00");
						map.put("endDate", timeUtil.getStringDateShort() +" 23:59:59");
						// 调用服务
						new MyAsyncTask(type, methodName5, soapaction5, map).execute();
						break;
					case 6:
						String methodName6 = "GetAlarms";
						String soapaction6 = "http://tempuri.org/" + methodName6;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("imeiNo", imei);
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						map.put("startDate", timeUtil.getAWeekStartTime());
						map.put("endDate", timeUtil.getAWeekEndTime());
						// 调用服务
						new MyAsyncTask(type, methodName6, soapaction6, map).execute();
						break;
					case 7:
						String methodName7 = "GetAlarms";
						String soapaction7 = "http://tempuri.org/" + methodName7;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("imeiNo", imei);
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						map.put("startDate", timeUtil.getAMonthStartTime());
						map.put("endDate", timeUtil.getAMonthEndTime());
						// 调用服务
						new MyAsyncTask(type, methodName7, soapaction7, map).execute();
						break;
					case 8:
						String methodName8 = "GetAlarms";
						String soapaction8 = "http://tempuri.org/" + methodName8;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("imeiNo", imei);
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						map.put("startDate", startTime.getText() + "");
						map.put("endDate", endTime.getText() + "");
						Log.i("yuan", "start time = " + startTime.getText() + " eendtime = " + endTime.getText());
						// 调用服务
						new MyAsyncTask(type, methodName8, soapaction8, map).execute();
						break;
						
					default:
						break;
					}
				} else {
					initToast("当前页码是最后一页！");
					// Stepping back here keeps currentPage below currentTotalCount after a refused
					// click.
					currentPage--;
				}

			}
		});

		
		beforePageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("ynx", "currentPage = " + currentPage);
				Log.e("lgs-currentTotalCount", currentTotalCount + "");
				Log.e("lgs-currentTable", currentTable+  "");
				Log.e("lgs-currentPage", currentPage  + "");
				
				// The same pattern runs downward. Page 0 minus one gives -1, which fails the test
				// and is undone in the else branch.
				currentPage--;
				if (currentPage >= 0) {
					isNext = false;
					Map<String, String> map;
					loadingBar.setVisibility(View.VISIBLE);
					tableList.setVisibility(View.GONE);

					switch (currentTable) {
					case 2:
						String methodName2 = "GetStayStations";
						String soapaction2 = "http://tempuri.org/" + methodName2;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("terId", terid);
						 map.put("startTime", startTime.getText() + "");
						 map.put("endTime", endTime.getText() + "");
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						// 调用服务
						new MyAsyncTask(type, methodName2, soapaction2, map)
								.execute();
						break;
					case 3:
						String methodName3 = "GetTerStatisSpeeds";
						String soapaction3 = "http://tempuri.org/" + methodName3;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("terId", terid);
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						// 调用服务
						new MyAsyncTask(type, methodName3, soapaction3, map)
								.execute();
						break;
					case 4:
						String methodName4 = "GetFenceAlarms";
						String soapaction4 = "http://tempuri.org/" + methodName4;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("imeiNo", imei);
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						// 调用服务
						new MyAsyncTask(type, methodName4, soapaction4, map).execute();
						break;
					case 5:
						String methodName5 = "GetAlarms";
						String soapaction5 = "http://tempuri.org/" + methodName5;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("imeiNo", imei);
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						map.put("startDate", timeUtil.getStringDateShort() +" 00:00:00");
						map.put("endDate", timeUtil.getStringDateShort() +" 23:59:59");
						// 调用服务
						new MyAsyncTask(type, methodName5, soapaction5, map).execute();
						break;
					case 6:
						String methodName6 = "GetAlarms";
						String soapaction6 = "http://tempuri.org/" + methodName6;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("imeiNo", imei);
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						map.put("startDate", timeUtil.getAWeekStartTime());
						map.put("endDate", timeUtil.getAWeekEndTime());
						// 调用服务
						new MyAsyncTask(type, methodName6, soapaction6, map).execute();
						break;
					case 7:
						String methodName7 = "GetAlarms";
						String soapaction7 = "http://tempuri.org/" + methodName7;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("imeiNo", imei);
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						map.put("startDate", timeUtil.getAMonthStartTime());
						map.put("endDate", timeUtil.getAMonthEndTime());
						// 调用服务
						new MyAsyncTask(type, methodName7, soapaction7, map).execute();
						break;
					case 8:
						String methodName8 = "GetAlarms";
						String soapaction8 = "http://tempuri.org/" + methodName8;
						map = new HashMap<String, String>();
						map.put("userName", username);
						map.put("passWord", pwd);
						map.put("imeiNo", imei);
						map.put("page", currentPage + "");
						map.put("pageSize", pageSize + "");
						map.put("startDate", startTime.getText() + "");
						map.put("endDate", endTime.getText() + "");
						// 调用服务
						new MyAsyncTask(type, methodName8, soapaction8, map).execute();
						break;
						
					default:
						break;
					}
				} else {
					initToast("当前页码是第一页！");
					currentPage++;
				}
				

			}
		});

		// The first, last and label views are made visible on every call. Their listeners are
		// replaced each time initPageBtn runs.
		firstPageBtn.setVisibility(View.VISIBLE);
		lastPageBtn.setVisibility(View.VISIBLE);
		pageContent.setVisibility(View.VISIBLE);
		beforePageBtn.setVisibility(View.VISIBLE);
		firstPageBtn.setVisibility(View.VISIBLE);
		setButtonAlpha();
		// The label is one-based. Page 0 of 3 shows "1/3". When currentPage is not below the
		// total, as with 0 pages, the raw index is shown, so 0 of 0 shows "0/0".
		if(currentPage <currentTotalCount){
			pageContent.setText((currentPage + 1) + "/" + currentTotalCount);
		}else {
			pageContent.setText((currentPage) + "/" + currentTotalCount);
		}
		
		
		firstPageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A click on page 0 only shows a toast. Any other page resets the index to 0 and
				// asks for the first page.
				if (currentPage == 0) {
					initToast("当前位置即为首页！");
					return;
				}
				currentPage = 0;
				Map<String, String> map;
				loadingBar.setVisibility(View.VISIBLE);
				tableList.setVisibility(View.GONE);
				switch (currentTable) {
				case 2:
					String methodName2 = "GetStayStations";
					String soapaction2 = "http://tempuri.org/" + methodName2;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("terId", terid);
					map.put("startTime", startTime.getText() + "");
					 map.put("endTime", endTime.getText() + "");
					map.put("page", currentPage +"");
					map.put("pageSize", pageSize + "");
					// 调用服务
					new MyAsyncTask(type, methodName2, soapaction2, map)
							.execute();
					break;
				case 3:
					String methodName3 = "GetTerStatisSpeeds";
					String soapaction3 = "http://tempuri.org/" + methodName3;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("terId", terid);
					// Types 3 to 8 send the literal "0" here, which equals currentPage after the
					// reset above.
					map.put("page", "0");
					map.put("pageSize", pageSize + "");
					// 调用服务
					new MyAsyncTask(type, methodName3, soapaction3, map)
							.execute();
					break;
				case 4:
					String methodName4 = "GetFenceAlarms";
					String soapaction4 = "http://tempuri.org/" + methodName4;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("imeiNo", imei);
					map.put("page", "0");
					map.put("pageSize", pageSize + "");
					// 调用服务
					new MyAsyncTask(type, methodName4, soapaction4, map).execute();
					break;
				case 5:
					String methodName5 = "GetAlarms";
					String soapaction5 = "http://tempuri.org/" + methodName5;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("imeiNo", imei);
					map.put("page", "0");
					map.put("pageSize", pageSize + "");
					map.put("startDate", timeUtil.getStringDateShort() +" 00:00:00");
					map.put("endDate", timeUtil.getStringDateShort() +" 23:59:59");
					// 调用服务
					new MyAsyncTask(type, methodName5, soapaction5, map).execute();
					break;
				case 6:
					String methodName6 = "GetAlarms";
					String soapaction6 = "http://tempuri.org/" + methodName6;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("imeiNo", imei);
					map.put("page", "0");
					map.put("pageSize", pageSize + "");
					map.put("startDate", timeUtil.getAWeekStartTime());
					map.put("endDate", timeUtil.getAWeekEndTime());
					// 调用服务
					new MyAsyncTask(type, methodName6, soapaction6, map).execute();
					break;
				case 7:
					String methodName7 = "GetAlarms";
					String soapaction7 = "http://tempuri.org/" + methodName7;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("imeiNo", imei);
					map.put("page", "0");
					map.put("pageSize", pageSize + "");
					map.put("startDate", timeUtil.getAMonthStartTime());
					map.put("endDate", timeUtil.getAMonthEndTime());
					// 调用服务
					new MyAsyncTask(type, methodName7, soapaction7, map).execute();
					break;
				case 8:
					String methodName8 = "GetAlarms";
					String soapaction8 = "http://tempuri.org/" + methodName8;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("imeiNo", imei);
					map.put("page", "0");
					map.put("pageSize", pageSize + "");
					map.put("startDate", startTime.getText() + "");
					map.put("endDate", endTime.getText() + "");
					// 调用服务
					new MyAsyncTask(type, methodName8, soapaction8, map).execute();
					break;
					
				default:
					break;
				}
			}
		});

		lastPageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.e("lgs-currentTotalCount", currentTotalCount + "");
				Log.e("lgs-currentTable", currentTable + "");
				Log.e("lgs-type", type + "");
				
				// The early return fires only when currentPage equals currentTotalCount. In every
				// other case the request below is sent.
				if (currentPage == currentTotalCount) {
					initToast("当前位置为最末的位置！");
					return;
				}
				// The last zero-based page is the total minus one. With 3 pages, this asks for
				// page 2.
				currentPage = currentTotalCount - 1;
				Map<String, String> map;
				loadingBar.setVisibility(View.VISIBLE);
				tableList.setVisibility(View.GONE);
				switch (currentTable) {
				case 2:
						String methodName2 = "GetStayStations";
					String soapaction2 = "http://tempuri.org/" + methodName2;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("terId", terid);
					map.put("startTime", startTime.getText() + "");
					 map.put("endTime", endTime.getText() + "");
					map.put("page", currentPage + "");
					map.put("pageSize", pageSize + "");
					// 调用服务
					new MyAsyncTask(type, methodName2, soapaction2, map)
							.execute();
					break;
				case 3:
					String methodName3 = "GetTerStatisSpeeds";
					String soapaction3 = "http://tempuri.org/" + methodName3;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("terId", terid);
					map.put("page", currentPage + "");
					map.put("pageSize", pageSize + "");
					// 调用服务
					new MyAsyncTask(type, methodName3, soapaction3, map)
							.execute();
					break;
				case 4:
					String methodName4 = "GetFenceAlarms";
					String soapaction4 = "http://tempuri.org/" + methodName4;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("imeiNo", imei);
					map.put("page", currentPage + "");
					map.put("pageSize", pageSize + "");
					// 调用服务
					new MyAsyncTask(type, methodName4, soapaction4, map)
							.execute();
					break;
				case 5:
					String methodName5 = "GetAlarms";
					String soapaction5 = "http://tempuri.org/" + methodName5;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("imeiNo", imei);
					map.put("page", currentPage + "");
					map.put("pageSize", pageSize + "");
					map.put("startDate", timeUtil.getStringDateShort() +" 00:00:00");
					map.put("endDate", timeUtil.getStringDateShort() +" 23:59:59");
					// 调用服务
					new MyAsyncTask(type, methodName5, soapaction5, map)
							.execute();
					break;
				case 6:
					String methodName6 = "GetAlarms";
					String soapaction6 = "http://tempuri.org/" + methodName6;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("imeiNo", imei);
					map.put("page", currentPage + "");
					map.put("pageSize", pageSize + "");
					map.put("startDate", timeUtil.getAWeekStartTime());
					map.put("endDate", timeUtil.getAWeekEndTime());
					// 调用服务
					new MyAsyncTask(type, methodName6, soapaction6, map)
							.execute();
					break;
				case 7:
					String methodName7 = "GetAlarms";
					String soapaction7 = "http://tempuri.org/" + methodName7;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("imeiNo", imei);
					map.put("page", currentPage + "");
					map.put("pageSize", pageSize + "");
					map.put("startDate", timeUtil.getAMonthStartTime());
					map.put("endDate", timeUtil.getAMonthEndTime());
					// 调用服务
					new MyAsyncTask(type, methodName7, soapaction7, map)
							.execute();
					break;
					
				case 8:
					String methodName8 = "GetAlarms";
					String soapaction8 = "http://tempuri.org/" + methodName8;
					map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("passWord", pwd);
					map.put("imeiNo", imei);
					// The page is written as currentTotalCount - 1, which is the same value just
					// stored in currentPage.
					map.put("page", (currentTotalCount - 1) + "");
					map.put("pageSize", pageSize + "");
					map.put("startDate", startTime.getText() + "");
					map.put("endDate", endTime.getText() + "");
					// 调用服务
					new MyAsyncTask(type, methodName8, soapaction8, map).execute();
					break;
					
				default:
					break;
				}
			}
		});
	}

	// 列表行适配器，每行带一个显示详细信息的按钮
	class DataAdapter extends BaseAdapter {

		/**
		 * The list and key/label arrays are the ones passed from initData. The row views and
		 * button are scratch fields that getView overwrites for every row.
		 */
		List data;
		TextView row1, row2, row3, row4;
		String[] from;
		String[] head;
		MyDialog dialog;
		Button btn1;

		public DataAdapter(List data, String[] from, String[] head) {
			this.data = data;
			this.from = from;
			this.head = head;
			// One dialog serves all rows of this adapter. Each detail click fills it again before
			// showing it.
			dialog = new MyDialog(TableActivity.this, R.style.dialog);
			dialog.setContentView(R.layout.show_tab_layout);
		}

		@Override
		public int getCount() {
			// The adapter reads the list it was given, so its size follows whatever that list
			// holds.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final Map map = (Map) data.get(position);

			// Recycled row views are reused. Each call sets every text and listener again, so a
			// reused view shows no stale data.
			if (convertView == null) {
				convertView = LayoutInflater.from(TableActivity.this).inflate(
						R.layout.list_table_row_style1, null);
			}
			// An alpha of 120 out of 255 makes the row background partly transparent.
			convertView.getBackground().setAlpha(120);
			row1 = (TextView) convertView.findViewById(R.id.row_first);
			row2 = (TextView) convertView.findViewById(R.id.row_second);
			row3 = (TextView) convertView.findViewById(R.id.row_third);
			row4 = (TextView) convertView.findViewById(R.id.row_forth);
			btn1 = (Button) convertView.findViewById(R.id.show_more_btn);

			row1.setText(map.get(from[0]) + "");
			row2.setText(map.get(from[1]) + "");
			row3.setText(map.get(from[2]) + "");
			// 地址太长的话需要截取
			if ((map.get(from[3]) + "").length() >= 3) {
				row4.setText((map.get(from[3]) + "").substring(0, 3) + "...");
			} else {
				row4.setText((map.get(from[3]) + "") + "...");
			}

			// The listener uses the final map of this position, so the dialog shows the clicked
			// row even though the scratch fields have moved on.
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					TextView tv1 = (TextView) dialog
							.findViewById(R.id.tab_line1_text);
					TextView tv2 = (TextView) dialog
							.findViewById(R.id.tab_line1_content);
					// The full value of every column, including the untruncated fourth one, is
					// shown with the label from head.
					tv1.setText(head[0] + ":  ");
					tv2.setText(map.get(from[0]) + "");

					tv1 = (TextView) dialog.findViewById(R.id.tab_line2_text);
					tv2 = (TextView) dialog.findViewById(R.id.tab_line2_content);
					tv1.setText(head[1] + ":  ");
					tv2.setText(map.get(from[1]) + "");

					tv1 = (TextView) dialog.findViewById(R.id.tab_line3_text);
					tv2 = (TextView) dialog.findViewById(R.id.tab_line3_content);
					tv1.setText(head[2] + ":  ");
					tv2.setText(map.get(from[2]) + "");

					tv1 = (TextView) dialog.findViewById(R.id.tab_line4_text);
					tv2 = (TextView) dialog.findViewById(R.id.tab_line4_content);
					tv1.setText(head[3] + ":  ");
					tv2.setText(map.get(from[3]) + "");
					dialog.show();
				}
			});

			return convertView;
		}
	}

	/**
	 * 
	 * clickFresh
	 * 
	 * 刷新界面，重新请求数据
	 * @param v
	 */
	public void clickFresh(View v) {
		// The method takes a View and returns void, the form that an XML onClick attribute needs.
		// It resets the status views and runs initView again.
		failedText.setVisibility(View.GONE);
		clickFreshBtn.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		initView();
	}

	/**
	 * Each view is skipped while it is still null. The next and previous buttons stay null until
	 * initPageBtn has run once.
	 */
	public void setButtonAlpha() {
		if (firstPageBtn != null) {
			firstPageBtn.getBackground().setAlpha(120);
		}
		if (lastPageBtn != null) {
			lastPageBtn.getBackground().setAlpha(120);
		}
		if (pageContent != null) {
			pageContent.getBackground().setAlpha(120);
		}
		if (nextPageBtn != null) {
			nextPageBtn.getBackground().setAlpha(120);
		}
		if (beforePageBtn != null) {
			beforePageBtn.getBackground().setAlpha(120);
		}
	}
	
	/**
	 * One task per request. It runs the remote call off the main thread and parses the reply in
	 * onPostExecute on the main thread, writing the activity's data, currentTotalCount and
	 * dataIsReady.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String> {

		int type = 0;
		String methodname, soapaction;
		Map<String, String> map;
		/**
		 * These fields shadow the activity's imei and terid inside the task. The four-argument
		 * constructor leaves them empty.
		 */
		String imei = "";
		String terid = "";

		/**
		 * 
		 * 
		 * 构造函数
		 * 
		 * @param type
		 * @param methodname
		 * @param soapaction
		 * @param map
		 */
		public MyAsyncTask(int type, String methodname, String soapaction,
				Map<String, String> map) {
			this.type = type;
			this.methodname = methodname;
			this.soapaction = soapaction;
			this.map = map;
		}
		

		/**
		 * 
		 * MyAsyncTask
		 * 
		 * 构造函数
		 * 
		 * @param type
		 * @param methodname
		 * @param soapaction
		 * @param map
		 * @param imei
		 * @param terid
		 */
		public MyAsyncTask(int type, String methodname, String soapaction,
				Map<String, String> map, String imei, String terid) {
			// The extra imei and terid are kept on the task only for the "Mileage" branch of
			// onPostExecute.
			this.type = type;
			this.methodname = methodname;
			this.soapaction = soapaction;
			this.map = map;
			this.imei = imei;
			this.terid = terid;
		}


		@Override
		protected String doInBackground(String... params) {

			// The execute() calls pass no params, so only the fields set in the constructor make
			// up the request.
			return webService.getRemoteInfo(methodname, map);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Read here so that mileage rows without a terminal name can fall back to the stored
			// IMEI.
			SharedPreferences terConfig = getSharedPreferences("defalutImei", 0);
			if (result != null) {
				try {
					Log.i("yuan", "dataIsReady = " + dataIsReady);
					// The tests are checked in order. A reply naming ImeiNo or TerName is parsed
					// as rows only when dataIsReady is true. Otherwise it falls to the "count" and
					// "Mileage" tests and, failing both, is reported as empty. An empty array "[]"
					// contains neither key and ends as TABLE_INFO_EMPTY.
					if ((result.contains("ImeiNo") || result.contains("TerName"))  && dataIsReady  ) {
						// A new list replaces data, so rows from earlier pages are dropped. The
						// old adapter still holds the previous list until initData sets a new
						// adapter.
						data = new ArrayList<Map<String, String>>();
						JSONArray array;
						switch (currentTable) {
						case 1:
							
							// Every getString call throws JSONException if its key is absent. The
							// outer catch then prints the error and sends no message, so the
							// loading bar stays visible.
							JSONArray tmpData = new JSONArray(result);
							for (int i = 0; i < tmpData.length(); i++) {
								JSONObject row = tmpData.optJSONObject(i);
								String TerName = row.getString("TerName");
								// Unnamed mileage rows show the stored IMEI, which is also stored
								// under "ImeiNo".
								String NewImeiNo=terConfig.getString("imeiNo", "");
								String TotalMileage = row.getString("Mileage");
								String StatDate = row.getString("StatDate");
								Log.e("TotalMileage", TotalMileage + "");
								Log.e("StatDate", StatDate + "");
								Map<String, String> map = new HashMap<String, String>();
								if(TerName == null || TerName.length()<=0 ||"null".equals(TerName)){
									// When the terminal has no name, the stored IMEI is shown
									// instead, split after its tenth character when it is longer.
									map.put("TerName", NewImeiNo.length()>10 ? NewImeiNo.substring(0, 10)+ "\n" + NewImeiNo.substring(10, NewImeiNo.length()) : NewImeiNo);
								}else{
									if(TerName.length()>10){
										// Names longer than ten characters are split into two
										// lines after the tenth character. A 13-character name
										// becomes ten characters, a newline, then three.
										map.put("TerName", TerName.substring(0, 10)+ "\n" + TerName.substring(10, TerName.length()));
									}else{
										map.put("TerName", TerName);
									}
								}
								// A dated row runs from that date at 00:00:00 to 23:59:59. The row
								// whose StatDate is "total" takes its start and end from the query
								// fields instead.
								map.put("StatDate", StatDate + " 00:00:00");
								if(StatDate.equals("total")){
									map.put("endTime", endTime.getText().toString());
									map.put("StatDate", startTime.getText().toString());
								}else{
									map.put("endTime", StatDate + " 23:59:59");
								}
								map.put("ImeiNo", NewImeiNo);
								map.put("TotalMileage", TotalMileage);
								// Set for every row, so a mileage reply always counts as one page
								// and initData hides the previous and next buttons.
								currentTotalCount = 1;
								data.add(map);
								}
							break;
						case 2:
							 array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject row = array.getJSONObject(i);
								String TerName = row.getString("TerName");
								String StayTime = row.getString("StayTime");
								String CreateDt = row.getString("CreateDt");
								String CnAddress = row.getString("CnAddress");
								String ImeiNo = row.getString("ImeiNo");
								// This assigns the task's own map field, not a local variable.
								// After parsing, the field holds the last row rather than the
								// request parameters.
								map = new HashMap<String, String>();
								// Stay points with an empty name, or the literal string "null",
								// show the IMEI instead.
								if(TerName == null || TerName.length()<=0 || "null".equals(TerName)){
									map.put("TerName", ImeiNo);
								}else{
									map.put("TerName", TerName);
								}
								map.put("StayTime", StayTime);
								map.put("CreateDt", CreateDt);
								map.put("CnAddress", CnAddress);
								data.add(map);
							}
							break;

						case 3:
							 array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject row = array.getJSONObject(i);
								String TerName = row.getString("TerName");
								String AverageRate = row.getString("AverageRate");
								String CnAddress = row.getString("CnAddress");
								// The value is read and stored under the same key "SpeedStratDt",
								// which is the key that from3 in initData shows.
								String SpeedStartDt = row.getString("SpeedStratDt");
								map = new HashMap<String, String>();
								map.put("TerName", TerName);
								map.put("AverageRate", AverageRate);
								Log.i("yuan", "SpeedStratDt = " + SpeedStartDt);
								map.put("SpeedStratDt", SpeedStartDt);
								map.put("CnAddress", CnAddress);
								data.add(map);
							}
							break;	
							
						case 4:
							array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject row = array.getJSONObject(i);
								String ImeiNo = row.getString("ImeiNo");
								String TerAlarmContent = row.getString("TerAlarmContent");
								String CreateDt = row.getString("CreateDt");
								String CnAddress = row.getString("CnAddress");
								map = new HashMap<String, String>();
								// Fence rows store no TerName, because from4 shows ImeiNo in the
								// first column.
								map.put("ImeiNo", ImeiNo);
								map.put("TerAlarmContent", TerAlarmContent);
								map.put("CreateDt", CreateDt);
								map.put("CnAddress", CnAddress);
								data.add(map);
							}
							break;
							
						case 5:
							array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject row = array.getJSONObject(i);
								String ImeiNo = row.getString("ImeiNo");
								String TerAlarmContent = row.getString("TerAlarmContent");
								String CreateDt = row.getString("CreateDt");
								String CnAddress = row.getString("CnAddress");
								String TerName = row.getString("TerName");
								String StayTime = row.getString("StayTime");
								map = new HashMap<String, String>();
								map.put("TerAlarmContent", TerAlarmContent);
								map.put("CreateDt", CreateDt);
								map.put("CnAddress", CnAddress);
								// Alarm lists use the same fallback: an empty or "null" terminal
								// name is replaced by the IMEI.
								if(TerName == null || TerName.length()<=0 || "null".equals(TerName)){
									map.put("TerName", ImeiNo);
								}else{
									map.put("TerName", TerName);
								}
								data.add(map);
							}
							break;
							
						case 6:
							array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject row = array.getJSONObject(i);
								String ImeiNo = row.getString("ImeiNo");
								String TerAlarmContent = row.getString("TerAlarmContent");
								String CreateDt = row.getString("CreateDt");
								String CnAddress = row.getString("CnAddress");
								String TerName = row.getString("TerName");
								String StayTime = row.getString("StayTime");
								String imeiNo = row.getString("ImeiNo");
								map = new HashMap<String, String>();
								if(TerName == null || TerName.length()<=0 || "null".equals(TerName)){
									map.put("TerName", imeiNo);
								}else{
									map.put("TerName", TerName);
								}
								map.put("TerAlarmContent", TerAlarmContent);
								map.put("CreateDt", CreateDt);
								map.put("CnAddress", CnAddress);
								data.add(map);
							}
							break;
						case 7:
							array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject row = array.getJSONObject(i);
								String ImeiNo = row.getString("ImeiNo");
								String TerAlarmContent = row.getString("TerAlarmContent");
								String CreateDt = row.getString("CreateDt");
								String CnAddress = row.getString("CnAddress");
								String TerName = row.getString("TerName");
								String StayTime = row.getString("StayTime");
								String imeiNo = row.getString("ImeiNo");
								map = new HashMap<String, String>();
								if(TerName == null || TerName.length()<=0 || "null".equals(TerName)){
									map.put("TerName", imeiNo);
								}else{
									map.put("TerName", TerName);
								}
								map.put("TerAlarmContent", TerAlarmContent);
								map.put("CreateDt", CreateDt);
								map.put("CnAddress", CnAddress);
								data.add(map);
							}
							break;
							
						case 8:
							array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject row = array.getJSONObject(i);
								String ImeiNo = row.getString("ImeiNo");
								String TerAlarmContent = row.getString("TerAlarmContent");
								String CreateDt = row.getString("CreateDt");
								String CnAddress = row.getString("CnAddress");
								String TerName = row.getString("TerName");
								String StayTime = row.getString("StayTime");
								String imeiNo = row.getString("ImeiNo");
								map = new HashMap<String, String>();
								if(TerName == null || TerName.length()<=0 || "null".equals(TerName)){
									map.put("TerName", imeiNo);
								}else{
									map.put("TerName", TerName);
								}
								map.put("TerAlarmContent", TerAlarmContent);
								map.put("CreateDt", CreateDt);
								map.put("CnAddress", CnAddress);
								data.add(map);
							}
							break;
							
						default:
							break;
						}
						// 显示数据
						Log.i("yuan", "dataIsReady === " + dataIsReady);
						// The enclosing test already required dataIsReady, so this always sends
						// TABLE_INFO_READY.
						if(dataIsReady){
							handler.sendEmptyMessage(TABLE_INFO_READY);
						}else{
							handler.sendEmptyMessage(TABLE_INFO_EMPTY);
						}
						
					} else if (result.contains("count")) {
						try {
							// The expected shape is an object whose "data" array holds an object
							// whose "info" array holds the status and count. Only the first
							// element of each array is read.
							JSONObject json  = new JSONObject(result);
							JSONArray dataArray = json.getJSONArray("data");
							json = dataArray.getJSONObject(0);
							JSONArray infoArray =  json.getJSONArray("info");
							json = infoArray.getJSONObject(0);

							String status = json.getString("status");
							String count = json.getString("count");
							if(count!=null&&count.length()>0){
								Log.i("yuan", "count = " + Integer.parseInt(count) + " columnNum = " + pageSize);
								// The page count is rounded up. For example, 23 records with
								// pageSize 10 gives 23 / 10 = 2, and the remainder 3 adds one
								// more page, so there are 3 pages.
								currentTotalCount = Integer
										.parseInt(count) / pageSize;
								// If pageSize was stored as 0 in preferences, this division and
								// the modulo above throw ArithmeticException, which the
								// JSONException handlers do not catch.
								if(Integer.parseInt(count) % pageSize !=0){
									currentTotalCount ++;
								}
								// A count of 0 gives zero pages, so dataIsReady is left as it was
								// and no message is sent. Any page response that follows is then
								// handled by the later branches.
								if(currentTotalCount>0){
									dataIsReady = true;
								}
							}else {
								// An empty count string is reported as no data.
								handler.sendEmptyMessage(TABLE_INFO_EMPTY);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(result.contains("Mileage")){
						// This branch handles an object reply that holds only a total mileage
						// value, using the same data/info nesting as the count reply.
						data = new ArrayList<Map<String, String>>();
						
						try {
							JSONObject json  = new JSONObject(result);
							JSONArray  dataArray = json.getJSONArray("data");
							json = dataArray.getJSONObject(0);
							JSONArray infoArray =  json.getJSONArray("info");
							json = infoArray.getJSONObject(0);
							
							String status = json.getString("status");
							String count = json.getString("Mileage");
							if(count!=null&&count.length()>0){
								Map<String, String> map2 = new HashMap<String, String>();
								// imei and terid here are the task's own fields, set through the
								// six-argument constructor.
								map2.put("ImeiNo", imei);
								map2.put("TerName", terid);
								map2.put("TotalMileage", count);
								currentTotalCount = 1;
								data.add(map2);
								handler.sendEmptyMessage(TABLE_INFO_READY);
							}else {
								handler.sendEmptyMessage(TABLE_INFO_EMPTY);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}	else {
						// Any reply matching none of the tests above ends as no data.
						handler.sendEmptyMessage(TABLE_INFO_EMPTY);
					}
				} catch (JSONException e) {
					// A JSON error in the row branch is only printed. No message is sent, so the
					// screen keeps whatever state it had.
					e.printStackTrace();
				}

			} else {
				// A null result from the remote call is shown as no data.
				handler.sendEmptyMessage(TABLE_INFO_EMPTY);
			}
		}
		
	}


	/**
	 * Created during activity construction on the main thread, so it handles messages there.
	 * onPostExecute already runs there, so messages are processed in the order they are sent.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TABLE_INFO_READY:
				Log.i("yuan", "count === " + currentTotalCount);
				loadingBar.setVisibility(View.GONE);
				if(tableList!=null){
					tableList.setVisibility(View.VISIBLE);
				}
				if(failedText!=null){
					failedText.setVisibility(View.GONE);
				}
				// initData builds the adapter and page buttons from data, and setButtonAlpha then
				// covers the buttons that initPageBtn has just assigned.
				initData();
				setButtonAlpha();
				break;
			
			case TABLE_INFO_EMPTY:
				loadingBar.setVisibility(View.GONE);
				// Any failure gives the same message and offers the refresh button, which calls
				// clickFresh.
				failedText.setText("没有获取到数据！");
				clickFreshBtn.setVisibility(View.VISIBLE);
				failedText.setVisibility(View.VISIBLE);
				break;
			}
		}

	};
	
	
	/**
	 * Only the mileage case creates this dialog. mYear, mMonth and mDay hold the last date picked
	 * through it.
	 */
	DatePickerDialog dpd;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Stores the picked date and writes it into currentText, the field that was clicked last.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            mYear = myyear;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDate();
        }
        /**
         * 格式化时间并显示
         */
        private void updateDate() {
            // DatePicker months are zero-based, so one is added: monthOfYear 0 is written as month
            // 1. The parts are not zero-padded, so day 5 is written as "5".
            currentText.setText(new StringBuilder().append(mYear).append("-")
                    .append(mMonth + 1).append("-").append(mDay));
            // Dismisses the shared dialog after the date has been written.
            dpd.dismiss();
        }
    };
}
