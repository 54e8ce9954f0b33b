/*
 * Lets the user view and save a reminder setting for one device and one kind of inspection, the
 * kind being the title passed in the "order" intent extra. initData fills the device spinner from
 * the local SQLite device table and builds the interval and advance-reminder spinners. It also
 * starts background requests: one reloads the device list from the server and one loads the saved
 * setting of the first device. Picking a device reloads its setting, and confirming gathers the
 * radio, spinner and date values into a map and sends it. The type field of MyAsyncTask picks the
 * remote call and how onPostExecute writes the reply into the shared spinners, buttons and lists.
 */
package com.lorverio.posonline.baidu.setting;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.BaseActivity;
import com.lorverio.posonline.baidu.list.Device;
import com.lorverio.posonline.baidu.list.DeviceSqlOperat;
import com.lorverio.posonline.baidu.utils.SqliteUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证件年检页面
 */
public class CardCheck extends BaseActivity implements OnClickListener {

	private List<String> list = new ArrayList<String>();
	private List<String> list1 = new ArrayList<String>();
	private List<String> list2 = new ArrayList<String>();

	private ArrayAdapter<String> adapter;
	private ArrayAdapter<String> adapter1;
	private ArrayAdapter<String> adapter2;

	private RadioGroup year_check;
	private RadioButton car_radio_1, car_radio_2, car_radio_3, year_radio_1,
			year_radio_2;
	private Button car_confirm;
	private Button car_cancel;
	private Button car_time;
	private Button car_nexttime;
	private Spinner car_name, interval_time, interval_time1; // 年检间隔 ,提前提醒
	private String check_type;
	private SqliteUtils sqlUtil;
	private DeviceSqlOperat deviceSql;

	private SharedPreferences loginInfoConfig;
	private SharedPreferences defaultImeiNoConfig;
	String userid, uname, pword; // 用户ID，用户名，密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_card_check);
		initHead();
		// initContainer runs after initData even though initData starts tasks that touch the
		// buttons and radios it looks up. This works because onPostExecute runs on the main
		// thread, after onCreate has returned.
		initData();
		initContainer();
	}

	private void initHead() {
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.card_head);

		TextView middleText = (TextView) headLayout
				.findViewById(R.id.middle_txt);
		// The title text is kept because checkValue later turns it into the type id 1, 2 or 3; any
		// other text becomes 1.
		check_type = getIntent().getStringExtra("order");
		middleText.setText(check_type);

		ImageButton leftImageButton = (ImageButton) headLayout
				.findViewById(R.id.left_btn);

		ImageButton rightImageButton = (ImageButton) headLayout
				.findViewById(R.id.right_btn);
		rightImageButton.setVisibility(View.GONE);

		leftImageButton.setImageDrawable(getResources().getDrawable(
				R.drawable.back_btn));

		leftImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initData() {
		loginInfoConfig = getSharedPreferences("loginInfo", MODE_PRIVATE);
		defaultImeiNoConfig = getSharedPreferences("defalutImei", MODE_PRIVATE);
		String imeiNo = defaultImeiNoConfig.getString("imeiNo", "");
		userid = loginInfoConfig.getString("userId", "1");
		uname = loginInfoConfig.getString("username", "1");
		pword = loginInfoConfig.getString("password", "1");
		// Type 3 asks the server for the user's devices (page 0, size 3000), and its reply
		// replaces list and the spinner's adapter.
		new MyAsyncTask(uname, pword, imeiNo,3).execute();
		// 车辆名称
		sqlUtil = new SqliteUtils(this);
		sqlUtil.createDB();
		if (sqlUtil.db != null) {
			deviceSql = new DeviceSqlOperat(sqlUtil.db);
			deviceSql.onCreate();
		}
		List<Device> deviceL;
		// Reads up to 3000 rows from page 1 of the local device table, and each device's IMEI
		// becomes one spinner entry.
		deviceL = deviceSql.selectDeviceTableByPage(1, 3000);
		int length = deviceL.size();
		Log.e("length-----------------------", length + "");
		for (int i = 0; i < length; i++) {
			Device device = deviceL.get(i);
			list.add(device.getImeiNo());
		}

		car_name = (Spinner) findViewById(R.id.car_name);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		car_name.setAdapter(adapter);
		car_name.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("lgs", "选择..");
				// Each selection requests the saved setting of the chosen IMEI, which then refills
				// the radios, spinners and date buttons.
				new MyAsyncTask(uname, pword, (String) parent.getItemAtPosition(position),1).execute();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 年检间隔
		for (int i = 1; i <= 20; i++) {
			list1.add(i + "年");
		}

		interval_time = (Spinner) findViewById(R.id.interval_time);
		adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		interval_time.setAdapter(adapter1);
		interval_time.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Treats the first four characters of the last-inspection text as the year and
				// keeps the rest. For example, "2020-3-5" with "2年" gives 2020+2 followed by
				// "-3-5", which is "2022-3-5". The text must therefore start with a four-digit
				// year.
				if (car_time.getText().length() > 0) {
					int year =Integer.parseInt(car_time.getText().toString()
							.substring(0, 4));
					car_nexttime.setText(year
							+ Integer.parseInt(interval_time.getSelectedItem()
									.toString().replace("年", "")) + car_time.getText().toString().substring(4, car_time.length())
							);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 提醒时间间隔
		list2.add("提前1天");
		list2.add("提前2天");
		list2.add("提前3天");
		list2.add("提前4天");
		list2.add("提前5天");
		list2.add("提前7天");
		list2.add("提前10天");

		interval_time1 = (Spinner) findViewById(R.id.interval_time1);
		adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list2);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		interval_time1.setAdapter(adapter2);
		// With no local devices the first setting request goes out with an empty IMEI.
		String imei=""; 
        if (list.size()>0) {
			imei = list.get(0);
		}
		new MyAsyncTask(uname, pword,imei, 1).execute();
	}

	private void initContainer() {

		car_confirm = (Button) findViewById(R.id.car_confirm);
		car_cancel = (Button) findViewById(R.id.car_cancel);
		car_nexttime = (Button) findViewById(R.id.car_nexttime);
		car_time = (Button) findViewById(R.id.car_time);

		year_check = (RadioGroup) findViewById(R.id.year_check);

		// One onClick serves all four buttons; car_nexttime has no case in its switch.
		car_confirm.setOnClickListener(this);
		car_cancel.setOnClickListener(this);
		car_time.setOnClickListener(this);
		car_nexttime.setOnClickListener(this);
		car_radio_1 = (RadioButton) findViewById(R.id.car_radio_1);
		car_radio_2 = (RadioButton) findViewById(R.id.car_radio_2);
		car_radio_3 = (RadioButton) findViewById(R.id.car_radio_3);
		year_radio_1 = (RadioButton) findViewById(R.id.year_radio_1);
		year_radio_2 = (RadioButton) findViewById(R.id.year_radio_2);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.car_time: // 上次检查时间

			// The picker opens on today's date.
			final Calendar c = Calendar.getInstance();
			Dialog dialog = new DatePickerDialog(CardCheck.this,
					new OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// DatePicker months are zero-based, hence +1, and nothing is
							// zero-padded. Picking 5 March 2021 with "3年" shows "2021-3-5" and
							// sets the next time to "2024-3-5".
							car_time.setText(year + "-" + (monthOfYear + 1)
									+ "-" + dayOfMonth);
							car_nexttime.setText(year
									+ Integer.parseInt(interval_time
											.getSelectedItem().toString()
											.replace("年", "")) + "-"
									+ (monthOfYear + 1) + "-" + dayOfMonth);

						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));

			dialog.show();
			break;
		case R.id.car_cancel:
			finish();
			break;
		case R.id.car_confirm:
			Log.e("确定", "确定");
			getData();
			break;
		}
	}

	/**
	 * 获得数据
	 */
	private void getData() {
		// 开关
		int yearId = year_check.getCheckedRadioButtonId();
		// The checked radio's text ("开" or "关") is what checkValue turns into 1 or 0.
		RadioButton radioButton = (RadioButton) findViewById(yearId);
		// 年检类型
		int TypeID = checkValue(check_type + "");// 类型 1驾驶证年检，2行驶证年检，3保险年检
		int Enabled = checkValue(radioButton.getText() + "");// 开关 0、关 1、开
		String userName = loginInfoConfig.getString("username", "1");
		String password = loginInfoConfig.getString("password", "1");
		// An empty device spinner has no selected item, so nothing is sent.
		if (car_name.getSelectedItem() == null) {
			return;
		}
		String imeiNo = car_name.getSelectedItem().toString();// 设备编号

		// Sent as displayed: the picker's "2021-3-5" form or the date part the server returned.
		String InspectionTime = (String) car_time.getText();// 上次年检时间

		// 年检间隔
		int InspectionInterval = Integer.parseInt(interval_time
				.getSelectedItem().toString().replace("年", ""));

		Calendar.getInstance().get(Calendar.YEAR);
		
		
		// 提醒间隔
		int AlertInterval = Integer.parseInt(interval_time1.getSelectedItem()
				.toString().replace("天", "").replace("提前", ""));

		Log.e("Enabled", Enabled + "");
		Log.e("userName", userName + "");
		Log.e("imeiNo", imeiNo + "");
		Log.e("InspectionTime", InspectionTime + "");
		Log.e("InspectionInterval", InspectionInterval + "");
		Log.e("AlertInterval", AlertInterval + "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", userName.trim());
		map.put("passWord", password.trim());
		map.put("imeiNo", imeiNo.trim());
		// trim applies only to the empty string, so the value is simply the number as text.
		map.put("typeID", TypeID + "".trim());
		map.put("enabled", Enabled + "".trim());
		map.put("inspectionTime", InspectionTime.trim());
		map.put("inspectionInterval", InspectionInterval + "".trim());
		map.put("alertInterval", AlertInterval + "".trim());
		map.put("twoInterval", "0".trim());
		// Type 2 posts this map through CreateTerInspection.
		new MyAsyncTask(map, 2).execute();

	}

	/**
	 * Runs one of three remote calls off the main thread: type 1 loads one device's setting, type
	 * 3 lists the user's devices, and any other type saves map1. The first constructor serves
	 * types 1 and 3; the map constructor serves the save.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String> {
		private int type;
		private String userName;
		private String userPwd;
		private String imeiNo;
		Map<String, String> map1 = new HashMap<String, String>();

		public MyAsyncTask(String userName, String userPwd, String imeiNo,
				int type) {
			this.userName = userName;
			this.userPwd = userPwd;
			this.imeiNo = imeiNo;
			this.type = type;
		}

		public MyAsyncTask(Map<String, String> map1, int type) {
			this.map1 = map1;
			this.type = type;
		}

		@Override
		protected String doInBackground(String... params) {
			String json = null;
			Map<String, String> map = new HashMap<String, String>();
			if (type == 1) {
				map.put("userName", userName);
				map.put("passWord", userPwd);
				map.put("imeiNo", imeiNo);
				// The type id is worked out again from the page title on each run.
				map.put("typeid", checkValue(check_type) + "");
				Log.e("证件年检发送数据", "userName:" + userName + "  imeiNo:" + imeiNo);
				json = webService.getRemoteInfo("GetTerInspection", map);
			} else if (type == 3) {
				map.put("userName", userName);
				map.put("passWord", userPwd);
				map.put("userid", userid);
				map.put("page", "0");
				map.put("pageSize", "3000");
				map.put("order", "0");
				// 日志中不输出密码
				Map<String, String> logMap = new HashMap<String, String>(map);
				logMap.remove("passWord");
				Log.e("查询设备详情","查询设备详情-------"+logMap.toString());
				json = webService.getRemoteInfo("GetTerInfos", map);
			} else {
				Map<String, String> logMap = new HashMap<String, String>(map1);
				logMap.remove("passWord");
				Log.e("发送数据", "" + logMap.toString());
				json = webService.getRemoteInfo("CreateTerInspection", map1);
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("证件年检", "-----" + result);
			try {
				// A null reply is ignored, and so is a JSONException raised while parsing.
				if (result != null) {
					if (type == 1) {
						JSONObject obj = new JSONObject(result);
						obj.optInt("TypeID");
						if (obj.optInt("Enabled") == 1) {
							year_radio_1.setChecked(true);
						} else {
							year_radio_2.setChecked(true);
						}
						// An InspectionInterval n from 1 to 20 selects position n-1; 0 and values
						// over 20 select position 0 ("1年").
						interval_time
								.setSelection(obj.optInt("InspectionInterval") == 0? 0
										  :obj.optInt("InspectionInterval") <= 20? obj.optInt("InspectionInterval")-1: 0);
						// An empty AlertInterval counts as 0. Day counts 1, 2, 3, 4, 5, 7 and 10
						// map to positions 0 to 6, and anything else maps to 0.
						int time = Integer
								.parseInt("".equals(obj.optString("AlertInterval")) ? "0"
										: obj.optString("AlertInterval"));
						if (time==1) {
							time=0;
						}else if (time==2) {
							time=1;
						}else if (time==3) {
							time=2;
						}else if (time==4) {
							time=3;
						}else if (time==5) {
							time=4;
						}else if (time==7) {
							time=5;
						}else if (time==10) {
							time=6;
						}else{
							time=0;
						}
						interval_time1.setSelection(time);
						// Keeps the part before "T", e.g. "2021-03-05T00:00:00" shows as
						// "2021-03-05".
						car_time.setText(obj.optString("InspectionTime").split(
								"T")[0]);
						car_nexttime.setText(obj.optString("NextInspectionTime").split(
								"T")[0]);
					} else if (type==3) {
						JSONArray array = new JSONArray(result);
						// A fresh list and adapter replace the ones built from the local table, so
						// the spinner then shows the server's devices.
						list=new  ArrayList<String>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							list.add(obj.optString("ImeiNo"));
						}
						car_name = (Spinner) findViewById(R.id.car_name);
						adapter = new ArrayAdapter<String>(CardCheck.this,
								android.R.layout.simple_spinner_item, list);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						car_name.setAdapter(adapter);
					}else {

						// Success is judged only by the reply containing "成功"; any other reply
						// shows nothing.
						if (result.contains("成功")) {
							new Toast(CardCheck.this);
							Toast toast = Toast.makeText(CardCheck.this,
									"年检设置成功", Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	// 返回年检类型、开关状态
	private int checkValue(String string) {
		int k = 1;
		if (string.equals("驾驶证年检")) {
			k = 1;
		} else if (string.equals("行驶证年检")) {
			k = 2;
		} else if (string.equals("保险年检")) {
			k = 3;
		}
		if (string.equals("关")) {
			k = 0;
		} else if (string.equals("开")) {
			k = 1;
		}
		return k;
	}

     //判断闰年
	public int daysOfYear(int year) {
     
   //按照公历闰年的判断方法
    boolean leap =(year % 100 == 0? year % 400 == 0: year % 4 == 0); 
          
       if ( leap ) 
    		   return 366;
               else 
            		   return 365;
       
}
}
