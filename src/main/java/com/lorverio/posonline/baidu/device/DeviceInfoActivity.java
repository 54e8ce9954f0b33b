/*
 * Shows one device's details in two tabs ("device" and "statistic"), loading them from a local
 * SQLite cache or from the web service. onCreate reads the saved login and default IMEI from
 * shared preferences, opens the database and looks up the cached detail row for that IMEI. On a
 * forced refresh it runs MyAsyncTask type 1 (details). The result is parsed into the shared data
 * field and stored, then DEVICE_DATA_READY reaches the handler, which sets detailIsReady and
 * starts type 0 (tags). Stored tags post DEVICE_INFO_READY and then CAR_INFO_READY, and only at
 * that point does initView build the tabs from data.
 */
package com.lorverio.posonline.baidu.device;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.MyApplication;
import com.lorverio.posonline.baidu.application.MyDialog;
import com.lorverio.posonline.baidu.application.MyWebService;
import com.lorverio.posonline.baidu.setting.SettingActivity;
import com.lorverio.posonline.baidu.utils.SqliteUtils;
import com.lorverio.posonline.baidu.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 */
public class DeviceInfoActivity extends ActivityGroup implements OnTabChangeListener {

	private TabWidget tabWidget;
	private MyApplication app;
	/**
	 * Starts as an empty object but is replaced by the cached row in onCreate; background task
	 * types 0 and 1 read and fill it, so the details request must finish before the tag request
	 * runs.
	 */
	private DeviceDetails data = new DeviceDetails();
	private TimeUtil timeUtil = new TimeUtil();
	private DetailSqlOperat detailSql;
	private TagSqlOperat tagSql;
	private BrandSqlOperat brandSql;
	private SqliteUtils sqlUtil;
	private String sharedImei = "";
	private String username = "";
	private String pwd = "";
	/**
	 * Values of Message.what handled by handler; they mark each stage of the details, then tags,
	 * then view chain.
	 */
	public static final int DEVICE_DATA_READY = 104;
	public static final int DEVICE_DATA_NOT_READY = 105;
	public static final int DEVICE_INFO_READY = 106;
	public static final int DEVICE_INFO_FAILED = 107;
	public static final int CAR_INFO_READY = 108;
	/**
	 * Set only when DEVICE_DATA_READY arrives, just before the tag request starts, so the tag
	 * result on that path always sees it as true.
	 */
	private boolean detailIsReady = false;
	private TabHost tabs;
	private ProgressBar progressBar;
	private TextView failedTxt;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = MyApplication.getInstance();
		app.addActivity(this);
		setContentView(R.layout.activity_device_info);
		// Mode 0 is Context.MODE_PRIVATE; missing keys fall back to "", so a user who never logged
		// in has an empty username.
		SharedPreferences loginInfoConfig = getSharedPreferences("loginInfo", 0);
		SharedPreferences defaultImeiConfig = getSharedPreferences("defalutImei", 0);
		sharedImei = defaultImeiConfig.getString("imeiNo", "");

		username = loginInfoConfig.getString("username", "");
		pwd = loginInfoConfig.getString("password", "");

		sqlUtil = new SqliteUtils(this);
		sqlUtil.createDB();
		// If the database could not be opened, the helper fields stay null and data stays the
		// empty DeviceDetails, which the checks below treat as having no cached IMEI.
		if (sqlUtil.db != null) {
			detailSql = new DetailSqlOperat(sqlUtil.db);
			detailSql.onCreate();
			// May return null or a row without an IMEI; both cases are handled below as "nothing
			// cached".
			data = detailSql.selectDetailByTerId(sharedImei);
			tagSql = new TagSqlOperat(sqlUtil.db);
			tagSql.onCreate();
			brandSql = new BrandSqlOperat(sqlUtil.db);
			brandSql.onCreate();
		}
		// 初始化标题栏
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.include_head);
		TextView middleText = (TextView) headLayout.findViewById(R.id.middle_txt);
		ImageButton leftBtn = (ImageButton) headLayout.findViewById(R.id.left_btn);
		ImageButton rightBtn = (ImageButton) headLayout.findViewById(R.id.right_btn);
		leftBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.back_btn));
		leftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceInfoActivity.this.finish();
			}
		});
		rightBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.setting_btn));
		rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeviceInfoActivity.this,
						SettingActivity.class);
				intent.putExtra("userName", username);
				intent.putExtra("passWord", pwd);
				startActivity(intent);
			}
		});

		middleText.setText("设备详情");
		Intent intent = getIntent();
		tabs = (TabHost) findViewById(R.id.tabhost);
		tabWidget = tabs.getTabWidget();
		progressBar = (ProgressBar) findViewById(R.id.load_devicedata_bar);
		failedTxt = (TextView) findViewById(R.id.failed_txt);
		boolean isfresh = intent.getBooleanExtra("isFresh", false);
		// With no usable network, only the settings dialog is shown and the tabs are never built.
		if (checkInternet()) {
			// An empty saved username skips every branch, so nothing is loaded and the tabs stay
			// unbuilt.
			if (username.length() > 0)
				if (!isfresh) {
					if (data == null || data.getImeiNo() == null
							|| data.getImeiNo().length() <= 0) {

						Log.e("正在获取数据，请稍后。。。", "正在获取数据，请稍后。。。");
						failedTxt.setText("正在获取数据，请稍后。。。");
						failedTxt.setVisibility(View.VISIBLE);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The check repeats after the pause; with no cached IMEI, loading goes to
						// LoadData while the progress bar shows.
						if (data == null || data.getImeiNo() == null
								|| data.getImeiNo().length() <= 0) {
							failedTxt.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
							LoadData loadData = new LoadData(this);
							loadData.loading();
						} else {
							Log.i("yuan", "sharedImei == " + sharedImei);
							initView();
							progressBar.setVisibility(View.GONE);
							tabs.setVisibility(View.VISIBLE);
						}

					} else {
						// A cached row with an IMEI is shown at once, with no network request.
						Log.i("yuan", "sharedImei == " + sharedImei);
						initView();
						progressBar.setVisibility(View.GONE);
						tabs.setVisibility(View.VISIBLE);
					}
				} else {
					Log.e("正在获取数据，请稍后。。。", "MyAsyncTask");
					new MyAsyncTask(sharedImei, 1).execute();
				}
		} else
			showWifiSettingDialog();
	}

	/**
	 * Must run only after data holds a detail row, because the first tab's extras are copied from
	 * it; the second tab gets no extras.
	 */
	public void initView() {

		tabWidget = tabs.getTabWidget();
		TabHost.TabSpec spec;
		Intent intent;
		spec = tabs.newTabSpec("device");
		// In an ActivityGroup, setup must get the local activity manager before tabs whose content
		// is an Intent can be added.
		tabs.setup(this.getLocalActivityManager());
		intent = new Intent();
		Bundle deviceData = new Bundle();
		deviceData.putString("userName", username);
		deviceData.putString("passWord", pwd);
		deviceData.putString("TerName", data.getTerName());
		deviceData.putString("TerType", data.getTerType());
		deviceData.putString("TerTypeID", data.getTerTypeId());
		deviceData.putString("ImeiNo", data.getImeiNo());
		deviceData.putString("SimNo", data.getSimNo());
		deviceData.putString("GuardianNo", data.getGuardianNo());

		// The two dates are longs stored as milliseconds and are sent to DeviceActivity as their
		// decimal string form.
		deviceData.putString("RegDt", data.getRegDt() + "");
		deviceData.putString("ExpirationDt", data.getExpirationDt() + "");
		deviceData.putString("ContactName", data.getContactName());
		deviceData.putString("ContactTel", data.getContactTel());
		Log.e("lgs-data-", data.getContactTel());

		deviceData.putString("CarTypeName", data.getCarTypeName());
		intent.putExtras(deviceData);
		intent.setClass(this, DeviceActivity.class);
		spec.setIndicator("设   备", this.getResources().getDrawable(
				R.drawable.tab_icon_down));
		spec.setContent(intent);
		tabs.addTab(spec);

		spec = tabs.newTabSpec("statistic");
		intent = new Intent().setClass(this, StatisticActivity.class);
		spec.setIndicator("统   计", this.getResources().getDrawable(
				R.drawable.tab_icon_up));
		spec.setContent(intent);
		tabs.addTab(spec);
		tabs.setCurrentTab(0);
		tabs.setOnTabChangedListener(this);
		tabWidget = tabs.getTabWidget();
		tabWidget.setBackgroundColor(this.getResources().getColor(
				R.color.transparent));
		// Each indicator's background is made fully transparent; the selected tab gets the "down"
		// icon and white text, the others the "up" icon and tab_text_up colour, the same styling
		// onTabChanged applies.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {// 初始化tab的显示
			tabWidget.getChildAt(i).getBackground().setAlpha(0);

			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);

			tv.setTextSize(16);
			tv.setTextColor(this.getResources().getColor(R.color.text_color2));
			ImageView iv = (ImageView) tabWidget.getChildAt(i).findViewById(
					android.R.id.icon);
			if (tabs.getCurrentTab() == i) {

				iv.setImageResource(R.drawable.tab_icon_down);
				tv.setTextColor(Color.WHITE);

			} else {
				iv.setImageResource(R.drawable.tab_icon_up);
				tv.setTextColor(this.getResources()
						.getColor(R.color.tab_text_up));
			}
		}
	}

	// Handler调用
	public Handler handler = new Handler() {
		// Runs on the main thread, so the view updates after each background step happen here and
		// not in doInBackground.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEVICE_DATA_READY: // 获取车辆信息成功
				// 再次请求标签数据，然后统一处理
				detailIsReady = true;
				// Starts the tag request, which needs the IMEI and type id that the details parse
				// just put into data.
				new MyAsyncTask("", 0).execute();
				break;
			case DEVICE_DATA_NOT_READY:// 获取车辆信息失败
				progressBar.setVisibility(View.GONE);
				tabs.setVisibility(View.VISIBLE);
				// The tabs are made visible without initView, so on failure they hold no content
				// and only the failure text informs the user.
				failedTxt.setText("没有获取到数据！");
				failedTxt.setVisibility(View.VISIBLE);
				break;
			case DEVICE_INFO_READY:
				// 标签数据就绪后再装配数据，更新页面
				handler.sendEmptyMessage(CAR_INFO_READY);
				break;
			case DEVICE_INFO_FAILED:
				// Does nothing, so a tag result that arrives before the details are ready leaves
				// the progress bar in place.
				break;
			case CAR_INFO_READY:
				progressBar.setVisibility(View.GONE);
				tabs.setVisibility(View.VISIBLE);
				initView();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * type picks the web method: 0 for tags of the current device, 1 for details of the IMEI in
	 * args, any other value for the brand list; onPostExecute uses the same value to choose how to
	 * parse the reply.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String> {

		int type = -1;
		String args;

		public MyAsyncTask(String params, int i) {
			super();
			this.args = params;
			type = i;
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; the result may be null, and each parse branch below checks
			// for that in its own way.
			MyWebService service = new MyWebService();
			String remoteInfo = null;
			Map<String, String> map = new HashMap<String, String>();
			if (type == 0) {
				map.put("userName", username);
				map.put("passWord", pwd);
				map.put("imeiNo", data.getImeiNo());
				map.put("terTypeId", data.getTerTypeId());
				remoteInfo = service.getRemoteInfo("GetTerTags", map);
			} else if (type == 1) {
				map.put("imeiNo", args);
				map.put("userName", username);
				map.put("passWord", pwd);
				remoteInfo = service.getRemoteInfo("GetTerDetails", map);
			} else {
				map.put("userName", username);
				map.put("passWord", pwd);
				remoteInfo = service.getRemoteInfo("GetBrands", map);
			}
			return remoteInfo;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONArray array;
				// A reply without the "BarndCarVersion" key (as it is spelled here) counts as
				// failed, so any error text from the server is never parsed as details.
				if (type == 1) {// 获取总的数据
					if (result == null || result.length() <= 1
							|| !result.contains("BarndCarVersion")) {
						handler.sendEmptyMessage(DEVICE_DATA_NOT_READY);
					} else {
						JSONObject obj = new JSONObject(result);
						data.setBarndCarVersion(obj.getString("BarndCarVersion"));
						data.setTerTypeId(obj.getString("TerTypeId"));
						data.setTerType(obj.getString("TerType"));
						data.setImeiNo(obj.getString("ImeiNo"));
						data.setGuardianNo(obj.getString("GuardianNo"));
						data.setSimNo(obj.getString("SimNo"));
						// Server dates go through convertTime to a "yyyy-MM-dd HH:mm:ss" style
						// string, which TimeUtil turns into a long.
						data.setRegDt(timeUtil.convertTimeToLong(convertTime(obj
								.getString("RegDt"))));
						data.setExpirationDt(timeUtil.convertTimeToLong(convertTime(obj
								.getString("ExpirationDt"))));
						data.setContactName(obj.getString("ContactName"));
						data.setContactTel(obj.getString("ContactTel"));
						Log.e("lgs-deviceinfo-",
								obj.getString("ContactTel"));
						data.setCarTypeName(obj.getString("CarTypeName"));
						String str = obj.getString("Id");
						// Id and BrandId are parsed only when not empty, so an empty string keeps
						// the previous values in data instead of causing a NumberFormatException.
						if (str != null && str.length() > 0)
							data.setId(Integer.parseInt(str));
						str = obj.getString("BrandId");
						if (str != null && str.length() > 0)
							data.setBrandId(Integer.parseInt(str));
						data.setCarNum(obj.getString("CarNum"));
						data.setCarColor(obj.getString("CarColor"));
						data.setSetupTime(timeUtil.convertTimeToLong(convertTime(obj
								.getString("SetupTime"))));
						data.setCarVin(obj.getString("CarVin"));
						data.setCarDisplacement(obj.getString("CarDisplacement"));
						data.setCreateTime(timeUtil.convertTimeToLong(convertTime(obj
								.getString("CreateTime"))));
						data.setUpdateTime(timeUtil.convertTimeToLong(convertTime(obj
								.getString("UpdateTime"))));
						data.setTerName(obj.getString("TerName"));
						Log.e("info--设备名称", "" + obj.getString("TerName"));

						// The device name is also kept in the "TerNames" preference, so other
						// screens can read it without the database.
						SharedPreferences terNamesConfig = DeviceInfoActivity.this.getSharedPreferences("TerNames", Context.MODE_PRIVATE);
						SharedPreferences.Editor terNamesEditor = terNamesConfig.edit();
						if(obj.getString("TerName").length() > 0)
							terNamesEditor.putString("TerNames", obj.getString("TerName"));
						else
							terNamesEditor.putString("TerNames", data.getTerName());
						terNamesEditor.commit();
						data.setRegCertificateNumber(obj
								.getString("RegCertificateNumber"));
						data.setEngineNumber(obj.getString("EngineNumber"));
						// 存入本地数据库
						if (!detailSql.checkDetailIdExist(sharedImei)) {
							detailSql.insertDetailTable(data);
						} else {
							detailSql.updateDetailTable(sharedImei, data);
						}
						handler.sendEmptyMessage(DEVICE_DATA_READY);
					}
				} else if (type == 0) {// 处理标签数据

					// A null or one-character reply is treated as "no tags" and still moves on to
					// DEVICE_INFO_READY, so the page is built without tags.
					if (result != null && result.length() > 1) {
						array = new JSONArray(result);
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							String tagName = obj.getString("TagName");
							String terTagId = obj.getString("TerTagId");
							String tagValue = obj.getString("TagValue");
							String tagCode = obj.getString("TagCode");
							Tag tag = new Tag();
							tag.setImeiNo(data.getImeiNo());
							tag.setTagCode(tagCode);
							tag.setTagName(tagName);
							tag.setTagValue(tagValue);
							tag.setTerTagId(terTagId);
							// Tags are upserted by TagCode alone, so the same code from another
							// device updates the existing row.
							if (tagSql.checkTagExist(tagCode)) {
								tagSql.updateTagTable(tagCode, tag);
							} else {
								tagSql.insertTagTable(tag);
							}
						}
						// 先判断cardetail数据库是否已经建立完毕
						if (detailIsReady)// 如果已经OK，就发送消息更新页面。
							handler.sendEmptyMessage(DEVICE_INFO_READY);
						else
							// 还没完成就等等。
							handler.sendEmptyMessage(DEVICE_INFO_FAILED);
					} else
						handler.sendEmptyMessage(DEVICE_INFO_READY);
				} else {// 请求车辆品牌信息

					// This local data shadows the field; the brand branch never touches the device
					// details. A null result makes JSONArray throw, so the JSONException catch
					// below handles it.
					array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = array.getJSONObject(i);
						String brandName = data.getString("BrandName");
						String brandId = data.getString("BrandId");
						if (brandName != null && brandId != null
								&& brandId.length() > 0) {
							// Brands with an empty or missing id are skipped; the rest are
							// inserted or updated by numeric BrandId.
							if (!brandSql.checkBrandIdExist(Integer
									.parseInt(brandId))) {
								brandSql.insertBrandTable(new Brand(Integer
										.parseInt(brandId), brandName));
							} else {
								brandSql.updateBrandTable(Integer
										.parseInt(brandId), new Brand(Integer
										.parseInt(brandId), brandName));
							}
						}
					}
					handler.sendEmptyMessage(CAR_INFO_READY);
				}
			} catch (JSONException e) {
				// Any JSON error is only printed: no handler message is sent, so the progress bar
				// stays and the tabs are not built.
				e.printStackTrace();
			}
		}

	}

	private View createIndicatorView(String label) {
		// Passing false inflates with tabWidget's layout parameters but does not attach the view;
		// the caller owns adding it.
		View tabIndicator = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.tab_layout, tabWidget, false);
		TextView tabText = (TextView) tabIndicator.findViewById(R.id.tab_text);
		tabText.setText(label);
		return tabIndicator;
	}

	/**
	 * 转换日期格式
	 */
	public String convertTime(String time) {
		// Two formats are accepted. A "/Date(ms+0800)/" value takes the digits between "(" and
		// "+0800", so "/Date(1234+0800)/" yields 1234 ms, formatted by TimeUtil. Any other
		// non-empty value has every "T" replaced by a space and is cut to 19 characters, so
		// "yyyy-MM-ddTHH:mm:ss.SSS" becomes "yyyy-MM-dd HH:mm:ss". Null or empty input returns "".
		String value = "";
		if (time != null && time.contains("Date")) {
			// Expects the "+0800" suffix; without it indexOf returns -1 and substring throws.
			int index = time.indexOf("+0800");
			int start = time.indexOf("(");
			value = time.substring(start + 1, index);
			if (value != null && value.length() > 0) {
				long milliseconds = Long.parseLong(value);// 毫秒
				value = TimeUtil.getStringFromLong(milliseconds);
			}
		} else {
			if (time != null && time.length() > 0) {
				value = time.replace("T", " ");
				// Expects at least 19 characters; a shorter value makes substring throw.
				value = value.substring(0, 19);
			}
		}
		return value;
	}

	/**
	 * Time of the last back press that showed the toast; it starts at 0, so the first press always
	 * shows the toast.
	 */
	private long mExitTime;

	/**
	 * 返回键连按两次退出程序
	 */
	@SuppressLint("ShowToast")
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second back press within 800 ms of the toast exits the whole app through app.exit,
			// which gets the SQLite helper. For example, presses at t and t+500 exit, while a
			// press at t+900 shows the toast again and resets the timer.
			if ((System.currentTimeMillis() - mExitTime) > 800) {
				Toast.makeText(DeviceInfoActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				app.exit(sqlUtil);
			}
			// Back is always consumed here, so the default back handling (finishing only this
			// activity) never runs.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * True only when an active network exists and reports itself available; no active network
	 * gives false.
	 */
	public boolean checkInternet() {
		boolean netStatus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null) {
			netStatus = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return netStatus;
	}

	public void showWifiSettingDialog() {
		final MyDialog dialog = new MyDialog(DeviceInfoActivity.this,
				R.style.dialog);
		dialog.initView();
		dialog.setText("没有可用的网络", "是否对网络进行设置?");
		dialog.setPositiveListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				// 先判断当前系统版本
				try {
					// Build.VERSION.SDK is the API level as a string; if parsing or starting the
					// activity fails, the catch below only logs and the dialog stays open.
					String sdkVersion = Build.VERSION.SDK;

					// Levels above 10 use the public wireless settings action; older ones open the
					// settings app's WirelessSettings component directly.
					if (Integer.valueOf(sdkVersion) > 10) { // 3.0以上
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
					Log.w("ynx",
							"open network settings failed, please check...");
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Called by TabHost on every switch; it restyles all indicators so that only the current tab
	 * shows the "down" icon and white text.
	 */
	public void onTabChanged(String tabId) {
		tabWidget = tabs.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);
			ImageView iv = (ImageView) tabWidget.getChildAt(i).findViewById(
					android.R.id.icon);
			if (tabs.getCurrentTab() == i) {

				iv.setImageResource(R.drawable.tab_icon_down);
				tv.setTextColor(Color.WHITE);

			} else {
				iv.setImageResource(R.drawable.tab_icon_up);
				tv.setTextColor(this.getResources()
						.getColor(R.color.tab_text_up));
			}
		}
	}
}
