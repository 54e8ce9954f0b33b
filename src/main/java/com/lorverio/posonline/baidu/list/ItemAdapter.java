/*
 * Binds a list of Device objects to row views and lets the user follow or unfollow a device from
 * its row. getView fills cached ViewHolder widgets and wires the star button to a MyAsyncTask. The
 * task sends a TerFollow request in the background, parses the reply on the UI thread and posts a
 * result message to the adapter's handler. The handler shows a toast, writes the new follow flag
 * into every matching Device in the list and refreshes the list. The clicked terId, the
 * credentials and the list itself are adapter fields shared across this path.
 */
package com.lorverio.posonline.baidu.list;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.MyDialog;
import com.lorverio.posonline.baidu.application.MyWebService;
import com.lorverio.posonline.baidu.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List适配器
 */
public class ItemAdapter extends BaseAdapter {
	/** 列表数据插入成功 */
	public static final int LISTDATA_INSERT_SUCCESS = 111;
	/** 设备关注成功 */
	public static final int DEVICE_FOLLOW_SUCCESS = 112;
	/** 设备关注失败 */
	public static final int DEVICE_FOLLOW_FAILED = 113;

	/**
	 * Used as the Context for inflating, toasts and shared preferences, and as the Activity for
	 * getLayoutInflater in initToast.
	 */
	Activity context;
	private List<Device> data;
	private List<Device> data1;
	private TimeUtil timeUtil;
	/**
	 * Refers only to the star button of the row bound most recently, because each getView call
	 * overwrites it.
	 */
	public Button favBtn;
	private ProgressBar loadFollowBar;
	private LinearLayout listBtnLayout;
	private LinearLayout dialogText;
	MyDialog dialog;
	private LinearLayout proLayout;
	private Device currentDevice;

	private String username = "";
	private String pwd = "";
	/**
	 * Holds the terId of the last pressed star button, or -1 before any press. The handler matches
	 * rows against it when a success message arrives.
	 */
	private int currentTID = -1;

	/**
	 * Keeps the caller's list by reference, so later changes to that list show up after the next
	 * notifyDataSetChanged.
	 */
	public ItemAdapter(Activity context, List<Device> data) {
		this.context = context;
		this.data = data;
		timeUtil = new TimeUtil();
	}

	/**
	 * Replaces the rows with a shallow clone of the list. Later adds or removes on the caller's
	 * list no longer affect the adapter, but the Device objects are still shared. A null list is
	 * ignored and the old rows stay.
	 */
	public void setData(ArrayList<Device> list) {
		if (list != null) {
			data = (ArrayList<Device>) list.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as the id, so ids are not stable when rows are reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Overwritten on every bind, so it is only meaningful during this call. The click listener
		// reads data.get(position) instead.
		currentDevice = data.get(position);

		ViewHolder holder;
		// A new row inflates the layout and caches its child views in a ViewHolder tag. A recycled
		// row reuses that tag, so every field set below must be set on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_device_style, null);
			// setAlpha takes 0 to 255, so 40 makes the row background about 16% opaque. This runs
			// only once, when a row is first inflated.
			convertView.getBackground().setAlpha(40);
			holder.address = (TextView) convertView
					.findViewById(R.id.list_address);
			holder.terStatuse = (ImageView) convertView
					.findViewById(R.id.list_terStatuse);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.list_createTime);
			holder.deviceName = (TextView) convertView
					.findViewById(R.id.list_deviceName);
			holder.imeiNo = (TextView) convertView.findViewById(R.id.list_imei);
			holder.locateType = (TextView) convertView.findViewById(R.id.list_locateType);
			holder.powerRate = (TextView) convertView.findViewById(R.id.list_powerRate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The star button is not cached in the ViewHolder, so it is looked up on every bind.
		favBtn = (Button) convertView.findViewById(R.id.fav_btn);

		// Builds a MyDialog for each bind and sets which of its sections are visible, with the
		// follow progress bar hidden.
		dialog = new MyDialog(context, R.style.dialog);
		dialog.initView();
		proLayout = (LinearLayout) dialog.findViewById(R.id.pro_layout);
		dialogText = (LinearLayout) dialog.findViewById(R.id.dialog_text_layout);
		dialogText.setVisibility(View.VISIBLE);
		listBtnLayout = (LinearLayout) dialog.findViewById(R.id.list_btn_layout);
		listBtnLayout.setVisibility(View.VISIBLE);
		loadFollowBar = (ProgressBar) dialog.findViewById(R.id.load_follow_bar);
		loadFollowBar.setVisibility(View.GONE);

		// Follow 0 shows favorite_btn1 and 1 shows favorite_btn2. Any other value keeps whatever
		// background the recycled view had.
		if (currentDevice.getFollow() == 0)
			favBtn.setBackgroundResource(R.drawable.favorite_btn1);
		else if (currentDevice.getFollow() == 1)
			favBtn.setBackgroundResource(R.drawable.favorite_btn2);

		// Reads the device through the captured position when clicked, not at bind time. Example:
		// follow 1 sends a request with follow 0, and follow 0 sends 1.
		favBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentTID = data.get(position).getTerId();
				// 切换关注状态
				new MyAsyncTask(data.get(position).getTerId(), data.get(
						position).getFollow() == 0 ? 1 : 0).execute();
			}
		});
		// 地址
		holder.address.setText("地址：" + currentDevice.getAddress());

		// Falls back to the IMEI as the title when the terminal name is null or empty.
		if (currentDevice.getTerName() != null
				&& currentDevice.getTerName().length() > 0)
			holder.deviceName.setText(currentDevice.getTerName());
		else
			holder.deviceName.setText(currentDevice.getImeiNo());
		holder.imeiNo.setText(currentDevice.getImeiNo());
		
		// An empty locate type shows as "[   ]" so the row layout keeps its width.
		if (currentDevice.getLocateType().length() < 1)
			holder.locateType.setText("[   ]");
		else
			holder.locateType.setText("[" + currentDevice.getLocateType() + "]");
				
		holder.powerRate.setText(",电池电量 (" + currentDevice.getPowerRate()+"%)");
		
		// Status 0 uses status_scroll0, 1 and 2 use status_scroll2, 3 uses status_scroll4 and 4
		// uses status_scroll3.
		if (currentDevice.getTerUseStatuse() == 0) {
			holder.terStatuse.setImageDrawable(context.getResources().getDrawable(R.drawable.status_scroll0));
		} else if (currentDevice.getTerUseStatuse() == 1) {
			holder.terStatuse.setImageDrawable(context.getResources().getDrawable(R.drawable.status_scroll2));
		} else if (currentDevice.getTerUseStatuse() == 2) {
			holder.terStatuse.setImageDrawable(context.getResources().getDrawable(R.drawable.status_scroll2));
		} else if (currentDevice.getTerUseStatuse() == 3) {
			holder.terStatuse.setImageDrawable(context.getResources().getDrawable(R.drawable.status_scroll4));
		} else if (currentDevice.getTerUseStatuse() == 4) {
			holder.terStatuse.setImageDrawable(context.getResources().getDrawable(R.drawable.status_scroll3));
		}
		holder.createTime.setText(" "
				+ TimeUtil.getStringFromLong(currentDevice.getLastCmdDt()));
		return convertView;
	};

	public final class ViewHolder {
		public TextView deviceName;
		public ImageView terStatuse;
		public TextView imeiNo;
		public TextView locateType;
		public TextView address;
		public TextView createTime;
		public TextView powerRate;
		
	}

	/**
	 * Shows a short toast with the custom toast layout at the bottom of the screen, raised by a y
	 * offset of 10.
	 */
	public void initToast(String text) {
		View toastRoot = context.getLayoutInflater().inflate(
				R.layout.toast, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.message);
		message.setText(text);
		Toast toastStart = new Toast(context);
		toastStart.setGravity(Gravity.BOTTOM, 0, 10);
		toastStart.setDuration(Toast.LENGTH_SHORT);
		toastStart.setView(toastRoot);
		toastStart.show();
	}

	/**
	 * Sends one follow or unfollow request for a terminal. The constructor runs on the caller's
	 * thread and copies the saved login into the adapter's username and pwd fields before execute.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String> {

		int value = -1;
		int terid = -1;

		public MyAsyncTask(int tid, int fvalue) {
			value = fvalue;
			terid = tid;
			SharedPreferences settings = context.getSharedPreferences(
					"loginInfo", Context.MODE_PRIVATE);
			username = settings.getString("username", "");
			pwd = settings.getString("password", "");
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> args = new HashMap<String, String>();
			args.put("userName", username);
			args.put("passWord", pwd);
			args.put("terId", terid + "");
			args.put("follow", value + "");
			return new MyWebService().getRemoteInfo(
					"TerFollow", args);
		}

		/**
		 * Runs on the UI thread. A null or empty reply sends no message. Otherwise it reads
		 * data[0].info[0].status, where "1" sends a success message carrying the requested value
		 * and any other status sends the failed message.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && result.length() > 0) {
				try {
					JSONObject json_info = new JSONObject(result);
					JSONArray json_data_array = json_info
							.getJSONArray("data");
					JSONArray json_info_array = json_data_array
							.getJSONObject(0).getJSONArray("info");
					String status = json_info_array.getJSONObject(0).getString(
							"status");
					if ("1".equals(status)) {
						Message msg = new Message();
						msg.what = DEVICE_FOLLOW_SUCCESS;
						Bundle data = new Bundle();
						Log.i("yuan", "value = " + value);
						data.putInt("value", value);
						msg.setData(data);
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(DEVICE_FOLLOW_FAILED);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Only delegates to BaseAdapter, which tells the attached list to rebind its visible rows.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created the adapter. handleMessage is where the UI and list data are updated after a
	 * request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEVICE_FOLLOW_SUCCESS:
				int fvalue = msg.getData().getInt("value");
				Log.i("yuan", "fvalue = " + fvalue);
				// The toast text follows the value that was sent, 1 for follow and 0 for unfollow.
				if (fvalue == 1)
					initToast("关注设备成功！");
				else if (fvalue == 0)
					initToast("设备取消关注成功！");
				// Updates every Device whose terId matches, so duplicate entries for one terminal
				// stay in step. The refresh below then redraws the stars.
				if (currentTID != -1) {
					for (int i = 0; i < data.size(); i++) {
						if (data.get(i).getTerId() == currentTID) {
							data.get(i).setFollow(fvalue);
						}
					}
				}
				notifyDataSetChanged();
				break;
			case DEVICE_FOLLOW_FAILED:
				initToast("执行设备关注操作失败！");
				break;
			}
			super.handleMessage(msg);
		}
	};
}
