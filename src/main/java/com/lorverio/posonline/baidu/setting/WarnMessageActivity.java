/*
 * Shows the latest alarm for one device and links to alarm detail tables. onCreate reads userName,
 * passWord and imeiNo from the starting intent; with an IMEI it shows a progress bar and runs
 * MyAsyncTask, otherwise it asks the user to pick a device first. The task calls the GetLastAlarm
 * web service in the background, parses the JSON reply in onPostExecute and passes the fields to
 * handler as message 101, or 102 when the reply has no ImeiNo. The handler then replaces the
 * progress bar with the alarm panel or a no-data message.
 */
package com.lorverio.posonline.baidu.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.BaseActivity;
import com.lorverio.posonline.baidu.device.TableActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WarnMessageActivity extends BaseActivity {

	private TextView warnName, warnType, warnTime, warnAddress, statusText;
	private String username = "";
	private String pwd = "";
	private String imeiNo = "";
	private ProgressBar loadData;
	private LinearLayout warnLayout;

	/**
	 * Message 101 carries the alarm fields in its Bundle; 102 means no alarm data was found.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 处理接收的消息的方法代码
			switch (msg.what) {
			case 101:
				loadData.setVisibility(View.GONE);
				warnLayout.setVisibility(View.VISIBLE);
				// The four alarm TextViews are looked up only in initView, so it must run before
				// the setText calls below.
				initView();
				Bundle data = msg.getData();
				String terName = data.getString("TerName");
				// Falls back to the IMEI when the device name is null or blank, e.g. a name of
				// only spaces shows the IMEI.
				if (terName != null && !terName.trim().equals("")) {
					warnName.setText(data.getString("TerName"));
				} else {
					warnName.setText(data.getString("ImeiNo"));
				}
				warnType.setText(data.getString("TerAlarmContent"));
				warnTime.setText(data.getString("CreateDt"));
				warnAddress.setText(data.getString("CnAddress"));
				break;
			case 102:
				loadData.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("没有获取到报警数据！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warn_message);
		Intent intent = getIntent();
		username = intent.getStringExtra("userName");
		pwd = intent.getStringExtra("passWord");
		imeiNo = intent.getStringExtra("imeiNo");
		loadData = (ProgressBar) findViewById(R.id.loading_warn);
		warnLayout = (LinearLayout) findViewById(R.id.warn_msg_layout);
		statusText = (TextView) findViewById(R.id.warn_mag_status);
		initHead();
		setBackgroundAlpha();
		// A missing or empty IMEI skips the network call entirely.
		if (imeiNo != null && imeiNo.length() > 0) {
			loadData.setVisibility(View.VISIBLE);
			warnLayout.setVisibility(View.GONE);
			new MyAsyncTask().execute();
		} else {
			warnLayout.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("未检测到设备的IMEI号，请先前往车辆列表选择设备！");
		}

	}

	// 初始化头部
	public void initHead() {
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.warn_head);
		ImageButton leftBtn = (ImageButton) headLayout
				.findViewById(R.id.left_btn);
		ImageButton rightBtn = (ImageButton) headLayout
				.findViewById(R.id.right_btn);
		TextView middleTxt = (TextView) headLayout
				.findViewById(R.id.middle_txt);
		middleTxt.setText("报警通知");
		rightBtn.setVisibility(View.GONE);
		leftBtn.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化报警消息
	private void initView() {
		warnName = (TextView) findViewById(R.id.warn_device_name);
		warnType = (TextView) findViewById(R.id.warn_type);
		warnTime = (TextView) findViewById(R.id.warn_time);
		warnAddress = (TextView) findViewById(R.id.warn_address);
	}

	/*
	 * 报警详细
	 */
	public void searchAlarms(View view) {
		// Rows 5 to 8 each open TableActivity with their own number as the type extra; any other
		// view is ignored.
		int id = view.getId();
		switch (id) {
		case R.id.warn_line5:
			Intent intent = new Intent(this, TableActivity.class);
			intent.putExtra("type", "5");
			startActivity(intent);
			break;
		case R.id.warn_line6:
			Intent intent1 = new Intent(this, TableActivity.class);
			intent1.putExtra("type", "6");
			startActivity(intent1);
			break;
		case R.id.warn_line7:
			Intent intent2 = new Intent(this, TableActivity.class);
			intent2.putExtra("type", "7");
			startActivity(intent2);
			break;
		case R.id.warn_line8:
			Intent intent3 = new Intent(this, TableActivity.class);
			intent3.putExtra("type", "8");
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	// 设置面板背景
	public void setBackgroundAlpha() {
		// Alpha 100 of 255 makes each of the eight panel rows partly transparent.
		this.findViewById(R.id.warn_line1).getBackground().setAlpha(100);
		this.findViewById(R.id.warn_line2).getBackground().setAlpha(100);
		this.findViewById(R.id.warn_line3).getBackground().setAlpha(100);
		this.findViewById(R.id.warn_line4).getBackground().setAlpha(100);
		this.findViewById(R.id.warn_line5).getBackground().setAlpha(100);
		this.findViewById(R.id.warn_line6).getBackground().setAlpha(100);
		this.findViewById(R.id.warn_line7).getBackground().setAlpha(100);
		this.findViewById(R.id.warn_line8).getBackground().setAlpha(100);
	}

	/**
	 * Loads the latest alarm through webService; execute passes no arguments, and the reply string
	 * goes to onPostExecute on the main thread.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arg0) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userName", username);// 用户名username
			map.put("passWord", pwd);// 密码
			map.put("imeiNo", imeiNo);// 根据设备的IMEI号查询报警数据
			// The credentials and IMEI are sent as named parameters of the GetLastAlarm call.
			String result = webService.getRemoteInfo("GetLastAlarm", map);// 调用“GetLastAlarm”接口
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty reply sends no message, so the progress bar stays on screen.
			if (result != null && result.length() > 0) {
				try {
					// The text ImeiNo in the reply marks an alarm object, and any other non-empty
					// reply becomes message 102. getString throws JSONException when any of the
					// five keys is absent, and then no message is sent.
					if (result.contains("ImeiNo")) {
						JSONObject alarm;
						alarm = new JSONObject(result);
						String ImeiNo = alarm.getString("ImeiNo");
						String TerAlarmContent = alarm
								.getString("TerAlarmContent");// 警报种类
						String CreateDt = alarm.getString("CreateDt");// 警报时间
						String CnAddress = alarm.getString("CnAddress");// 警报地址
						String TerName = alarm.getString("TerName");// 设备名称
						if (ImeiNo != null) {
							
							// The fields travel in a Bundle under the same keys the handler reads.
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("ImeiNo", ImeiNo);
							data.putString("TerName", TerName);
							data.putString("TerAlarmContent", TerAlarmContent);
							data.putString("CreateDt", CreateDt);
							data.putString("CnAddress", CnAddress);
							msg.what = 101;
							msg.setData(data);
							handler.sendMessage(msg);

						}
					} else {
						handler.sendEmptyMessage(102);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
