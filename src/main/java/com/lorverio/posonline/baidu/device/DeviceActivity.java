/*
 * Shows one tracking device's details and lets the user change its switches and alarm settings,
 * starting from the device record in the launching Intent's extras. onCreate fills the header and
 * wires five collapsible sections. When the device is online, a MyAsyncTask fetches the device's
 * tags, and onPostExecute routes each one through checkTagAdding into the commands, settings,
 * switch or message-alarm lists, then posts DEVICE_INFO_READY so the handler builds the list views
 * on the UI thread. Switch taps are kept in each adapter's statusMap and changedPositions until a
 * confirm dialog sends them, either as one Base64 bit string (G1 devices) or as a JSON array of
 * per-tag commands; resetSwitch flips unconfirmed taps back. The flags isSmtKg and isMsgAllKg, set
 * while tags are routed, decide which switch section initLayoutView keeps.
 */
package com.lorverio.posonline.baidu.device;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.BaseActivity;
import com.lorverio.posonline.baidu.application.MyDialog;
import com.lorverio.posonline.baidu.application.MyWebService;
import com.lorverio.posonline.baidu.utils.SqliteUtils;
import com.lorverio.posonline.baidu.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * checkInternet, showWifiSettingDialog and webService are used here without being declared in this
 * class, so they come from BaseActivity.
 */
public class DeviceActivity extends BaseActivity {
	
	/**
	 * Message codes that MyAsyncTask.onPostExecute posts to handler, so view changes after a
	 * request run in handleMessage. The two FENCE codes have no case there and land in its default
	 * branch.
	 */
	protected static final int DEVICE_INFO_READY = 109;
	protected static final int OPERATE_SWITCH_SUCCESS = 110;
	protected static final int OPERATE_SWITCH_FAILED = 111;
	protected static final int FENCE_SWITCH_SUCCESS = 112;
	protected static final int FENCE_SWITCH_FAILED = 113;
	
	/**
	 * Extras from the launching Intent. initButtonView reads credentials, IMEI and header values
	 * from it, and the refresh button passes it on unchanged.
	 */
	private Bundle deviceData;
	private DeviceDetails device;
	/**
	 * Open state of each collapsible section. Every "open" click branch sets its own flag and
	 * clears the others, so after any open click at most one flag is true.
	 */
	private boolean isInfoOpen = false;
	private boolean isOrderOpen = false;
	private boolean isSwitchOpen = false;
	private boolean isArgsOpen = false;
	private boolean isSwitchMsgOpen = false;
	private boolean isSwitchWarnOpen = false;
	private LinearLayout deviceLayout;
	private Button deviceInfoBtn;
	private Button device_switch_msg;
	private LinearLayout device_switch_msg_layout;
	private LinearLayout deviceInfoLayout;
	private Button deviceOrderBtn;
	private LinearLayout deviceOrderLayout;
	private Button deviceSwitchBtn;
	private LinearLayout deviceSwitchLayout;
	/**
	 * Footer holding the switch section's confirm and cancel buttons; initLayoutView hides it when
	 * switchList is empty.
	 */
	private LinearLayout deviceSwitchFootView;
	private Button deviceArgsBtn;
	private LinearLayout deviceArgsLayout;
	private TextView deviceName;
	private MyDialog dialog;
	private ProgressBar progressBar;
	/**
	 * detailSql and tagSql are assigned only when createDB leaves a non-null db, so both stay null
	 * otherwise.
	 */
	private SqliteUtils sqlUtil;
	private DetailSqlOperat detailSql;
	private TagSqlOperat tagSql;
	/**
	 * Confirm and cancel buttons for the switch section (no suffix) and for the message-alarm
	 * section (suffix 1), looked up when those sections are built.
	 */
	private Button batchConfirmBtn;
	private Button batchCancelBtn;
	private Button batchConfirmBtn1;
	private Button batchCancelBtn1;
	private Button batchConfirmBtn2;
	private Button batchCancelBtn2;
	/**
	 * Copied from deviceData in initButtonView and sent with the MyAsyncTask requests;
	 * Bundle.getString returns null for a missing key, which replaces these empty defaults.
	 */
	private String terTypeID = "";
	private String imeiNo = "";
	private String username = "";
	private String pwd = "";
	private List<Tag> tagList;
	private TextView contactPhone;
	private TextView devicePhone;
	private TextView devicellPhone;
	/**
	 * Lists filled by checkTagAdding: switchList feeds the switch section, switchMsgList the
	 * message-alarm section, setList the settings list and orderList the commands list.
	 */
	private List<Tag> switchList = new ArrayList<Tag>();
	private List<Tag> switchMsgList = new ArrayList<Tag>();
	private List<Tag> switchWarnList = new ArrayList<Tag>();
	private List<Tag> setList = new ArrayList<Tag>();
	private List<Tag> orderList = new ArrayList<Tag>();
	private SwitchAdapter switchAdapter;// 开关设置适配器
	private SwitchAdapter switchAdapter1; // 信息报警设置适配器
	private SwitchAdapter switchAdapter2;
	private boolean hasFence = false;
	/**
	 * Set by checkTagAdding when an MO tag arrives; it makes confirm take the bit-string path and
	 * hides the message-alarm section.
	 */
	private boolean isSmtKg = false;// 是否是G1类型设备
	private boolean isMsgkg = false;
	/**
	 * Set when any code from 1091 to 1099 arrives; initLayoutView then builds the message section
	 * and hides the switch section, unless isSmtKg is also set, because that check comes first.
	 */
	private boolean isMsgAllKg = false;// 是否是BD类型设备
	/**
	 * Opens the database and its table helpers before initButtonView runs, because initButtonView
	 * reads the last refresh time through tagSql.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device);
		Intent intent = getIntent();
		deviceData = intent.getExtras();
		sqlUtil = new SqliteUtils(this);
		sqlUtil.createDB();
	    if(sqlUtil.db!=null){
			detailSql = new DetailSqlOperat(sqlUtil.db);
			detailSql.onCreate();
			tagSql = new TagSqlOperat(sqlUtil.db);
			tagSql.onCreate();
	    }
		tagList = new ArrayList<Tag>();
		deviceLayout = (LinearLayout)findViewById(R.id.device_layout);
		progressBar = (ProgressBar)findViewById(R.id.load_deviceinfo_bar);
		// Must run before the branch below, because it assigns deviceInfoLayout and the imeiNo,
		// username, pwd and terTypeID fields that the async task and the list path read.
		initButtonView();/////最顶层信息
		// Offline, no fetch starts and only the Wi-Fi settings dialog is shown.
		if(checkInternet()){
			 if(tagList.size()>0){
					progressBar.setVisibility(View.GONE);
					deviceLayout.setVisibility(View.VISIBLE);
					deviceInfoLayout.setVisibility(View.VISIBLE);
					for(Tag tag:tagList){
						checkTagAdding(tag);
					}
					initLayoutView();
				}else{
					// Type 0 fetches the tag list. Its onPostExecute posts DEVICE_INFO_READY, and
					// the handler for that message builds the lists.
					new MyAsyncTask(0).execute();	
				}
		}else{
			showWifiSettingDialog();
		}
		
	}
	/**
	 * Fills the header from deviceData and wires the refresh button and the five section toggles.
	 * Each toggle works as an accordion: opening a section draws its button pressed, hides the
	 * other four and clears their flags, while clicking a section that is already open only closes
	 * it.
	 */
	public void initButtonView() {
		TextView lastFresh = (TextView)findViewById(R.id.last_fresh_time);
		lastFresh.setText(getResources().getString(R.string.last_fresh_time)+TimeUtil.getStringFromLong(tagSql.
				getLastFreshTime()));
		ImageButton btn = (ImageButton)findViewById(R.id.fresh_btn);
		// Refresh reopens DeviceInfoActivity with the same extras plus isFresh=true and finishes
		// this screen, instead of fetching again here.
		btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(DeviceActivity.this,DeviceInfoActivity.class);
			intent.putExtras(deviceData);
			intent.putExtra("isFresh", true);
			startActivity(intent);
			finish();
		}
		});
		// These must be read before any MyAsyncTask runs, since every request sends them.
		terTypeID = deviceData.getString("TerTypeID");
		imeiNo = deviceData.getString("ImeiNo");
		username = deviceData.getString("userName");
		pwd = deviceData.getString("passWord");
		deviceInfoBtn = (Button)findViewById(R.id.device_info);
		deviceInfoLayout = (LinearLayout)findViewById(R.id.device_info_layout);
		deviceOrderBtn = (Button)findViewById(R.id.device_order);
		deviceOrderLayout = (LinearLayout)findViewById(R.id.device_order_layout);
		deviceSwitchBtn = (Button)findViewById(R.id.device_switch);
		deviceSwitchLayout = (LinearLayout)findViewById(R.id.device_switch_layout);
		deviceSwitchFootView = (LinearLayout)findViewById(R.id.switch_foot_layout);
		deviceArgsBtn = (Button)findViewById(R.id.device_argument);
		deviceArgsLayout = (LinearLayout)findViewById(R.id.device_argument_layout);
		device_switch_msg = (Button)findViewById(R.id.device_switch_msg);
		device_switch_msg_layout = (LinearLayout)findViewById(R.id.device_switch_msg_layout);
		// Alpha 120 out of 255 makes the buttons translucent. The click handlers apply it again
		// after each setBackgroundResource, because that call replaces the drawable the earlier
		// setAlpha acted on.
		deviceInfoBtn.getBackground().setAlpha(120);
		deviceOrderBtn.getBackground().setAlpha(120);
		deviceSwitchBtn.getBackground().setAlpha(120);
		deviceArgsBtn.getBackground().setAlpha(120);
		device_switch_msg.getBackground().setAlpha(120);
		deviceInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the info section collapses the other four and calls resetSwitch, which
				// discards unconfirmed switch taps.
				if(!isInfoOpen){
					deviceInfoBtn.setBackgroundResource(R.drawable.device_top_down);
					deviceSwitchBtn.setBackgroundResource(R.drawable.device_center_up);
					deviceArgsBtn.setBackgroundResource(R.drawable.device_bottom_up);
					deviceOrderBtn.setBackgroundResource(R.drawable.device_center_up);
					device_switch_msg.setBackgroundResource(R.drawable.device_center_up);
					deviceInfoLayout.setVisibility(View.VISIBLE);
					deviceOrderLayout.setVisibility(View.GONE);
					deviceSwitchLayout.setVisibility(View.GONE);
					deviceArgsLayout.setVisibility(View.GONE);
					device_switch_msg_layout.setVisibility(View.GONE);
					isInfoOpen = true;
					isOrderOpen = false;
					isSwitchOpen = false;
					isArgsOpen = false;
					isSwitchMsgOpen=false;
					isSwitchWarnOpen=false;
					resetSwitch();
				}else{
					deviceInfoBtn.setBackgroundResource(R.drawable.device_top_up);
					deviceInfoLayout.setVisibility(View.GONE);
					isInfoOpen = false;
				}
				deviceInfoBtn.getBackground().setAlpha(120);
				deviceOrderBtn.getBackground().setAlpha(120);
				deviceSwitchBtn.getBackground().setAlpha(120);
				deviceArgsBtn.getBackground().setAlpha(120);
				device_switch_msg.getBackground().setAlpha(120);
			}
		});
		deviceArgsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same accordion pattern for the settings section; opening it also discards
				// unconfirmed switch taps.
				if(!isArgsOpen){
					deviceInfoBtn.setBackgroundResource(R.drawable.device_top_up);
					deviceSwitchBtn.setBackgroundResource(R.drawable.device_center_up);
					deviceArgsBtn.setBackgroundResource(R.drawable.device_center_down);
					deviceOrderBtn.setBackgroundResource(R.drawable.device_center_up);
					device_switch_msg.setBackgroundResource(R.drawable.device_center_up);
					deviceArgsLayout.setVisibility(View.VISIBLE);
					deviceOrderLayout.setVisibility(View.GONE);
					deviceSwitchLayout.setVisibility(View.GONE);
					deviceInfoLayout.setVisibility(View.GONE);
					device_switch_msg_layout.setVisibility(View.GONE);
					isArgsOpen = true;
					isInfoOpen = false;
					isOrderOpen = false;
					isSwitchOpen = false;
					isSwitchMsgOpen=false;
					isSwitchWarnOpen=false;
					resetSwitch();
				}else{
					deviceArgsBtn.setBackgroundResource(R.drawable.device_bottom_up);
					deviceArgsLayout.setVisibility(View.GONE);
					isArgsOpen = false;
				}
				deviceInfoBtn.getBackground().setAlpha(120);
				deviceOrderBtn.getBackground().setAlpha(120);
				deviceSwitchBtn.getBackground().setAlpha(120);
				deviceArgsBtn.getBackground().setAlpha(120);
				device_switch_msg.getBackground().setAlpha(120);
			}
		});
		// Same accordion pattern for the commands section, with the same resetSwitch on open.
		deviceOrderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("deviceOrderBtn", "deviceOrderBtn");
				if(!isOrderOpen){
					deviceInfoBtn.setBackgroundResource(R.drawable.device_top_up);
					deviceSwitchBtn.setBackgroundResource(R.drawable.device_center_up);
					deviceArgsBtn.setBackgroundResource(R.drawable.device_bottom_up);
					deviceOrderBtn.setBackgroundResource(R.drawable.device_center_down);
					device_switch_msg.setBackgroundResource(R.drawable.device_center_up);
					deviceOrderLayout.setVisibility(View.VISIBLE);
					deviceInfoLayout.setVisibility(View.GONE);
					deviceSwitchLayout.setVisibility(View.GONE);
					deviceArgsLayout.setVisibility(View.GONE);
					device_switch_msg_layout.setVisibility(View.GONE);
					isOrderOpen = true;
					isArgsOpen = false;
					isInfoOpen = false;
					isSwitchOpen = false;
					isSwitchMsgOpen=false;
					isSwitchWarnOpen=false;
					resetSwitch();
				}else{
					deviceOrderBtn.setBackgroundResource(R.drawable.device_center_up);
					deviceOrderLayout.setVisibility(View.GONE);
					isOrderOpen = false;
				}
				deviceInfoBtn.getBackground().setAlpha(120);
				deviceOrderBtn.getBackground().setAlpha(120);
				deviceSwitchBtn.getBackground().setAlpha(120);
				deviceArgsBtn.getBackground().setAlpha(120);
				device_switch_msg.getBackground().setAlpha(120);
			}
		});
		// Opening the switch section keeps pending taps. They are discarded when it closes, or
		// when the info, settings or commands section opens.
		deviceSwitchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isSwitchOpen){
					deviceInfoBtn.setBackgroundResource(R.drawable.device_top_up);
					deviceSwitchBtn.setBackgroundResource(R.drawable.device_center_down);
					deviceArgsBtn.setBackgroundResource(R.drawable.device_bottom_up);
					deviceOrderBtn.setBackgroundResource(R.drawable.device_center_up);
					device_switch_msg.setBackgroundResource(R.drawable.device_center_up);
					deviceSwitchLayout.setVisibility(View.VISIBLE);
					deviceOrderLayout.setVisibility(View.GONE);
					deviceInfoLayout.setVisibility(View.GONE);
					deviceArgsLayout.setVisibility(View.GONE);
					device_switch_msg_layout.setVisibility(View.GONE);
					isSwitchOpen = true;
					isArgsOpen = false;
					isInfoOpen = false;
					isOrderOpen = false;
					isSwitchMsgOpen=false;
					isSwitchWarnOpen=false;
				}else{
					deviceSwitchBtn.setBackgroundResource(R.drawable.device_center_up);
					deviceSwitchLayout.setVisibility(View.GONE);
					isSwitchOpen = false;
					resetSwitch();
				}
				deviceInfoBtn.getBackground().setAlpha(120);
				deviceOrderBtn.getBackground().setAlpha(120);
				deviceSwitchBtn.getBackground().setAlpha(120);
				deviceArgsBtn.getBackground().setAlpha(120);
				device_switch_msg.getBackground().setAlpha(120);
			}
		});
// Message-alarm toggle. Like the switch section, it keeps pending taps on open and calls
// resetSwitch on close, so switching between these two sections does not reset either one.
device_switch_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isSwitchMsgOpen){
					
					
					deviceInfoBtn.setBackgroundResource(R.drawable.device_top_up);
					deviceSwitchBtn.setBackgroundResource(R.drawable.device_center_up);
					deviceArgsBtn.setBackgroundResource(R.drawable.device_bottom_up);
					deviceOrderBtn.setBackgroundResource(R.drawable.device_center_up);
					device_switch_msg.setBackgroundResource(R.drawable.device_center_down);
					deviceSwitchLayout.setVisibility(View.GONE);
					deviceOrderLayout.setVisibility(View.GONE);
					deviceInfoLayout.setVisibility(View.GONE);
					deviceArgsLayout.setVisibility(View.GONE);
					device_switch_msg_layout.setVisibility(View.VISIBLE);
					isSwitchOpen = false;
					isArgsOpen = false;
					isInfoOpen = false;
					isOrderOpen = false;
					isSwitchMsgOpen=true;
					isSwitchWarnOpen=false;
				}else{
					device_switch_msg.setBackgroundResource(R.drawable.device_center_up);
					device_switch_msg_layout.setVisibility(View.GONE);
					isSwitchMsgOpen = false;
					resetSwitch();
				}
				deviceInfoBtn.getBackground().setAlpha(120);
				deviceOrderBtn.getBackground().setAlpha(120);
				deviceSwitchBtn.getBackground().setAlpha(120);
				deviceArgsBtn.getBackground().setAlpha(120);
				device_switch_msg.getBackground().setAlpha(120);
				
			}
		});
		// Each header TextView keeps its layout label and appends two spaces and the value. A
		// missing extra is concatenated as the text "null".
		TextView deviceImeiNo = (TextView)findViewById(R.id.device_imei_txt);
		String temp = (String)deviceImeiNo.getText();
		deviceImeiNo.getBackground().setAlpha(120);
		deviceImeiNo.setText(temp+"  "+deviceData.getString("ImeiNo"));
		deviceName = (TextView)findViewById(R.id.device_name_txt);
		String temp1 = (String)deviceName.getText();
		deviceName.getBackground().setAlpha(120);
		Log.e("设备名称:",""+deviceData.getString("TerName"));
		deviceName.setText(temp1+"  "+deviceData.getString("TerName"));
		TextView deviceType = (TextView)findViewById(R.id.device_type_txt);
		deviceType.getBackground().setAlpha(120);
		String temp2 = (String)deviceType.getText();
		deviceType.setText(temp2+"  "+deviceData.getString("TerType"));
		TextView startTime = (TextView)findViewById(R.id.device_starttime_txt);
		startTime.getBackground().setAlpha(120);
		String temp3 = (String)startTime.getText();
		// RegDt is parsed as a decimal long for TimeUtil. A value of length 0 or 1 shows only the
		// label, and a longer non-numeric value makes Long.parseLong throw NumberFormatException.
		String timeText = deviceData.getString("RegDt");
		if(timeText!=null&&timeText.length()>1){
			startTime.setText(temp3+"  "+TimeUtil.getStringFromLong(Long.parseLong(timeText)));
		}else{
			startTime.setText(temp3);
		}
		TextView serviceTime = (TextView)findViewById(R.id.device_servicetime_txt);
		serviceTime.getBackground().setAlpha(120);
		 temp3 = (String)serviceTime.getText();
		// Same rule for the expiry date.
		timeText = deviceData.getString("ExpirationDt");
		if(timeText!=null&&timeText.length()>1){
			serviceTime.setText(temp3+"  "+TimeUtil.getStringFromLong(Long.parseLong(timeText)));
		}else{
			serviceTime.setText(temp3);
		}
		//设备监护人
		contactPhone = (TextView)findViewById(R.id.device_guardian_txt);
		contactPhone.getBackground().setAlpha(120);
		 temp3 = (String)contactPhone.getText();
		 // Appending "" turns a null extra into the text "null", so a missing value and the
		 // literal string "null" both show 空.
		 if((deviceData.getString("GuardianNo")+"").toString().equals("null")){
			 contactPhone.setText(temp3+"  "+"空");
		 }else{
				contactPhone.setText(temp3+"  "+deviceData.getString("GuardianNo"));
		 }
			Log.e("dbg--contactPhone", temp3+"  "+deviceData.getString("GuardianNo"));
			Log.e("dbg--contactPhone", temp3+"  "+(deviceData.getString("GuardianNo")!=null?deviceData.getString("GuardianNo"):"空"));
			
			//本机号码
			devicellPhone = (TextView)findViewById(R.id.device_llphone_txt);
			devicellPhone.getBackground().setAlpha(120);
			temp3 = (String)devicellPhone.getText();
			// SimNo falls back to 空 when it is missing or when its trimmed text contains "null"
			// anywhere.
			String SimNo = deviceData.getString("SimNo");
			if(SimNo==null){
				SimNo="空";
			}
			if(SimNo.trim().contains("null")){
				SimNo="空";
			}
			devicellPhone.setText(temp3+"  "+SimNo);
			Log.e("dbg--devicellPhone", temp3+"  "+deviceData.getString("SimNo"));
		
	}
	/**
	 * 设备信息页面布局初始化
	 */
	public void initLayoutView() {
		// Runs after the tag lists are filled (from the DEVICE_INFO_READY handler) and binds each
		// section's ListView. Each ListView must be the first child of its section layout.
		Log.e("initLayoutView", "initLayoutView");
		// With no switch rows, the confirm/cancel footer is hidden.
		if(switchList.size()<=0){
			deviceSwitchFootView.setVisibility(View.GONE);
		}
		ListView orderListView = (ListView)deviceOrderLayout.getChildAt(0);
		orderListView.setDivider(null);
		ListView argsListView = (ListView)deviceArgsLayout.getChildAt(0);
		argsListView.setDivider(null);
		orderListView.setAdapter(new TagAdapter(this,orderList,false,1));
		switchAdapter = new SwitchAdapter(this,switchList);
		ListView switchListView = (ListView)deviceSwitchLayout.getChildAt(0);
		switchListView.setDivider(null);
		switchListView.setAdapter(switchAdapter);
		// A row tap flips its CheckBox and stores the new state under the adapter position in
		// statusMap. It also appends the position to changedPositions, so a second tap on the same
		// row appends it again, and writes "1" or "0" into that row's Tag.
		switchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,int position, long id) {
				HashMap<Integer, Boolean> statusMap = switchAdapter.getStatusMap();
				List<Integer> changedPositions = switchAdapter.getChangedPositions();
				List<Tag> datas = switchAdapter.getDatas();
				// getChildAt takes a visible-child index. It equals position here because
				// setListViewHeightBasedOnChildren sizes the list to show every row from the
				// first.
				LinearLayout view1 = (LinearLayout)adapter.getChildAt(position);
				// The row layout must hold the CheckBox as the first child of its second child.
				LinearLayout view2 = (LinearLayout)view1.getChildAt(1);
				CheckBox box = (CheckBox)view2.getChildAt(0);
				box.setChecked(!box.isChecked());
				statusMap.put(position, box.isChecked());
				changedPositions.add(position);
				datas.get(position).setTagValue(box.isChecked() ? "1" : "0");
				switchAdapter.setStatusMap(statusMap);
				switchAdapter.setChangedPositions(changedPositions);
				switchAdapter.setDatas(datas);
			}
		});
		batchConfirmBtn = (Button)findViewById(R.id.switch_confirm_btn);
		batchConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects the tapped rows into a map keyed by their switchList Tag. The map is
				// captured now, before switchAdapter.clearList runs below, so the positive action
				// still sees these rows.
				final Map<Tag,String> map = new HashMap<Tag,String>();
				List<Integer> list = switchAdapter.changedPositions;
				Log.e("batchConfirmBtn", "batchConfirmBtn");
				for(int i=0;i<list.size();i++){
					if(switchAdapter.statusMap.get(list.get(i))){
						map.put(switchList.get(list.get(i)),"1");
					}else{
						map.put(switchList.get(list.get(i)),"0");
					}
				}
				dialog = new MyDialog(DeviceActivity.this, R.style.dialog);
				dialog.initView();
				dialog.setText("开关对话框", "确认对开关进行操作？");
				// Runs only when the user confirms. showProgress keeps the dialog up until the
				// handler reports success or failure.
				dialog.setPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("-------------------", "batchCo-------------------------------");
						Map<Integer, Boolean> statusMap = switchAdapter.getStatusMap();
						for(int i=0;i<statusMap.size();i++){
							Log.e("dbg-list1", statusMap.get(i) +"");
						}
						dialog.showProgress();
						Set<Tag> set = map.keySet();
						// Eight flag characters, one per MO row in switchList order 0 to 7.
						String[] cmdParams = new String[8];
						// Each flag starts as the inverse of the checkbox state: checked becomes
						// "0", unchecked becomes "1". This matches the inverted reading of the MO
						// bits when the screen loads. The statusMap must hold positions 0..7, so
						// this is done only for a G1 device, whose eight MO rows come first.
						if(isSmtKg){
						cmdParams[0]=statusMap.get(0)?"0":"1";
						cmdParams[1]=statusMap.get(1)?"0":"1";
						cmdParams[2]=statusMap.get(2)?"0":"1";
						cmdParams[3]=statusMap.get(3)?"0":"1";
						cmdParams[4]=statusMap.get(4)?"0":"1";
						cmdParams[5]=statusMap.get(5)?"0":"1";
						cmdParams[6]=statusMap.get(6)?"0":"1";
						cmdParams[7]=statusMap.get(7)?"0":"1";
						}
						String cmdParams1="";
						Boolean isSmt = false;
						// A changed MO row then overrides its slot, matched by row name. The value
						// set on tap is inverted here, so a row switched on ("1") yields "0".
						// Finding any MO row selects the bit-string path below.
						for(Tag tag: set){
							if(tag.getTagCode().equals("MO")){
								isSmt = true;
								Log.e("dbg-tag", tag.getTagName() +"");
								if((tag.getTagName()).equals("车辆异常移动开关")){
									cmdParams[0] = tag.getTagValue()=="0"?"1":"0";
								}
								if((tag.getTagName()).equals("车辆异常震动开关")){
									cmdParams[1] = tag.getTagValue()=="0"?"1":"0";
								}
								if((tag.getTagName()).equals("sos报警开关")){
									cmdParams[2] = tag.getTagValue()=="0"?"1":"0";
								}
								if((tag.getTagName()).equals("防盗器报警开关")){
									cmdParams[3] = tag.getTagValue()=="0"?"1":"0";
								}
								if((tag.getTagName()).equals("掉电报警开关")){
									cmdParams[4] = tag.getTagValue()=="0"?"1":"0";
								}
								if((tag.getTagName()).equals("低电压报警开关")){
									cmdParams[5] = tag.getTagValue()=="0"?"1":"0";
								}
								if((tag.getTagName()).equals("超速报警开关")){
									cmdParams[6] = tag.getTagValue()=="0"?"1":"0";
								}
								if((tag.getTagName()).equals("围栏报警开关")){
									cmdParams[7] = tag.getTagValue()=="0"?"1":"0";
								}
							}
						}
						// Example: flags "01111111" plus 24 zeros give a 32-character string, the
						// same length the MO branch of checkTagAdding reads back.
						String switchFlags="";
						for(String s:cmdParams){
							switchFlags+=s;
						}
						cmdParams1 = cmdParams1+switchFlags+"000000000000000000000000";
						
						// Without a changed MO row, each changed tag becomes one JSON object from
						// getSwitchOrder, and the list goes out as a type 1 SetTerTag call.
						// changedList is kept so that onPostExecute can store the tags locally on
						// success.
						if(!isSmt){
							String info = "[";
							List<Tag> changedList = new ArrayList<Tag>();
							for(Tag tag: set){
								// Code 1030 was inverted on load by checkTagAdding, so it is
								// inverted back before its command is built. For example, a row
								// shown as "1" is sent as "0".
								if(tag.getTagCode()!=null&&!tag.getTagCode().equals("MO")
										&&getSwitchOrder(tag,Integer.parseInt(tag.getTagCode())).trim().length()>1
										&&tag.getTagCode().trim().equals("1030")){
									if(tag.getTagValue().equals("0")){
										tag.setTagValue("1"); 
										Log.e("短信报警设置为1", ""+tag.getTagValue());
									}else{
										Log.e("短信报警设置为0", ""+tag.getTagValue());
										tag.setTagValue("0");
									}
								}
								info+=getSwitchOrder(tag,Integer.parseInt(tag.getTagCode()))+",";
								changedList.add(tag);
							}
							// When info is still just "[", the change set was empty: nothing is
							// sent, and the dialog closes with a no-change toast.
							if(info.length()>1){
								if(info.endsWith(",")){
									info=info.substring(0, info.length()-1);
								}
								info+="]";
								new MyAsyncTask(1,info,changedList).execute();	
								Log.e("trace", " info =============== "+info);
							}else{
								dialog.dismiss();
								Toast.makeText(DeviceActivity.this, "当前信息没有变化", 0).show();
							}
							return;
						}
						Log.e("开关参数--cmdParams", ""+cmdParams1);
						// G1 path: the 32-character flag string is Base64-encoded and sent as
						// command MO through a type 100 task.
						new MyAsyncTask(imeiNo,"MO",encodeBASE64(cmdParams1),100).execute();	
					}
				});
				dialog.show();
				// Runs as soon as the dialog is shown, before the user answers. The rows to send
				// are already held in map.
				switchAdapter.clearList();
			}
		});
		batchCancelBtn = (Button)findViewById(R.id.switch_cancel_btn);
		// Cancel collapses the switch section and discards its unconfirmed taps.
		batchCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deviceSwitchBtn.setBackgroundResource(R.drawable.device_center_up);
				deviceSwitchLayout.setVisibility(View.GONE);
				isSwitchOpen = false;
				deviceSwitchBtn.getBackground().setAlpha(120);
				resetSwitch();
			}
		});
		
		// Picks the switch UI by device kind. A G1 device (MO tag seen) keeps the bit-switch
		// section. Otherwise, message-alarm tags swap it for the message section. A device with
		// neither keeps the switch section of named switch tags.
		if(isSmtKg){
			device_switch_msg.setVisibility(View.GONE);
			device_switch_msg_layout.setVisibility(View.GONE);
		}
		else if(isMsgAllKg){
			initMsgView();
			deviceSwitchBtn.setVisibility(View.GONE);
			deviceSwitchLayout.setVisibility(View.GONE);
		}
		else{
			device_switch_msg.setVisibility(View.GONE);
			device_switch_msg_layout.setVisibility(View.GONE);
		}
		// Each list is sized after its adapter is set, because the sizing reads rows from the
		// adapter.
		argsListView.setAdapter(new TagAdapter(this,setList,true,3));
		setListViewHeightBasedOnChildren(orderListView);
		setListViewHeightBasedOnChildren(switchListView);
		setListViewHeightBasedOnChildren(argsListView);
	}
	
	/**
	 * Builds the message-alarm section from switchMsgList; it is called only from initLayoutView,
	 * when isMsgAllKg is set.
	 */
	private void initMsgView() {
				// 没有1100总开关时移除各报警项
				boolean isExist=false;
				
				// When a 1100 master row is present, the master row itself is removed and the
				// individual alarms stay. Without it, every code that checkTagAdding puts in this
				// list is removed below, so the section ends up empty.
				for(int i=0;i<switchMsgList.size();i++){
					if(switchMsgList.get(i).getTagCode().trim().equals("1100")){
						isExist=true;
						switchMsgList.remove(i);
					}
				}
				if(!isExist){
					// The loop runs backward, so removing an item does not shift the indices still
					// to be visited.
					for(int i=switchMsgList.size()-1;i>=0;i--){
						if(switchMsgList.get(i).getTagCode().trim().equals("1091")){
							
							switchMsgList.remove(i);
						}
						else if(switchMsgList.get(i).getTagCode().trim().equals("1092")){
							
							switchMsgList.remove(i);
						}
						else if(switchMsgList.get(i).getTagCode().trim().equals("1093")){
							
							switchMsgList.remove(i);
						}
						else if(switchMsgList.get(i).getTagCode().trim().equals("1094")){
							
							switchMsgList.remove(i);
						}
						else if(switchMsgList.get(i).getTagCode().trim().equals("1096")){
							
							switchMsgList.remove(i);
						}
						else if(switchMsgList.get(i).getTagCode().trim().equals("1097")){
							
							switchMsgList.remove(i);
						}
						else if(switchMsgList.get(i).getTagCode().trim().equals("1099")){
							
							switchMsgList.remove(i);
						}
					}
				}
				
				
				
				//*** 信息报警适配器 ***//
				switchAdapter1 = new SwitchAdapter(DeviceActivity.this,switchMsgList);
				ListView switchListView1 = (ListView)device_switch_msg_layout.getChildAt(0);
				switchListView1.setDivider(null);
				switchListView1.setAdapter(switchAdapter1);
				// Same tap bookkeeping as the switch section, applied to switchAdapter1.
				switchListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
						HashMap<Integer, Boolean> statusMap = switchAdapter1.getStatusMap();
						List<Integer> changedPositions = switchAdapter1.getChangedPositions();
						List<Tag> datas = switchAdapter1.getDatas();
						LinearLayout view1 = (LinearLayout)adapter.getChildAt(position);
						LinearLayout view2 = (LinearLayout)view1.getChildAt(1);
						CheckBox box = (CheckBox)view2.getChildAt(0);
						box.setChecked(!box.isChecked());
						statusMap.put(position, box.isChecked());
						changedPositions.add(position);
						datas.get(position).setTagValue(box.isChecked() ? "1" : "0");
						switchAdapter1.setStatusMap(statusMap);
						switchAdapter1.setChangedPositions(changedPositions);
						switchAdapter1.setDatas(datas);
					}
				});
				batchConfirmBtn1=(Button)findViewById(R.id.switch_msg_confirm_btn);
				// Message-alarm confirm always takes the JSON command path (type 1); there is no
				// bit-string form here.
				batchConfirmBtn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Map<Tag,String> map = new HashMap<Tag,String>();
						// The map is built before switchAdapter1.clearList runs below, so the
						// positive action still has the tapped rows.
						List<Integer> list = switchAdapter1.changedPositions;
						Log.e("batchConfirmBtn1", "batchConfirmBtn1");
						for(int i=0;i<list.size();i++){
							if(switchAdapter1.statusMap.get(list.get(i))){
								map.put(switchMsgList.get(list.get(i)),"1");
							}else{
								map.put(switchMsgList.get(list.get(i)),"0");
							}
						}
						
						dialog = new MyDialog(DeviceActivity.this, R.style.dialog);
						dialog.initView();
						dialog.setText("开关对话框", "确认对开关进行操作？");
						dialog.setPositiveListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.e("-------------------", "短信设置开关-------------------------------");
								Map<Integer, Boolean> statusMap = switchAdapter1.getStatusMap();
								
								for(int i=0;i<statusMap.size();i++){
									Log.e("dbg-list1", statusMap.get(i) +"");
								}
								dialog.showProgress();
								Set<Tag> set = map.keySet();
								String info = "[";
								List<Tag> changedList = new ArrayList<Tag>();
								for(Tag tag: set){
									// Same 1030 inversion as the switch confirm, applied before
									// the tag's command is built.
									String s = getSwitchOrder(tag,Integer.parseInt(tag.getTagCode()));
									if(s.trim().length()>1&&tag.getTagCode().trim().equals("1030")){
										if(tag.getTagValue().equals("0")){
											tag.setTagValue("1");
											Log.e("短信报警设置为1", ""+tag.getTagValue());
										}else{
											Log.e("短信报警设置为0", ""+tag.getTagValue());
											tag.setTagValue("0");
										}
									}
									info+=getSwitchOrder(tag,Integer.parseInt(tag.getTagCode()))+",";
									changedList.add(tag);
								}
								// "[" alone means nothing changed, so the dialog closes with a
								// toast and no request is made.
								if(info.length()>1){
									if(info.endsWith(",")){
										info=info.substring(0, info.length()-1);
									}
									info+="]";
									new MyAsyncTask(1,info,changedList).execute();	
									Log.e("dbg", " info1 =============== "+info);
								}else{
									dialog.dismiss();
									Toast.makeText(DeviceActivity.this, "当前信息没有变化", 0).show();
								}
							}
						});
						dialog.show();
						switchAdapter1.clearList();
					
					}
				});
				batchCancelBtn1=(Button)findViewById(R.id.switch_msg_cancel_btn);
				// Cancel collapses the message section and discards its unconfirmed taps.
				batchCancelBtn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						device_switch_msg.setBackgroundResource(R.drawable.device_center_up);
						device_switch_msg_layout.setVisibility(View.GONE);
						isSwitchMsgOpen = false;
						device_switch_msg.getBackground().setAlpha(120);
						resetSwitch();
					}
				});
				setListViewHeightBasedOnChildren(switchListView1);
	}

	/**
	 * 使用Base64加密算法加密字符串
	 * @param str 加密前的字符串
	 * @return  加密后的字符串
	 */
	public static String encodeBASE64(String str){
		// NO_WRAP keeps the output on one line so it can go into a request parameter. For the
		// ASCII digit strings built here, each character becomes one byte; for example "1" encodes
		// to "MQ==".
		return Base64.encodeToString(str.trim().getBytes(),Base64.NO_WRAP);
	}
	
	/**
	 * 使用Base64解密算法解密字符串
	 * @param str 要解密的字符串
	 * @return 解密后的字符串
	 */
	public static String decodeBASE64(String str){
		// DEFAULT flags accept line breaks in the input. Input that is not valid Base64 makes
		// Base64.decode throw IllegalArgumentException.
		return new String(Base64.decode(str.trim().getBytes(),Base64.DEFAULT));
	}
	/**
	 * Undoes unconfirmed taps by flipping statusMap once for each entry in changedPositions, then
	 * redraws and clears the list. A row tapped twice appears twice and is flipped twice. Example:
	 * loaded true, taps give false then true, list is [3,3], and two flips leave true. Called on
	 * section changes, on cancel, in onPause and after a failed send.
	 */
	public void resetSwitch(){
		if(switchAdapter!=null){
			HashMap<Integer, Boolean> map = switchAdapter.statusMap;
			List<Integer> list = switchAdapter.changedPositions;
			if(map==null||list==null){
				
			}else{
				for(int i=0;i<list.size();i++){
					boolean tmp = map.get(list.get(i))?false:true;
					switchAdapter.statusMap.put(list.get(i),tmp);
				}
				switchAdapter.notifyDataSetChanged();
				switchAdapter.clearList();
			}
		}
		
		
		
		if(switchAdapter1!=null){
			HashMap<Integer, Boolean> map1 = switchAdapter1.statusMap;
			List<Integer> list1 = switchAdapter1.changedPositions;
			if(map1==null||list1==null){
				
			}else{
				for(int i=0;i<list1.size();i++){
					
					boolean tmp = map1.get(list1.get(i))?false:true;
					switchAdapter1.statusMap.put(list1.get(i),tmp);
				}
				switchAdapter1.notifyDataSetChanged();
				switchAdapter1.clearList();
			}
		}
		
		if(switchAdapter2!=null){
			HashMap<Integer, Boolean> map2 = switchAdapter2.statusMap;
			List<Integer> list2 = switchAdapter2.changedPositions;
			if(map2==null||list2==null){
				return;
			}else{
				for(int i=0;i<list2.size();i++){
					boolean tmp2 = map2.get(list2.get(i))?false:true;
					switchAdapter2.statusMap.put(list2.get(i),tmp2);
				}
				switchAdapter2.notifyDataSetChanged();
				switchAdapter2.clearList();
			}
		}
	}
	/**
	 * Created with the activity on the UI thread, so messages posted from onPostExecute are
	 * handled on that thread.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			// Hides the progress bar, shows the content and builds the lists from the tags routed
			// so far.
			case DEVICE_INFO_READY:
				progressBar.setVisibility(View.GONE);
				deviceLayout.setVisibility(View.VISIBLE);
				deviceInfoLayout.setVisibility(View.VISIBLE);
				initLayoutView();
				break;
			// Turns the pending dialog into a result message; dialog must be the one created by
			// the confirm click.
			case OPERATE_SWITCH_SUCCESS:
				dialog.showStates();
				dialog.setText("开关对话框", "开关操作成功！");
				dialog.showResult();
				break;
			case OPERATE_SWITCH_FAILED:
				dialog.showStates();
				dialog.setText("开关对话框", "开关操作失败，请检查网络！");
				dialog.showResult();
				resetSwitch();
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * Returns one JSON object as text, with ImeiNo, TagValue, TagCode and a CmdValue built from
	 * the code and the value. Codes not listed return an empty string, and a few listed codes send
	 * an empty CmdValue. Example: code 1091 with value "1" gives CmdValue "*MG2011BD(E,1,0,1)#".
	 */
	public String getSwitchOrder(Tag tag,int tcode){
		Log.e("tcode", ""+tcode);
		// A tag without an IMEI, or with one shorter than 10 characters, is given the activity's
		// imeiNo. The tag object itself is updated.
		if(tag.getImeiNo()==null||tag.getImeiNo().length()<10){
			tag.setImeiNo(imeiNo);
		}
		String info="";
		switch (tcode) {
		case 1019:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(8"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
		case 1043:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "*MG2001BA1#" + "\""
					+ "}";
			break;
		case 1071:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2001BA1#" + "\""
				+ "}";
			// Building this order also starts a type 2 task with fixed arguments whenever the tag
			// has a value. Integer.parseInt needs that value to be numeric.
			if(tag.getTagValue()!=null)
			new MyAsyncTask(2, 117678,1071,Integer.parseInt(tag.getTagValue())).execute();	
			break;
		case 1046:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2001BA4#" + "\""
				+ "}";
			break;
		case 1058:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2001BD(1,"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
		case 1020:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(B"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
		case 1021:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(C"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
		case 1022:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(E"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
		case 1023:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(F"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
		case 1024:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(G"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
		case 1025:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(H"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
		case 1026:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(I"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
		case 1027:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(J"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
		case 1028:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(K"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
		case 1029:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(L"+tag.getTagValue()+")" + "\""
				+ "}";
			break;
		case 1030:
			Log.e("短信报警", ""+tag.getTagValue());
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(M"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
		case 1031:
			info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
			+ "\"TagValue\":\"" + tag.getTagValue() + "\","
			+ "\"TagCode\":\"" + tag.getTagCode() + "\","
				+ "\"CmdValue\":\"" + "*MG2011AI(N"+tag.getTagValue()+")#" + "\""
				+ "}";
			break;
			case 1064:
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "*MG2011AI(O"+tag.getTagValue()+")#" + "\""
					+ "}";
			break;
			case 1077:
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "*MG2011AI(X"+tag.getTagValue()+")#" + "\""
					+ "}";
			break;
			case 1086:
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "*MG2011AI(Z"+tag.getTagValue()+")#" + "\""
					+ "}";
			break;
			case 1089:
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "*MG2011AI(Y"+tag.getTagValue()+")#" + "\""
					+ "}";
			break;
			case 1087:
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "" + "\"}";
			break;
			case 1090:
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "" + "\"}";
			break;
			case 1091://*MG2011BD(E,1,0,开关值)#
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "*MG2011BD(E,1,0,"+tag.getTagValue()+")#" + "\""
					+ "}";
			break;
			case 1092://*MG2011BD(E,2,0,开关值)#
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "*MG2011BD(E,2,0,"+tag.getTagValue()+")#" + "\""
					+ "}";
			break;
			case 1093://*MG2011BD(E,3,0,开关值)#
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "*MG2011BD(E,3,0,"+tag.getTagValue()+")#" + "\""
					+ "}";
			break;
			case 1094://*MG2011BD(E,4,0,开关值)#
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "*MG2011BD(E,4,0,"+tag.getTagValue()+")#" + "\""
					+ "}";
			break;
			case 1096://*MG2011BD(E,6,0,开关值)#
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "*MG2011BD(E,6,0,"+tag.getTagValue()+")#" + "\""
					+ "}";
			break;
			case 1097:
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "" + "\"}";
			break;
			case 1099:
				info = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\","
				+ "\"TagValue\":\"" + tag.getTagValue() + "\","
				+ "\"TagCode\":\"" + tag.getTagCode() + "\","
					+ "\"CmdValue\":\"" + "" + "\"}";
			break;
		default:
			break;
		}
		return info;
	}
	//设置ListView的高度
		public void setListViewHeightBasedOnChildren(ListView listView) {   
	         // 获取ListView对应的Adapter 
	        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();   
	        if (listAdapter == null) {   
	            return;   
	        }   
	  
	        // Measures each row with measure(0,0), meaning unspecified width and height, and adds
	        // up the heights. Divider heights between rows are then added, and the total becomes
	        // the list height, so the list shows every row without scrolling itself. Example:
	        // three rows of 60 px with setDivider(null), which leaves the divider height at 0,
	        // give 180.
	        int totalHeight = 0;   
	        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {   
	            // listAdapter.getCount()返回数据项的数目   
	            View listItem = listAdapter.getView(i, null, listView);   
	            if (listItem != null) {
	                // 计算子项View 的宽高   
	                listItem.measure(0, 0);    
	                // 统计所有子项的总高度   
	                totalHeight += listItem.getMeasuredHeight();    
	            }
	        }   
	  
	        ViewGroup.LayoutParams params = listView.getLayoutParams();   
	        // With zero rows and a zero divider, the height becomes 0.
	        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));   
	        // listView.getDividerHeight()获取子项间分隔符占用的高度   
	        // params.height最后得到整个ListView完整显示需要的高度   
	        listView.setLayoutParams(params);   
	    }
	/**
	 * Leaving the screen discards unconfirmed taps, so they are not shown as applied on return.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		resetSwitch();
	}
	/**
	 * Routes one fetched tag into the UI. Codes in the first list are hidden, a few codes update
	 * header text or are renamed or inverted, message-alarm codes go to switchMsgList, MO expands
	 * into eight switch rows, and the rest are sorted by code or by name. It changes the tag, the
	 * shared lists and the flags, so it must run before initLayoutView reads them.
	 */
	public void checkTagAdding(Tag tag){
		if(tag.getTagCode().trim().equals("1058")||
				tag.getTagCode().trim().equals("1054")||
				tag.getTagCode().trim().equals("1055")||
				tag.getTagCode().trim().equals("1002")||
				tag.getTagCode().trim().equals("1009")||
				tag.getTagCode().trim().equals("0x0008")||
				tag.getTagCode().trim().equals("0x0002")||
				tag.getTagCode().trim().equals("1045")||
				tag.getTagCode().trim().equals("0x5004")||
				tag.getTagCode().trim().equals("1041")||
				tag.getTagCode().trim().equals("1006")||
				tag.getTagCode().trim().equals("0x3022")||
				tag.getTagCode().trim().equals("1059")||
				tag.getTagCode().trim().equals("0x0001")||
				tag.getTagCode().trim().equals("1060")||
				tag.getTagCode().trim().equals("1040")||
				tag.getTagCode().trim().equals("1020")||
				tag.getTagCode().trim().equals("1047")||
				tag.getTagCode().trim().equals("1036")||
				tag.getTagCode().trim().equals("1034")||
				tag.getTagCode().trim().equals("1033")||
				tag.getTagCode().trim().equals("0x3021")||
				tag.getTagCode().trim().equals("1014")||
				tag.getTagCode().trim().equals("1039")||
				tag.getTagCode().trim().equals("1063")||
				tag.getTagCode().trim().equals("1017")||
				tag.getTagCode().trim().equals("1044")||
				tag.getTagCode().trim().equals("1012")||
				tag.getTagCode().trim().equals("1035")||
				tag.getTagCode().trim().equals("1037")||
				tag.getTagCode().trim().equals("1011")||
				tag.getTagCode().trim().equals("1050")||
				tag.getTagCode().trim().equals("1068")||
				tag.getTagCode().trim().equals("1046")||
				tag.getTagCode().trim().equals("1007")||
				tag.getTagCode().trim().equals("1048")||
				tag.getTagCode().trim().equals("0x0006")||
				tag.getTagCode().trim().equals("1015")||
				tag.getTagCode().trim().equals("1038")||
				tag.getTagCode().trim().equals("1029")||
				tag.getTagCode().trim().equals("0x0007")||
				tag.getTagCode().trim().equals("0x5001")||
				tag.getTagCode().trim().equals("1022")||
				tag.getTagCode().trim().equals("0x0005")||
				tag.getTagCode().trim().equals("0x5003")||
				tag.getTagCode().trim().equals("0x0004")||
				tag.getTagCode().trim().equals("0x5002")||
				tag.getTagCode().trim().equals("0x3022")||
				tag.getTagCode().trim().equals("0x3007")||
				tag.getTagCode().trim().equals("0x0003")||
				tag.getTagCode().trim().equals("1021")||
				tag.getTagCode().trim().equals("0x5005")||
				tag.getTagCode().trim().equals("1042")||
				tag.getTagCode().trim().equals("1008")||
				tag.getTagCode().trim().equals("1057")||
				tag.getTagCode().trim().equals("1010")||
				tag.getTagCode().trim().equals("1028")||
				tag.getTagCode().trim().equals("1005")||
				tag.getTagCode().trim().equals("1023")||
				tag.getTagCode().trim().equals("1013")||
				tag.getTagCode().trim().equals("1016")||
				tag.getTagCode().trim().equals("1004")||
				tag.getTagCode().trim().equals("1071")
				){
			// Tags with these codes are not shown in any section.
			return;
			//不显示
	}else{
		// 1001 only updates the guardian text, then continues through the routing below like any
		// other tag.
		if(tag.getTagCode().trim().equals("1001")){//监护人号码
			contactPhone.setText("监护人号码:  "+tag.getTagValue());
		}
		// 1043 is renamed to a name containing 设置, so the name branch further down sends it to
		// orderList.
		if(tag.getTagCode().trim().equals("1043")){
			tag.setTagName("重设为出厂设置并重启");//恢复出厂设置
		}else if(tag.getTagCode().trim().equals("1066")){
			// 1066 shows the fetched value as the device name, then its value is replaced by
			// TerName from the extras.
			deviceName.setText("设备名称:  "+tag.getTagValue());
			Log.e("deviceName.getText().toString()", deviceName.getText().toString());
			tag.setTagValue(deviceData.getString("TerName"));
		}
		// "0" becomes "1" and any other value becomes "0". Both confirm handlers invert it back
		// before sending.
		if(tag.getTagCode().trim().equals("1030")){//短信报警
			if(tag.getTagValue().equals("0")){
				tag.setTagValue("1");
			}else{
				tag.setTagValue("0");
			}
		
	}
		//报警设置
		if(tag.getTagCode().trim().equals("1091")){
			Log.e("BDDBJ_SWITCH", "BDDBJ_SWITCH");
			isMsgAllKg=true;
			for(int i=0;i<switchMsgList.size();i++){
				if(switchMsgList.get(i).getTagCode().equals("1091")){
					switchMsgList.remove(i);
				}
			}
			switchMsgList.add(tag);
			return;
		}else if(tag.getTagCode().trim().equals("1092")){
			Log.e("BCSBJ_SWITCH", "BCSBJ_SWITCH");
			isMsgAllKg=true;
			for(int i=0;i<switchMsgList.size();i++){
				if(switchMsgList.get(i).getTagCode().equals("1092")){
					switchMsgList.remove(i);
				}
			}
			switchMsgList.add(tag);
			return;
		}else if(tag.getTagCode().trim().equals("1093")){
			isMsgAllKg=true;
			for(int i=0;i<switchMsgList.size();i++){
				if(switchMsgList.get(i).getTagCode().equals("1093")){
					switchMsgList.remove(i);
				}
			}
			switchMsgList.add(tag);
			return;
		}else if(tag.getTagCode().trim().equals("1094")){
			isMsgAllKg=true;
			for(int i=0;i<switchMsgList.size();i++){
				if(switchMsgList.get(i).getTagCode().equals("1094")){
					switchMsgList.remove(i);
				}
			}
			switchMsgList.add(tag);
			return;
		}else if(tag.getTagCode().trim().equals("1096")){
			isMsgAllKg=true;
			for(int i=0;i<switchMsgList.size();i++){
				if(switchMsgList.get(i).getTagCode().equals("1096")){
					switchMsgList.remove(i);
				}
			}
			switchMsgList.add(tag);
			return;
		}else if(tag.getTagCode().trim().equals("1097")){
			isMsgAllKg=true;
			for(int i=0;i<switchMsgList.size();i++){
				if(switchMsgList.get(i).getTagCode().equals("1097")){
					switchMsgList.remove(i);
				}
			}
			switchMsgList.add(tag);
			return;
		}else if(tag.getTagCode().trim().equals("1099")){
			isMsgAllKg=true;
			for(int i=0;i<switchMsgList.size();i++){
				if(switchMsgList.get(i).getTagCode().equals("1099")){
					switchMsgList.remove(i);
				}
			}
			switchMsgList.add(tag);
			return;
		}else if(tag.getTagCode().trim().equals("1100")){
			Log.e("短信报警开关", "1");
			switchMsgList.add(tag);
			return;
		}
		
			// These codes are not shown.
			if(tag.getTagCode().trim().equals("1024")||
					tag.getTagCode().trim().equals("1026")||
					tag.getTagCode().trim().equals("1086")||
					tag.getTagCode().trim().equals("1027")||
					tag.getTagCode().trim().equals("1087")||
					tag.getTagCode().trim().equals("1089")||
					tag.getTagCode().trim().equals("1090")
					){
				return;
			}else{
				Log.e("Dbg--TagCode", tag.getTagCode());
				// Two-letter codes are routed by exact match: CS goes to commands, DW, SM and BD
				// go to settings, and the listed ones are hidden.
				if("IP".equals(tag.getTagCode().trim())||"DX".equals(tag.getTagCode().trim())){
					return;
				}else if("CS".equals(tag.getTagCode().trim())){
					orderList.add(tag);
				}else if("DS".equals(tag.getTagCode().trim())||
						"DF".equals(tag.getTagCode().trim())||
						"BY".equals(tag.getTagCode().trim())||
						"NJ".equals(tag.getTagCode().trim())||
						"SA".equals(tag.getTagCode().trim())||
						"1083".equals(tag.getTagCode().trim())
								){
					return;
					}else if("DW".equals(tag.getTagCode().trim())){
						setList.add(tag);
					}else if("SM".equals(tag.getTagCode().trim())){
						setList.add(tag);
					}else if("BD".equals(tag.getTagCode().trim())){
						setList.add(tag);
					}else if("MO".equals(tag.getTagCode().trim())){//获取开关设置
						// A single MO tag becomes eight rows in switchList, and the G1 confirm
						// depends on that order: row 0 to row 7 match bit 0 to bit 7.
						Log.e("dbg---MO", "---"+tag.getTagValue().trim());
						isSmtKg = true;
						// The default is 32 zeros, so charAt(0..7) below always has a character to
						// read when the tag value is "0", "000000000", "null", empty or a short bit
						// string.
						String switchBits = "00000000000000000000000000000000";
						// A value of "0" or "000000000" keeps the all-zero default. A value
						// containing a 0 or 1 digit is taken as a raw bit string, padded with the
						// default zeros. Any other value is treated as Base64 and decoded.
						if(!tag.getTagValue().trim().equals("0")&&!tag.getTagValue().trim().equals("000000000")){
							if(tag.getTagValue().trim().contains("0")||tag.getTagValue().trim().contains("1")){
								switchBits = tag.getTagValue()+switchBits;
							}else if(tag.getTagValue().trim().equals("null")){
								switchBits = "00000000000000000000000000000000";
							}else{
								switchBits = decodeBASE64(tag.getTagValue());
							}
							if(tag.getTagValue().trim().equals("")){
								switchBits = "00000000000000000000000000000000";
							}
							Log.e("dbg -开关解码--str", switchBits);
						}
						// A row's value is "1" when its bit is "0". Example: tag value "10100000"
						// is read as "10100000" followed by 32 zeros, so rows 0 and 2 get "0" and
						// the other six get "1".
						for(int i=0;i<8;i++){
							Tag tag1 = new Tag();
							if(i==0){
								tag1.setTagCode(tag.getTagCode());
								tag1.setTagName("车辆异常移动开关");
								tag1.setTerTagId(tag.getTerTagId());
								tag1.setTagValue((String.valueOf(switchBits.charAt(0)).equals("0"))?"1":"0");
								switchList.add(tag1);
							}
							if(i==1){
								tag1.setTagCode(tag.getTagCode());
								tag1.setTagName("车辆异常震动开关");
								tag1.setTerTagId(tag.getTerTagId());
								tag1.setTagValue((String.valueOf(switchBits.charAt(1)).equals("0"))?"1":"0");
								switchList.add(tag1);
							}
							if(i==2){
								tag1.setTagCode(tag.getTagCode());
								tag1.setTagName("sos报警开关");
								tag1.setTerTagId(tag.getTerTagId());
								tag1.setTagValue((String.valueOf(switchBits.charAt(2)).equals("0"))?"1":"0");
								switchList.add(tag1);
							}
							if(i==3){
								tag1.setTagCode(tag.getTagCode());
								tag1.setTagName("防盗器报警开关");
								tag1.setTerTagId(tag.getTerTagId());
								tag1.setTagValue((String.valueOf(switchBits.charAt(3)).equals("0"))?"1":"0");
								switchList.add(tag1);
							}
							if(i==4){
								tag1.setTagCode(tag.getTagCode());
								tag1.setTagName("掉电报警开关" );
								tag1.setTerTagId(tag.getTerTagId());
								tag1.setTagValue((String.valueOf(switchBits.charAt(4)).equals("0"))?"1":"0");
								switchList.add(tag1);
							}
							if(i==5){
								tag1.setTagCode(tag.getTagCode());
								tag1.setTagName("低电压报警开关");
								tag1.setTerTagId(tag.getTerTagId());
								tag1.setTagValue((String.valueOf(switchBits.charAt(5)).equals("0"))?"1":"0");
								switchList.add(tag1);
							}
							if(i==6){
								tag1.setTagCode(tag.getTagCode());
								tag1.setTagName("超速报警开关");
								tag1.setTerTagId(tag.getTerTagId());
								tag1.setTagValue((String.valueOf(switchBits.charAt(6)).equals("0"))?"1":"0");
								switchList.add(tag1);
							}
							if(i==7){
								tag1.setTagCode(tag.getTagCode());
								tag1.setTagName("围栏报警开关");
								tag1.setTerTagId(tag.getTerTagId());
								tag1.setTagValue((String.valueOf(switchBits.charAt(7)).equals("0"))?"1":"0");
								switchList.add(tag1);
							}
						}
					}else{
						// Remaining tags are sorted by name. 1051 goes to settings. Names
						// containing 开关 become switch rows cut at the first full-width comma, so
						// "A开关，B" shows "A开关". Names containing 设置 go to settings, except 1043
						// (commands) and 1002 (hidden). Other named tags go to commands, except
						// 1066 (settings). Tags with no name are dropped.
						if("1054".equals(tag.getTagCode())){
							return;
						}else if("1051".equals(tag.getTagCode())){
							setList.add(tag);
						}else if(tag.getTagName()!=null&&tag.getTagName().contains("开关")){//开关
							tag.setTagName(tag.getTagName().split("，")[0]);
							switchList.add(tag);
						}else if(tag.getTagName()!=null&&tag.getTagName().contains("设置")){//设置
							if("1043".equals(tag.getTagCode())){//恢复出厂设置-(重置为出厂设置并重启)
								orderList.add(tag);
							}else if("1002".equals(tag.getTagCode())){
								return;
							}else{
								setList.add(tag);
							}
						}else if(tag.getTagName()!=null){
							if("1066".equals(tag.getTagCode())){
								setList.add(tag);
							}else{
								orderList.add(tag);
							}
						}
					}
				}
		}
	}
	/**
	 * One background web-service call. The constructor used sets type, which picks the request in
	 * doInBackground and the parsing in onPostExecute: 0 fetches tags, 1 sends a JSON tag list,
	 * 100 sends a G1 MO order, and any other type also makes the GetTerTags call.
	 */
	public class MyAsyncTask extends AsyncTask<String,String,String>{
		int type = 0;
		String info = "";
		int terId = 0;
		int tagCode = 0;
		int tagValue = 0;
		String imei = "";
		String cmdStr = "";
		String cmdParams = "";
		List<Tag> list;
		public MyAsyncTask(int type){
			this.type = type;
		}
		public MyAsyncTask(int type,int terId,int tagCode,int tagValue){
			this.type = type;
			this.terId = terId;
			this.tagCode = tagCode;
			this.tagValue = tagValue;
		}
		public MyAsyncTask(int type,String info,List<Tag> list){
			this.type = type;
			this.info = info;
			this.list = list;
		}
		public MyAsyncTask(String imei,String cmdStr,String cmdParams,int type){
			this.imei = imei;
			this.cmdStr = cmdStr;
			this.cmdParams = cmdParams;
			this.type = type;
		}
		@Override
		protected String doInBackground(String... params) {
			String str = null;
			Map<String,String> args = new HashMap<String,String>();
			// Type 1 goes through the inherited webService; the other branches each create a new
			// MyWebService.
			if(type==1){	
				args = new HashMap<String,String>();
				args.put("userName", username);
				args.put("passWord", pwd);	
				args.put("tagInfo",info);
				args.put("flag", "1");
				str = webService.getRemoteInfo("SetTerTag", args);
			}else if(type == 100){
				args.put("userName", username);
				args.put("passWord", pwd);
				args.put("IMEI", imei);
				args.put("dvType", "27");
				args.put("cmdStr", cmdStr);
				args.put("cmdParams", cmdParams);
				Log.e("开关args", "IMEI="+imei+", cmdStr="+cmdStr+", cmdParams="+cmdParams);
				str = new MyWebService().getRemoteInfo("G1SendSMTOrders", args);
			}else {
				Map<String, String> map = new HashMap<String,String>();
			    map.put("userName", username);
			    map.put("passWord", pwd);
				map.put("imeiNo",imeiNo);
				map.put("terTypeId", terTypeID);
				str = new MyWebService().getRemoteInfo("GetTerTags", map);
			}
			return str;
		}
		@Override  
        protected void onPostExecute(String result) {  
            super.onPostExecute(result);  
            try{  
            	// For type 0, the reply is parsed as a JSON array of tag objects unless it
            	// contains 设备失败, and each object is routed through checkTagAdding.
            	// DEVICE_INFO_READY is posted either way, so the screen leaves the loading state.
            	if(result!=null&&result.length()>0){
            		if(type == 0){
            			if(!result.contains("设备失败")){
            				JSONArray array = new JSONArray(result);
                        for(int i=0;i<array.length();i++){
                        	JSONObject obj = array.getJSONObject(i);
                        	String tagName = obj.getString("TagName");
                        	String terTagId = obj.getString("TerTagId");
                        	String tagValue = obj.getString("TagValue");
                        	String tagCode = obj.getString("TagCode");
                        	Tag tag = new Tag();
                        	tag.setImeiNo(imeiNo);
                        	tag.setTagCode(tagCode);
                        	tag.setTagName(tagName);
                        	tag.setTagValue(tagValue);
                        	tag.setTerTagId(terTagId);
                        	checkTagAdding(tag);
                        }
            			}
                    handler.sendEmptyMessage(DEVICE_INFO_READY);
            		}else{
            			Log.i("trace", "result == "+ result);
                        // Other types expect a reply shaped as data[0].info[0].status, and they
                        // succeed only when status is "1".
                        JSONObject jsonObject = new JSONObject(result);
       	                JSONArray jsonArray = jsonObject.getJSONArray("data");
       	                JSONObject dataEntry = jsonArray.getJSONObject(0);
      	                JSONArray infoArray = dataEntry.getJSONArray("info");
      	                JSONObject infoEntry = infoArray.getJSONObject(0);
      	                String status = infoEntry.getString("status");
            			if(status.length()>0&&"1".equals(status)){
            				if(type == 1){
            					// After a successful type 1 send, each changed tag is written to
            					// the local tag table under its code.
            					for(Tag tag : list){
                         		   tagSql.updateTagTable(tag.getTagCode(), tag);
                         	   }
                         	   handler.sendEmptyMessage(OPERATE_SWITCH_SUCCESS);
                         	   return;
            				}else if(type == 100){
            					handler.sendEmptyMessage(OPERATE_SWITCH_SUCCESS);
            				}else{
            					handler.sendEmptyMessage(FENCE_SWITCH_SUCCESS);
            				}
            			}else{
            				if(type == 1){
                         	   handler.sendEmptyMessage(OPERATE_SWITCH_FAILED);
            				}else if(type == 100){
                          	   handler.sendEmptyMessage(OPERATE_SWITCH_FAILED);
                            }else{
                         	   handler.sendEmptyMessage(FENCE_SWITCH_FAILED);
                            }
            			}
            		}  
            	}else if(type==0){// a failed call (null or empty) still ends the wait: the tags show empty
            		handler.sendEmptyMessage(DEVICE_INFO_READY);
            	}else if(type==1||type==100){// and a switch fails
            		handler.sendEmptyMessage(OPERATE_SWITCH_FAILED);
            	}
            } catch (JSONException e) {  
            e.printStackTrace();  
            }  
        } 
	}
}
