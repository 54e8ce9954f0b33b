/*
 * Shows the account's devices as a paged, pull-to-load list filled from the GetTerInfos web
 * method, which can be re-sorted, filtered by status or searched. Button taps post message codes
 * to a Handler, which calls resetList. resetList clears data and starts a MyAsyncTask, whose
 * onPostExecute parses the JSON reply, appends rows to data or searchData and posts
 * LISTDATA_INSERT_SUCCESS so that init binds the adapter. Loading more pages first re-fetches the
 * counts (type 3); the count reply then requests the next page. Fields such as page, currentPages,
 * currentOrder, deviceCount, isSearch and hasUpdate carry state between these steps, and the
 * activity also shows inspection reminders and a notice dialog kept on the application object.
 */
package com.lorverio.posonline.baidu.list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.posonline.baidu.BaiduMapActivity;
import com.lorverio.posonline.baidu.LogAppliction;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.BaseActivity;
import com.lorverio.posonline.baidu.application.MyDialog;
import com.lorverio.posonline.baidu.application.MyDialog1;
import com.lorverio.posonline.baidu.application.NoticeType;
import com.lorverio.posonline.baidu.list.view.XListView;
import com.lorverio.posonline.baidu.setting.SettingActivity;
import com.lorverio.posonline.baidu.utils.SqliteUtils;
import com.lorverio.posonline.baidu.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 设备列表
@SuppressLint("NewApi")
public class DeviceListActivity3 extends BaseActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Handler code that only calls notifyDataSetChanged on the adapter; at 200 it lies outside the
	 * 111-based range below, so it cannot collide with those codes.
	 */
	public static final int REDRAW_LIST = 200;
	// 显示所有的设备信息
	private XListView mListView;
	private int cursorCount = 0;
	private ProgressBar loadListBar;
	private TextView failedText;
	private int start = 0;
	private Button defaultOrderBtn, timeOrderBtn, nameOrderBtn;
	private EditText searchInput;
	private Button infoBtn;
	private ImageButton overTimeBtn, favBtn, searchBtn, rightBtn, alarm_btn;
	/**
	 * Device rows of the normal list; onPostExecute appends each fetched page here, and clearData
	 * empties it before a new sort or filter.
	 */
	private List<Device> data = new ArrayList<Device>();
	/**
	 * Devices with status code 4 from the current reply, held back and appended to data after the
	 * others; onPostExecute recreates it on each reply.
	 */
	private List<Device> unusedDevices;
	private ItemAdapter adapter;
	private Cursor cursor;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Account id and credentials come from the launching intent or the loginInfo preferences, and
	 * are sent with each web request.
	 */
	private String userId = "";
	private String username = "";
	private String pwd = "";
	/**
	 * True for logins by device IMEI; the sort, favourite and expired buttons are then disabled,
	 * the drawer and right-hand button are hidden, and getCount skips the count request.
	 */
	private boolean isImeiLogin = false;
	/**
	 * Dual use: at 0 or 1 it makes init set up the list view; init and onLoadMore then overwrite
	 * it with the total page count, deviceCount / pageSize rounded up.
	 */
	private int page = 1;
	/**
	 * Index of the last page requested, starting at 0; onLoadMore advances it and initData stores
	 * it for the count reply to reuse.
	 */
	private int currentPages = 0;
	/**
	 * Rows per request; onCreate replaces the default 10 with setDefaultListLine from the
	 * defaultStatus preferences.
	 */
	private int pageSize = 10;
	/**
	 * Totals shown on infoBtn and used for the page count; read from loginInfo and replaced by a
	 * type 3 count reply.
	 */
	private int deviceCount = 0;
	private int onlineCount = 0;
	/**
	 * Values used are 0 default, 1 time, 2 name, 3 moving, 4 stopped, 5 offline, 6 favourites, 7
	 * expired, 8 unused and -1 for search; each is sent as the order parameter.
	 */
	private int currentOrder = -1; // 当前列表的排序方式
	private final int pageType = 1;
	private boolean isRemoveFootView = false;
	/**
	 * onPostExecute sets hasUpdate and isSearch to tell init which list to bind: hasUpdate binds
	 * data, isSearch binds searchData.
	 */
	private boolean hasUpdate = false;
	private boolean isSearch = false;
	private TextView moreTextView;
	private boolean addFoot = true;
	/**
	 * Results of a type 2 request; while isSearch is set, init and onItemClick read from this list
	 * instead of data.
	 */
	private List<Device> searchData;
	private SharedPreferences defaultStatusConfig;
	private SlidingDrawer sDrawer;
	/**
	 * True while the favourites or expired list is shown, so Back returns to the default list
	 * instead of offering to quit.
	 */
	private boolean isChildList = false;
	/**
	 * True while the search box is open; Back closes it before doing anything else.
	 */
	private boolean isClickSearch = false;
	private LinearLayout moveLay;
	private LinearLayout stopLay;
	private LinearLayout offlineLay;
	private LinearLayout nouse;
	MyDialog dialog;

	/**
	 * Message codes are offsets from 111, giving 111, 113 to 123 and 125; each must stay distinct
	 * because the Handler switches on them.
	 */
	public static final int LISTDATA_INSERT_SUCCESS = 111;
	public static final int LISTDATA_COUNT_SUCCESS = LISTDATA_INSERT_SUCCESS + 12;
	public static final int LISTDATA_INSERT_FAILED = LISTDATA_INSERT_SUCCESS + 6;

	public static final int REFRESHDATA_SUCCESS = LISTDATA_INSERT_SUCCESS + 3;
	public static final int TURNTODEFAULTORDER = LISTDATA_INSERT_SUCCESS + 2;
	public static final int TURNTOTIMEORDER = LISTDATA_INSERT_SUCCESS + 4;
	public static final int TURNTOMYLOVE = LISTDATA_INSERT_SUCCESS + 9;
	public static final int TURNTOSTOPORDER = LISTDATA_INSERT_SUCCESS + 7; // 停止设备
	public static final int TURNTONAMEORDER = LISTDATA_INSERT_SUCCESS + 5;
	public static final int TURNTOMOVEORDER = LISTDATA_INSERT_SUCCESS + 11; // 行驶设备
	public static final int TURNTOOFFLINEORDER = LISTDATA_INSERT_SUCCESS + 8;// 离线设备
	public static final int TURNTOOUT = LISTDATA_INSERT_SUCCESS + 10;// 过期设备
	public static final int NOUSE = LISTDATA_INSERT_SUCCESS + 14;// 未使用设备
	int listType = 0;
	private SqliteUtils sqlUtil;
	private DeviceSqlOperat deviceSql;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list1);
		// initHead and initLayout must run first, because they bind failedText, loadListBar,
		// sDrawer and the sort buttons that the code below uses.
		initHead();
		initLayout();
		Intent intent = getIntent();
		boolean noData = intent.getBooleanExtra("nodata", false);
		// With the nodata extra set, the failure message is posted and none of the loading below
		// runs; the IMEI block and the reminder dialogs further down still run.
		if (noData) {
			handler.sendEmptyMessage(LISTDATA_INSERT_FAILED);
		} else {
			userId = intent.getStringExtra("userId");
			SharedPreferences loginInfoConfig = getSharedPreferences(
					"loginInfo", 0);
			// A missing or empty userId extra falls back to the one saved in loginInfo.
			if (userId == null || userId.length() <= 0) {
				userId = loginInfoConfig.getString("userId", "");
			}

			username = loginInfoConfig.getString("username", "");
			isImeiLogin = loginInfoConfig.getBoolean("isImeiLogin", false);

			pwd = loginInfoConfig.getString("password", "");
			defaultStatusConfig = getSharedPreferences("defaultStatus", 0);
			pageSize = defaultStatusConfig.getInt("setDefaultListLine",
					pageSize);
			// 获取设备数量
			deviceCount = loginInfoConfig.getInt("deviceCount", 0);

			onlineCount = loginInfoConfig.getInt("onlineCount", 0);
			// With no cached total, getCount starts a count request; its reply posts
			// LISTDATA_COUNT_SUCCESS, which then loads page 0.
			if (deviceCount == 0) {
				getCount(0);
			}
			currentOrder = 0;
			data = new ArrayList<Device>();

			// 初始化数据库
			sqlUtil = new SqliteUtils(this);
			sqlUtil.createDB();

			boolean istourist = intent.getBooleanExtra("istourist", false);
			boolean getData = intent.getBooleanExtra("getData", false);
			// 创建数据库
			if (sqlUtil.db != null) {
				// deviceSql is only created when the database opened.
				deviceSql = new DeviceSqlOperat(sqlUtil.db);
				deviceSql.onCreate();
			}

			if (cursorCount > 0) {
				getData = true;
			}
			// Without a network connection nothing is requested; the error text and the Wi-Fi
			// dialog replace the spinner.
			if (!checkInternet()) {
				failedText.setVisibility(View.VISIBLE);
				failedText.setText("网络出错-_-");
				showWifiSettingDialog();
				loadListBar.setVisibility(View.GONE);
			} else {
				// With getData set, or with cached rows, the first page is read from the local
				// device table instead of the server.
				if (getData) {

					hasUpdate = true;
					loadListBar.setVisibility(View.GONE);
					data = deviceSql.selectDeviceTableByPage(page, pageSize);
					init();
					mListView.setListVisibility(View.VISIBLE);
				} else {

					// A tourist login asks only for counts (type 3, order 0); the count reply then
					// requests page 0 of the list.
					if (istourist) {
						new MyAsyncTask(3, 0).execute();
					} else if (isImeiLogin || deviceCount > 0) {
						initData(1, 0, 0);
					}
				}
			}
			infoBtn = (Button) findViewById(R.id.info_btn);
			infoBtn.setText("   " + deviceCount + "条记录         在线：" + onlineCount);
			infoBtn.getBackground().setAlpha(120);
		}

		// For IMEI logins the sort, favourite and expired buttons stop responding, and the status
		// drawer and right-hand button are hidden.
		if (isImeiLogin) {
			defaultOrderBtn.setClickable(false);
			nameOrderBtn.setClickable(false);
			timeOrderBtn.setClickable(false);
			favBtn.setClickable(false);
			overTimeBtn.setClickable(false);
			sDrawer.setVisibility(View.GONE);
			rightBtn.setVisibility(View.INVISIBLE);
		}
		
		final LogAppliction logAppliction = (LogAppliction) getApplication();
		//弹出提醒年检消息
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		// Pending inspection reminders are kept on the application object; each is shown here, and
		// the list is replaced with an empty one after the loop so the next onCreate does not show
		// them again.
		list = logAppliction.list;
		Log.e("提醒年检", list.toString()+"     长度:"+list.size());
		for (int k = 0; k < list.size(); k++) {
			final Map<String, String>  map = list.get(k);
			Log.e("TypeId", map.get("TypeId")+"");
			String type = "";
			// TypeId 1 and 2 select the two licence inspections; any other value is treated as
			// insurance.
			if (map.get("TypeId").equals("1")) {
				type = "驾驶证年检";
			}else if (map.get("TypeId").equals("2")) {
				type = "行驶证年检";
			}else{
				type = "保险年检";
			}
			SharedPreferences deviceConfig = getSharedPreferences("defalutImei",0);
			String imeiNo = deviceConfig.getString("imeiNo", null);
			//获取用户名和密码
			SharedPreferences loginInfoConfig = getSharedPreferences("loginInfo", 0);
			final String userName = loginInfoConfig.getString("username", "1");
			final String passWord = loginInfoConfig.getString("password", "1");
			// Only reminders whose day value is zero or more get a dialog; day, and later the
			// typed interval, go through Integer.parseInt, so non-numeric text throws
			// NumberFormatException.
			if (Integer.parseInt(map.get("day"))>=0) {
				final MyDialog1 dialog1 = new MyDialog1(DeviceListActivity3.this, R.style.dialog);
				dialog1.initView();
				dialog1.setText("报警信息", map.get("Imei")+"的设备在过"+map.get("day")+"天可以"+type+"了");
				dialog1.setPositiveListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EditText ed = dialog1.getEdText();
							//设置提醒时间
							if (ed.getText().toString()!=null && !ed.getText().toString().equals("")) {
								String TwoInterval = ed.getText()+"";
								Map<String, String> map1 = new HashMap<String, String>();
								map1.put("userName", userName);
								map1.put("passWord", passWord);
								map1.put("imeiNo",map.get("Imei"));
								map1.put("twoInterval", TwoInterval);
								map1.put("typeid", map.get("TypeId"));
								SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								Calendar ca = Calendar.getInstance();
								// The alert time is now plus the entered number of days: entering
								// 3 gives the same clock time three days ahead, formatted
								// yyyy-MM-dd HH:mm:ss.
								ca.add(Calendar.DATE, Integer.parseInt(TwoInterval));//加几天
								Date d1 = new Date();
								d1 = ca.getTime();
								map1.put("alertTime", sf.format(d1));
								// Type 8 posts map1 to SetTerInspectionNotification; onPostExecute
								// shows a toast when the reply contains the success text.
								new MyAsyncTask(map1, 8).execute();
								dialog1.dismiss();
							}else{
								Toast.makeText(DeviceListActivity3.this,"请填写二次时间"
										,Toast.LENGTH_SHORT).show();
							}
						}
						});
				dialog1.setNegativeListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});
				dialog1.show();
			}
		}
		logAppliction.list = new ArrayList<Map<String,String>>();
	}

	/**
	 * Created on the main thread, so each view change after a background request is routed through
	 * these message codes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A page of devices has arrived; init binds data or searchData, depending on the flags
			// that onPostExecute set.
			case LISTDATA_INSERT_SUCCESS:
				loadListBar.setVisibility(View.GONE);
				init();
				mListView.setListVisibility(View.VISIBLE);
				break;		
			case REDRAW_LIST:
				adapter.notifyDataSetChanged();
				break;
			// mListView stays null until init first runs, so a failure before the first load must
			// not touch it.
			case LISTDATA_INSERT_FAILED:
				loadListBar.setVisibility(View.GONE);
				if (mListView != null) {
					mListView.setListVisibility(View.GONE);
				}
				failedText.setVisibility(View.VISIBLE);
				failedText.setText("没有获取到相关数据！");
				break;
			// Each sort or filter sets currentOrder and calls resetList(title, type, order); for
			// example, TURNTONAMEORDER uses type 7 and order 2, so GetTerInfos is asked for order
			// 2.
			case TURNTODEFAULTORDER:
				currentOrder = 0;
				resetList("车辆列表", 0, 0);
				break;
			case TURNTONAMEORDER:
				currentOrder = 2;
				resetList("车辆列表", 7, 2);
				break;
			case TURNTOTIMEORDER:
				currentOrder = 1;
				resetList("车辆列表", 1, 1);
				break;
			// Type 2 makes onPostExecute treat the reply as search results, so favourites are
			// bound through searchData.
			case TURNTOMYLOVE:
				currentOrder = 6;
				resetList("我的关注", 2, 6);
				break;
			case TURNTOMOVEORDER:
				currentOrder = 3;
				resetList("行驶设备", 4, 3);
				break;
			case TURNTOSTOPORDER:
				currentOrder = 4;
				resetList("静止设备", 5, 4);
				break;
			case TURNTOOFFLINEORDER:
				currentOrder = 5;
				resetList("离线设备", 6, 5);
				break;
			case NOUSE:
				currentOrder = 8;
				resetList("未用设备", 6, 8);
				break;
			// Type 3 sends a count request, so this list reloads through LISTDATA_COUNT_SUCCESS,
			// which then fetches devices with type 1 and order 7.
			case TURNTOOUT:
				currentOrder = 7;
				resetList("过期设备", 3, 7);
				break;
			// Count reply: infoBtn is updated only on the default list, then page currentPages is
			// requested for currentOrder with type 1. onLoadMore and tourist logins reach the
			// device list this way.
			case LISTDATA_COUNT_SUCCESS:
				if (currentOrder == 0 && infoBtn != null) {
					infoBtn.setText("   " + deviceCount + "条记录         在线："
							+ onlineCount);
				}
				new MyAsyncTask(1, currentOrder, currentPages).execute();
				break;
			case REFRESHDATA_SUCCESS:
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 搜索框回车时按输入内容查询设备
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only ENTER key-down events are consumed; key-up events and other keys return false
			// and pass on.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(v
								.getApplicationWindowToken(), 0);
					}

					if (mListView != null) {
						mListView.setListVisibility(View.GONE);
					}
					loadListBar.setVisibility(View.VISIBLE);
					failedText.setVisibility(View.GONE);
					// Set before the request so that state matches a search; onPostExecute sets it
					// again from the reply's type.
					isSearch = true;
					if (checkInternet()) {
						// Type 2 with order -1 sends the typed text as the condition to
						// GetTerInfos; page stays at its default of 0.
						new MyAsyncTask(2, searchInput.getText() + "", -1)
								.execute();
					} else {
						failedText.setVisibility(View.VISIBLE);
						failedText.setText("网络出错-_-");
						showWifiSettingDialog();
						loadListBar.setVisibility(View.GONE);
					}
					return true;
				}
			}

			return false;
		}
	};

	InputMethodManager inputMethodManager;

	/**
	 * Binds the header, the sort and favourite buttons and the alarm badge, and registers the
	 * textChange receiver that onDestroy later unregisters.
	 */
	public void initHead() {
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.list_head);
		middleText = (TextView) headLayout.findViewById(R.id.middle_txt);
		middleText.setText("车辆列表");
		ImageButton leftBtn = (ImageButton) headLayout
				.findViewById(R.id.left_btn);
		leftBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.setting_btn));
		searchBtn = (ImageButton) headLayout.findViewById(R.id.search_btn);
		searchBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.search_btn));
		searchBtn.setVisibility(View.VISIBLE);
		rightBtn = (ImageButton) headLayout.findViewById(R.id.right_btn);
		rightBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.user_list_btn));

		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeviceListActivity3.this,
						SettingActivity.class);
				intent.putExtra("userName", username);
				intent.putExtra("passWord", pwd);
				intent.putExtra("userId", userId);
				intent.putExtra("isList", true);
				startActivity(intent);
				DeviceListActivity3.this.finish();
			}
		});

		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				solidLayout();
			}
		});
		// 设置全局inputMethodManager
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		searchInput = (EditText) headLayout.findViewById(R.id.search_input);
		searchInput.setOnKeyListener(onKeyListener);
		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					inputMethodManager.hideSoftInputFromWindow(searchInput
							.getWindowToken(), 0);
				}
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickSearch = true;
				middleText.setVisibility(View.GONE);
				searchBtn.setVisibility(View.GONE);
				searchInput.setVisibility(View.VISIBLE);
				searchInput.setFocusable(true);
				searchInput.setFocusableInTouchMode(true);
				searchInput.requestFocus();
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		loadListBar = (ProgressBar) findViewById(R.id.load_listdata_bar);
		loadListBar.setVisibility(View.VISIBLE);

		defaultOrderBtn = (Button) findViewById(R.id.default_sort_btn);
		defaultOrderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// rebackToDefault highlights only the default button; the Handler then reloads
				// with order 0.
				rebackToDefault();

				isChildList = false;
				handler.sendEmptyMessage(TURNTODEFAULTORDER);
			}
		});
		nameOrderBtn = (Button) findViewById(R.id.name_sort_btn);
		nameOrderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeOrderBtn.setTextColor(getResources().getColor(
						R.color.text_color2));
				nameOrderBtn.setTextColor(getResources().getColor(
						R.color.text_color1));
				defaultOrderBtn.setTextColor(getResources().getColor(
						R.color.text_color2));
				isChildList = false;
				handler.sendEmptyMessage(TURNTONAMEORDER);
			}
		});
		timeOrderBtn = (Button) findViewById(R.id.time_sort_btn);

		timeOrderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeOrderBtn.setTextColor(getResources().getColor(
						R.color.text_color1));
				nameOrderBtn.setTextColor(getResources().getColor(
						R.color.text_color2));
				defaultOrderBtn.setTextColor(getResources().getColor(
						R.color.text_color2));
				isChildList = false;
				handler.sendEmptyMessage(TURNTOTIMEORDER);
			}
		});
		favBtn = (ImageButton) findViewById(R.id.favorite_btn);

		favBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isChildList = true;
				handler.sendEmptyMessage(TURNTOMYLOVE);
			}
		});
		overTimeBtn = (ImageButton) findViewById(R.id.overdue_btn);

		overTimeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isChildList = true;
				handler.sendEmptyMessage(TURNTOOUT);
			}
		});

		failedText = (TextView) findViewById(R.id.load_fali_text);
		failedText.setVisibility(View.GONE);

		// Exit confirmation shown by Back; confirming clears notifications and passes sqlUtil to
		// application.exit.
		dialog = new MyDialog(DeviceListActivity3.this, R.style.dialog);
		dialog.initView();
		dialog.setText("提示", "确认退出程序？");
		dialog.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogAppliction logApp = ((LogAppliction) getApplication());
				logApp.clearNotification();
				application.exit(sqlUtil);
			}
		});
		
		// Receives textChange broadcasts to update the alarm badge; it must stay registered until
		// onDestroy unregisters it.
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("textChange");
		registerReceiver(mBroadcastReceiver, intentFilter);
		//消息
		final LogAppliction logAppliction = (LogAppliction) getApplication();
		alarm_text = (TextView) findViewById(R.id.alarm_text);
		alarm_text.setText(logAppliction.noticeList.size()+"");
		
		alarm_btn = (ImageButton) findViewById(R.id.alarm_btn);
		alarm_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("点击事件", "点击事件");
				LogAppliction logAppliction = (LogAppliction) getApplication();
				// Notices are copied in reverse order into a separate list before noticeList is
				// cleared, so the dialog keeps its rows after the shared list empties.
				if (logAppliction.noticeList.size()!=0) {
					List<NoticeType> list2 = new ArrayList<NoticeType>();
					for (int i = logAppliction.noticeList.size()-1; i >=0; i--) {
						list2.add(logAppliction.noticeList.get(i));
					}
					noticeList(list2, logAppliction);
					logAppliction.noticeList.clear();
					logAppliction.clearNotification();
				}else{
					Toast.makeText(DeviceListActivity3.this, "当前没有通知信息", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void solidLayout() {
		View ll = getWindow().findViewById(android.R.id.content);
		int layoutWidth = ll.getWidth();
		int layoutHeight = ll.getHeight();

		// Dialog width is half the screen width plus 80, so a width of 1080 gives 620; the height
		// is that of the content view.
		int dialogWidth = screenUtil.getScreenWidth() / 2 + 80;

		RightLayoutDialog contactDialog = new RightLayoutDialog(
				DeviceListActivity3.this, userId);
		contactDialog.show(dialogWidth, layoutHeight);
	}

	/**
	 * Clears the search header and the list, then requests the given type and order from page 0.
	 * type picks the request in MyAsyncTask: 3 asks for counts, 8 posts a reminder, any other
	 * value lists devices, and 2 also routes the results to searchData. Until init has created the
	 * adapter, it only posts the failure message.
	 */
	public void resetList(String mText, int type, int order) {
		middleText.setVisibility(View.VISIBLE);
		searchBtn.setVisibility(View.VISIBLE);
		searchInput.setVisibility(View.GONE);
		isSearch = false;
		if (mListView != null) {
			mListView.setListVisibility(View.GONE);
			loadListBar.setVisibility(View.VISIBLE);
			failedText.setVisibility(View.GONE);
		}
		if (mText != null) {
			middleText.setText(mText);
		}

		clearData();
		if (adapter != null) {
			listType = type;
			// Page 0 sends the init call below through its set-up branch; the rows themselves
			// arrive later through LISTDATA_INSERT_SUCCESS.
			page = 0;
			initData(type, order, page);
			init();
		} else {
			handler.sendEmptyMessage(LISTDATA_INSERT_FAILED);
		}
	}

	/**
	 * Stores order and pages so that LISTDATA_COUNT_SUCCESS and onLoadMore can reuse them; a
	 * negative pages value uses the constructor without a page, which leaves the task's page at 0.
	 */
	public void initData(int type, int order, int pages) {
		currentOrder = order;
		currentPages = pages;
		if (pages >= 0) {
			new MyAsyncTask(type, order, pages).execute();
		} else {
			new MyAsyncTask(type, order).execute();
		}
	}

	/**
	 * Runs one web call off the main thread and handles the reply on the main thread. type decides
	 * the call: 3 is GetTerInfosCount, 8 is SetTerInspectionNotification with map4, and anything
	 * else is GetTerInfos for page and order. Fields that the chosen constructor does not set keep
	 * their defaults, such as page 0 and an empty condition.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String> {
		int type = 0;
		int value = -1;
		int terid = -1;
		int order = -1;
		int page = 0;
		String condition = "";// 模糊查询字段

		public MyAsyncTask(int type, int order) {
			this.type = type;
			this.order = order;
		}

		public MyAsyncTask(int type, int order, int page) {
			this.type = type;
			this.order = order;
			this.page = page;
		}

		public MyAsyncTask(int type, int terid, int value, int order) {
			this.type = type;
			this.value = value;
			this.order = order;
			this.terid = terid;
		}

		public MyAsyncTask(int type, String condition, int order) {
			this.type = type;
			this.order = order;
			this.condition = condition;
		}

		/**
		 * Used only for type 8, where map4 already holds every request field.
		 */
		public MyAsyncTask(Map<String, String> map4, int type) {
			this.type = type;
			this.map4 = map4;
		}

		@Override
		protected String doInBackground(String... params) {
			if (type == 3) {
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("userName", username);
				map2.put("passWord", pwd);
				map2.put("userId", userId);
				map2.put("order", order + "");
				if (condition != null) {
					map2.put("condition", condition);
				}
				return webService.getRemoteInfo("GetTerInfosCount", map2);
			} else if (type == 8) {
				// Logs a copy with passWord removed; map4 itself is what gets sent.
				Map<String, String> logMap4 = new HashMap<String, String>(map4);
				logMap4.remove("passWord");
				Log.e("map4", "" + logMap4.toString());
				return webService.getRemoteInfo("SetTerInspectionNotification",
						map4);
			} else {
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("userName", username);
				map1.put("passWord", pwd);
				map1.put("userid", userId);
				if (condition != null) {
					map1.put("condition", condition);
				}
				map1.put("order", order + "");
				map1.put("page", page + "");
				map1.put("pageSize", pageSize + "");
				Map<String, String> logMap1 = new HashMap<String, String>(map1);
				logMap1.remove("passWord");
				Log.e("lgs-默认排序", "" + logMap1);
				return webService.getRemoteInfo("GetTerInfos", map1);
			}
		}
		private Map<String, String> map4;
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Recreated for each reply, so unused devices held back from an earlier page are not
			// added twice.
			unusedDevices = new ArrayList<Device>();
			// A null or empty reply posts no message, so the views stay as they were.
			if (result != null && result.length() > 0) {
				try {
					// A JSON array is a page of devices; other replies are interpreted by type
					// further down.
					if (result.startsWith("[")) {
						JSONArray array = new JSONArray(result);
						searchData = new ArrayList<Device>();
						isSearch = type == 2;
						hasUpdate = type != 2;
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							Device device = new Device();
							device.setAddress(obj.getString("Address"));
							device.setAlarmContent(obj
									.getString("AlarmContent"));

							// Time fields are converted with timeUtil.convertTimeToLong only when
							// non-empty; otherwise the Device keeps its default.
							if (obj.getString("AlarmDt") != null
									&& obj.getString("AlarmDt").length() > 0) {
								device.setAlarmDt(timeUtil
										.convertTimeToLong(obj
												.getString("AlarmDt")));
							}
							if (obj.getString("CreateDt") != null
									&& obj.getString("CreateDt").length() > 0) {
								device.setCreateDt(timeUtil
										.convertTimeToLong(obj
												.getString("CreateDt")));
							}

							if (obj.getString("ExpirationDT") != null
									&& obj.getString("ExpirationDT").length() > 0) {
								device.setExpirationDT(timeUtil
										.convertTimeToLong(obj
												.getString("ExpirationDT")));
							}

							if (obj.getString("LastCmdDt") != null
									&& obj.getString("LastCmdDt").length() > 0) {
								device.setLastCmdDt(timeUtil
										.convertTimeToLong(obj
												.getString("LastCmdDt")));
							}
							if (obj.getString("Follow") != null
									&& obj.getString("Follow").length() > 0) {
								int follow = -1;
								if ("未关注".endsWith(obj.getString("Follow"))) {
									follow = 0;
								} else if ("已关注".endsWith(obj
										.getString("Follow"))) {
									follow = 1;
								}
								if (follow != -1) {
									device.setFollow(follow);
								}
							}

							device.setImeiNo(obj.getString("ImeiNo"));

							// Lat, Lon, PowerRate, Rate, TerId and TerType are parsed only when
							// non-empty; a malformed number throws, and the catch below posts the
							// failure message.
							if (obj.getString("Lat") != null
									&& obj.getString("Lat").length() > 0) {
								device.setLat(Double.parseDouble(obj
										.getString("Lat")));
							}
							// LocateType 1 becomes GPS and 2 becomes base station; any other value
							// stores an empty string.
							if (obj.getString("LocateType") != null
									&& obj.getString("LocateType").length() > 0) {
								String locateType = "";
								if ("1".endsWith(obj.getString("LocateType"))) {
									locateType = "GPS";
								} else if ("2".endsWith(obj
										.getString("LocateType"))) {
									locateType = "基站";
								}
								device.setLocateType(locateType);
							}
							if (obj.getString("Lon") != null
									&& obj.getString("Lon").length() > 0) {
								device.setLon(Double.parseDouble(obj
										.getString("Lon")));
							}
							if (obj.getString("PowerRate") != null
									&& obj.getString("PowerRate").length() > 0) {
								device.setPowerRate(Integer.parseInt(obj
										.getString("PowerRate")));
							}
							if (obj.getString("Rate") != null
									&& obj.getString("Rate").length() > 0) {
								device.setRate(Float.parseFloat(obj
										.getString("Rate")));
							}
							device.setStopDt(obj.getString("StopDt"));
							if (obj.getString("TerId") != null
									&& obj.getString("TerId").length() > 0) {
								device.setTerId(Integer.parseInt(obj
										.getString("TerId")));
							}
							device.setTerName(obj.getString("TerName"));
							if (obj.getString("TerType") != null
									&& obj.getString("TerType").length() > 0) {
								device.setTerTypeID(Integer.parseInt(obj
										.getString("TerType")));
							}
							device.setTerTypeName(obj.getString("TerTypeName"));
							// Status text maps to 0 moving, 1 stopped, 2 online, 3 offline, 4
							// unused, or -1; only records with a non-empty status are added to
							// either list.
							if (obj.getString("TerUseStatuse") != null
									&& obj.getString("TerUseStatuse").length() > 0) {
								int terUseStatuse = -1;
								if ("行驶".equals(obj.getString("TerUseStatuse")
										.trim())) {
									terUseStatuse = 0;
								} else if ("静止".equals(obj.getString(
										"TerUseStatuse").trim())) {
									terUseStatuse = 1;
								} else if ("在线".equals(obj.getString(
										"TerUseStatuse").trim())) {
									terUseStatuse = 2;
								} else if ("离线".equals(obj.getString(
										"TerUseStatuse").trim())) {
									terUseStatuse = 3;
								}else if ("未使用".equals(obj.getString(
										"TerUseStatuse").trim())) {
									terUseStatuse = 4;
								}
								device.setTerUseStatuse(terUseStatuse);
								
								if (type == 2) {
									searchData.add(device);
									isSearch = true;
									hasUpdate = false;
								} else {
									isSearch = false;
									hasUpdate = true;
									// 未使用的设备排在列表最后
									if (terUseStatuse == 4) {
										unusedDevices.add(device);
									} else {
										data.add(device);
									}
								}
							}
						}
						// Unused devices of this reply are appended after its other devices, so
						// each page ends with its unused rows.
						for (Device d: unusedDevices) {
							data.add(d);
						}
						// data keeps growing across pages; only clearData empties it.
						handler.sendEmptyMessage(LISTDATA_INSERT_SUCCESS);
					} else if (8 == type) {
						// Success is detected by the reply containing the success text; without
						// it, nothing is shown.
						if (result.contains("成功")) {
							Toast toast = new Toast(DeviceListActivity3.this);
							toast = Toast.makeText(DeviceListActivity3.this,
									"下次提醒设置成功", Toast.LENGTH_SHORT);
							toast.show();
							handler.sendEmptyMessage(LISTDATA_INSERT_SUCCESS);
						}
					} else if (type == 3) {
						// The count sits at data[0].info[0] as count and onlineCount; onlineCount
						// is only updated when count is non-empty.
						if (result.contains("count")) {
							JSONObject obj2 = new JSONObject(result);
							JSONArray array2 = obj2.getJSONArray("data");
							JSONObject obj3 = array2.getJSONObject(0);
							JSONArray array3 = obj3.getJSONArray("info");
							JSONObject object = array3.getJSONObject(0);
							String number = object.getString("count");
							String onlineNumber = object.getString("onlineCount");
							
							if (number != null && number.length() > 0) {
								deviceCount = Integer.parseInt(number);
								
								if (onlineNumber != null
										&& onlineNumber.length() > 0) {
									onlineCount = Integer.parseInt(onlineNumber);
								}

								handler.sendEmptyMessage(LISTDATA_COUNT_SUCCESS);
							} else {
								handler.sendEmptyMessage(LISTDATA_INSERT_FAILED);
							}
						} else {
							handler.sendEmptyMessage(LISTDATA_INSERT_FAILED);
						}
					} else {
						handler.sendEmptyMessage(LISTDATA_INSERT_FAILED);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(LISTDATA_INSERT_FAILED);
				}
			}
		}

	}

	/**
	 * Binds the current list to the XListView. While searching, or when page is 0 or 1, it creates
	 * the list view on first use, sets the adapter and decides whether pulling for more is
	 * allowed; otherwise it only hands data to the existing adapter. It runs both right after
	 * resetList and when a page arrives.
	 */
	private void init() {

		Log.e("lgs--page", "---"+page);
		if (isSearch || page <= 1) {
			// page becomes the total page count, rounded up: 25 devices at 10 per page gives 2,
			// then 3 for the remainder of 5. Later calls with that value skip this branch unless a
			// search is active.
			page = deviceCount / pageSize;
			if (deviceCount % pageSize > 0) {
				page++;
			}
			// The list view is looked up once and wired to this activity for taps and pull events.
			if (mListView == null) {
				mListView = (XListView) findViewById(R.id.device_list);
				mListView.setOnItemClickListener(this);
				mListView.setXListViewListener(this);
				mListView.getBackground().setAlpha(40);
			}
			mListView.setPullLoadEnable(true);

			mListView.setListVisibility(View.VISIBLE);
			failedText.setVisibility(View.GONE);
				if (adapter == null) {
					adapter = new ItemAdapter(this, data);
				} else {
					adapter.notifyDataSetChanged();
				}
				// hasUpdate binds data; pull-to-load is switched off when all devices fit one
				// page, for example 8 devices with pageSize 10.
				if (hasUpdate) {
					mListView.requestLayout();
					adapter.notifyDataSetChanged();
					adapter.setData((ArrayList<Device>) data);
					if (deviceCount <= pageSize) {
						mListView.setPullLoadEnable(false);
					}
				} else if (isSearch) {
					// Search results bind searchData, and pull-to-load is switched off when they
					// fit one page.
					mListView.requestLayout();
					adapter.setData((ArrayList<Device>) searchData);
					if (isSearch && searchData.size() <= pageSize) {
						mListView.setPullLoadEnable(false);
					}
				}
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (page > 1) {
			if (adapter == null) {
				adapter = new ItemAdapter(this, data);
			} else {
				if (data != null) {
					adapter.setData((ArrayList<Device>) data);
				}
			}
		}
	}

	/**
	 * Saves the tapped device's imeiNo and terId to the defalutImei preferences, clears
	 * eleSwitchConfig and replaces this activity with the map screen. position is one above the
	 * list index, so position 1 reads element 0, from searchData during a search and from data
	 * otherwise.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 保存点击的设备信息
		SharedPreferences deviceConfig = getSharedPreferences("defalutImei", 0);

		SharedPreferences.Editor deviceEditor = deviceConfig.edit();
		deviceEditor.putString("username", username);
		deviceEditor.putString("pwd", pwd);
		if (isSearch) {
			deviceEditor.putString("imeiNo", searchData.get(position - 1)
					.getImeiNo());
			deviceEditor.putInt("terId", searchData.get(position - 1).getTerId());
		} else {
			deviceEditor.putString("imeiNo", data.get(position - 1).getImeiNo());
			deviceEditor.putInt("terId", data.get(position - 1).getTerId());
		}
		deviceEditor.commit();

		Intent intent = new Intent(getApplicationContext(),
				BaiduMapActivity.class);

		if (isSearch) {
			deviceEditor.putString("imeiNo", searchData.get(position - 1)
					.getImeiNo());
		} else {
			intent.putExtra("imeiNo", data.get(position - 1).getImeiNo());
		}

		SharedPreferences eleSwitchConfig = getSharedPreferences(
				"eleSwitchConfig", 0);
		SharedPreferences.Editor eeditor = eleSwitchConfig.edit();
		eeditor.clear();
		eeditor.commit();

		startActivity(intent);
		finish();
	}

	/**
	 * Unregisters the receiver registered in initHead and stores autoLogin as true in the
	 * autoConfig preferences.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
		SharedPreferences loginautoConfig = getSharedPreferences("autoConfig", 0);
		SharedPreferences.Editor logineditor = loginautoConfig.edit();
		logineditor.putBoolean("autoLogin", true);
		logineditor.commit();
	}

	// 提示退出提示框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: close the search box, else close the drawer, else ask to quit
		// on the main list, else return from a child list to the default order. The event is
		// consumed in each case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isClickSearch) {
				isClickSearch = false;
				middleText.setVisibility(View.VISIBLE);
				searchBtn.setVisibility(View.VISIBLE);
				searchInput.setVisibility(View.GONE);
			} else {
				if (sDrawer.isOpened()) {
					sDrawer.animateClose();
				} else if (!isChildList) {
					if (application.getActivityListSize() <= 1) {
						dialog.show();
					}
					else {
						dialog.show();
					}
				} else {
					rebackToDefault();
					isChildList = false;
					handler.sendEmptyMessage(TURNTODEFAULTORDER);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pull-to-refresh requests no data: it resets the title, reports a missing network, and onLoad
	 * ends the indicator.
	 */
	@Override
	public void onRefresh() {
		Log.i("yuan","onRefresh()!!!!!!!!!!!!!!!!!!!!!!");
		middleText.setText("车辆列表");
		if (!checkInternet()) {
			failedText.setVisibility(View.VISIBLE);
			failedText.setText("网络出错-_-");
			showWifiSettingDialog();
			loadListBar.setVisibility(View.GONE);
		}
		Log.i("yuan","onRefresh()() ");
		onLoad();
	}

	@Override
	public void onLoadMore() {
		Log.i("yuan","onLoadMore() !!!!!!!!!!!!!!!!!!!!!! +currentOrder = "+currentOrder);

		// Total pages are recomputed from deviceCount. With 25 devices at 10 per page there are 3,
		// so pages 1 and 2 are requested, and a call with currentPages at 2 only ends the loading.
		page = deviceCount / pageSize;
		if (deviceCount % pageSize > 0) {
			page++;
		}
		if (currentPages < page -1) {
			currentPages++;
			// Type 3 fetches counts first; LISTDATA_COUNT_SUCCESS then requests page currentPages
			// for currentOrder, and its rows are appended to data.
			initData(3, currentOrder, currentPages);
			adapter.notifyDataSetChanged();
			// onLoad ends the indicator at once, before the request returns.
			onLoad();
		} else {
			mListView.loadComplete();
		}
	}

	/**
	 * Stops both pull indicators and stamps the refresh time from TimeUtil.getStringDate.
	 */
	@Override
	public void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(TimeUtil.getStringDate());

	}

	/**
	 * Wires the status drawer entries; each one highlights the default sort button, closes the
	 * drawer and posts its filter code. It must run before onCreate reads sDrawer.
	 */
	public void initLayout() {

		sDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		moveLay = (LinearLayout) findViewById(R.id.moving_btn);

		stopLay = (LinearLayout) findViewById(R.id.stopping_btn);
		offlineLay = (LinearLayout) findViewById(R.id.offline_btn);
		nouse = (LinearLayout) findViewById(R.id.nous_btn);
		moveLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rebackToDefault();
				sDrawer.animateClose();
				handler.sendEmptyMessage(TURNTOMOVEORDER);
			}
		});
		stopLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rebackToDefault();
				sDrawer.animateClose();
				handler.sendEmptyMessage(TURNTOSTOPORDER);
			}
		});

		offlineLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rebackToDefault();
				sDrawer.animateClose();
				handler.sendEmptyMessage(TURNTOOFFLINEORDER);
			}
		});
		nouse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rebackToDefault();
				sDrawer.animateClose();
				// The unused filter is sent with type 6, like offline, but with order 8.
				handler.sendEmptyMessage(NOUSE);
			}
		});
	}

	/**
	 * Only recolours the sort buttons; it does not change the list or currentOrder.
	 */
	public void rebackToDefault() {

		timeOrderBtn.setTextColor(getResources().getColor(R.color.text_color2));
		nameOrderBtn.setTextColor(getResources().getColor(R.color.text_color2));
		defaultOrderBtn.setTextColor(getResources().getColor(
				R.color.text_color1));
	}

	/**
	 * Empties data in place rather than replacing it; resetList calls it before each new request
	 * so that rows from different orders are not mixed.
	 */
	public void clearData() {
		data.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// 获取设备相关数量（总数）
	public void getCount(int order) {
		// Counts are fetched only for account logins and only while the count is still unknown.
		// Type 3 asks GetTerInfosCount; page 0 then follows from LISTDATA_COUNT_SUCCESS.
		if (!isImeiLogin && deviceCount <= 0) {
			initData(3, order, 0);
		}
	}

	private TextView middleText;

	/**
	 * Sets the alarm badge to the text extra of each textChange broadcast.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver  {
		public static final String TAG = "MyBroadcastReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.w(TAG, "intent:" + intent);
			String text = intent.getStringExtra("text");
			alarm_text.setText(text);
		}
	}
	private TextView alarm_text;
	/**
	 * Refreshes the badge from the shared notice list each time the activity returns; when
	 * noticesPending is set, it is cleared and number is reset to 0.
	 */
	@Override 
	protected void onResume() {
		Log.e("lgs", "------------111111111");
		final LogAppliction logAppliction = (LogAppliction) getApplication();
		alarm_text.setText(logAppliction.noticeList.size()+"");
		if (logAppliction.noticesPending) {
			logAppliction.noticesPending = false;
			logAppliction.number = 0;
			logAppliction.noticeList.size();
		}
		super.onResume();
	}
	

	
	Dialog myDialog = null;
	ListView listViews = null;
	public MyAdapter noticeAdapter;
	/**
	 * Builds and shows the notice dialog for the given copy; its OK button resets the badge to the
	 * shared list's current size, which the alarm button cleared after opening the dialog.
	 */
	private void noticeList(List<NoticeType> list,final LogAppliction logAppliction) {
	 AlertDialog.Builder builder=new AlertDialog.Builder(DeviceListActivity3.this, R.style.dialog);
	 builder.setTitle("通知");
		View view = LayoutInflater.from(DeviceListActivity3.this).inflate(R.layout.notice_list, null);
		listViews = (ListView) view.findViewById(R.id.notice_list);
		noticeAdapter = new MyAdapter(list);
		listViews.setAdapter(noticeAdapter);
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alarm_text.setText(logAppliction.noticeList.size()+"");
			}
		});
		myDialog = builder.create();
	 myDialog.show();
	}
	
	 /**
	  * Adapter over the copied notice list; getCount returns 0 for a null list, and getView reuses
	  * row views through Holder tags.
	  */
	 class MyAdapter extends BaseAdapter{
		private List<NoticeType> list ;
		public MyAdapter(List<NoticeType> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list==null?0:list.size();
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
			if (convertView==null) {
				holder=new Holder();
				convertView = LayoutInflater.from(DeviceListActivity3.this).inflate(R.layout.notice_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.notice_title);
				holder.content = (TextView) convertView.findViewById(R.id.notice_content);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.title.setText(list.get(position).getTitle());
			holder.content.setText(list.get(position).getContent());
			return convertView;
		}
		class Holder{
			TextView title;
			TextView content;
		}
	}
}
