/*
 * Shows the offline map city catalogue and a local download manager, and drives offline map
 * downloads through the map SDK's MKOfflineMap. onCreate initializes the SDK, inflates the layout,
 * then creates and inits mOffline before initView reads the offline city list from it. Two tab
 * handlers switch between the city list, built from getOfflineCityList into City objects for
 * CityListAdapter, and the download list, which LocalMapAdapter draws from getAllUpdateInfo.
 * Button clicks and the SDK progress callback end in updateView, which rereads localMapList and
 * refreshes the download adapter. The city last picked in the city list is kept in cityid and is
 * the target of start, stop, remove and the pause in onPause.
 */
package com.lorverio.posonline.baidu.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineMapActivity extends BaseActivity implements
		MKOfflineMapListener {
	/**
	 * Offline map engine, created and initialized in onCreate with this activity as listener, and
	 * destroyed in onDestroy.
	 */
	private MKOfflineMap mOffline = null;
	/**
	 * Maps downloaded or downloading, reread from mOffline by changeToDownload and updateView; a
	 * null SDK result is replaced by an empty list.
	 */
	private ArrayList<MKOLUpdateElement> localMapList;
	private LocalMapAdapter lAdapter;
	/**
	 * Per-city button state for the download list, keyed by city id: 0 means the row offers Pause,
	 * 1 means it offers Download; getView seeds 0 the first time a city is drawn.
	 */
	private Map<Integer, Integer> listStatus = new HashMap<Integer, Integer>();
	/**
	 * City chosen with a download button in the city list; -1 means none, and start, stop, remove
	 * and onPause then do nothing.
	 */
	private int cityid = -1;
	private int btnStatus = 0;
	private Button cityBtn, downBtn;
	private LinearLayout cityLayout, downloadLayout;
	private ArrayList<City> allCities;
	private ListView cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_offline_map);

		mOffline = new MKOfflineMap();
		// init registers this activity as the listener, so progress reaches onGetOfflineMapState;
		// initView must follow because it reads the city list from mOffline.
		mOffline.init(this);
		initView();
	}

	// 初始化头部和其他
	public void initView() {
		// Sets up the shared header bar with a title, a hidden right button and a back button that
		// finishes the activity.
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.off_head);
		ImageButton leftBtn = (ImageButton) headLayout
				.findViewById(R.id.left_btn);
		ImageButton rightBtn = (ImageButton) headLayout
				.findViewById(R.id.right_btn);
		TextView middleTxt = (TextView) headLayout
				.findViewById(R.id.middle_txt);
		middleTxt.setText("离线地图");
		rightBtn.setVisibility(View.GONE);
		leftBtn.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		cityLayout = (LinearLayout) findViewById(R.id.city_map_layout);
		downloadLayout = (LinearLayout) findViewById(R.id.download_manager_layout);
		cityList = (ListView) findViewById(R.id.download_map_list);
		allCities = new ArrayList<City>();
		// Each SDK search record becomes a City with its size already formatted; a null list
		// leaves the city list empty. changeToCityList repeats this same build.
		ArrayList<MKOLSearchRecord> records = mOffline.getOfflineCityList();
		if (records != null) {
			for (MKOLSearchRecord r : records) {
				City c = new City();
				c.setCityId(r.cityID);
				c.setCityName(r.cityName);
				c.setCitySize(formatDataSize(r.size));
				c.setDownload(false);
				allCities.add(c);
			}
		}
		Log.i("ynx", "allity size == " + allCities.size());
		CityListAdapter adapter = new CityListAdapter(this, allCities);
		cityList.setAdapter(adapter);
		cityBtn = (Button) findViewById(R.id.city_btn);
		downBtn = (Button) findViewById(R.id.down_btn);
		// Alpha 0 hides the download tab's background so the city tab looks selected at start.
		downBtn.getBackground().setAlpha(0);
	}

	/**
	 * Turns a byte count into text: below 1,048,576 it gives whole kilobytes by integer division,
	 * e.g. 512000 gives 500K (and anything under 1024 gives 0K); otherwise megabytes to one
	 * decimal, e.g. 3670016 gives 3.5M.
	 */
	public String formatDataSize(int size) {
		String ret = "";
		if (size < (1024 * 1024)) {
			ret = String.format("%dK", size / 1024);
		} else {
			ret = String.format("%.1fM", size / (1024 * 1024.0));
		}
		return ret;
	}
	
	/**
	 * Tab handler that highlights the city tab and rebuilds the whole city list from the SDK each
	 * time, with a new adapter.
	 */
	public void changeToCityList(View v) {
		downBtn.getBackground().setAlpha(0);
		cityBtn.getBackground().setAlpha(255);
		cityBtn.setTextColor(getResources().getColor(R.color.text_color1));
		downBtn.setTextColor(getResources().getColor(R.color.text_color2));
		cityLayout.setVisibility(View.VISIBLE);
		downloadLayout.setVisibility(View.GONE);
		allCities = new ArrayList<City>();
		ArrayList<MKOLSearchRecord> records = mOffline.getOfflineCityList();
		if (records != null) {
			for (MKOLSearchRecord r : records) {
				City c = new City();
				c.setCityId(r.cityID);
				c.setCityName(r.cityName);
				c.setCitySize(formatDataSize(r.size));
				c.setDownload(false);
				allCities.add(c);
			}
		}
		Log.i("ynx", "allity size == " + allCities.size());
		CityListAdapter adapter = new CityListAdapter(this, allCities);
		cityList.setAdapter(adapter);
	}
	
	/**
	 * Shows the download tab, reloads localMapList and attaches a new LocalMapAdapter; download
	 * actions call it with null so a started download appears at once. Until it has run, lAdapter
	 * is null.
	 */
	public void changeToDownload(View v) {
		cityBtn.getBackground().setAlpha(0);
		downBtn.getBackground().setAlpha(255);
		cityBtn.setTextColor(getResources().getColor(R.color.text_color2));
		downBtn.setTextColor(getResources().getColor(R.color.text_color1));
		cityLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.VISIBLE);
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		ListView localMapListView = (ListView) findViewById(R.id.local_map_list);
		lAdapter = new LocalMapAdapter();
		localMapListView.setAdapter(lAdapter);
	}

	/**
	 * Replacing the list works because LocalMapAdapter reads the localMapList field on every call;
	 * before the download tab exists only the list is reloaded.
	 */
	public void updateView() {

		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}

		if (lAdapter != null) {
			lAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 开始下载
	 * 
	 * @param view
	 */
	public void start(View view) {
		// Does nothing until a city has been picked in the city list.
		if (cityid != -1) {
			mOffline.start(cityid);
			changeToDownload(null);
			Toast.makeText(this, "开始下载离线地图. cityid: " + cityid,
					Toast.LENGTH_SHORT).show();
			updateView();
		}
	}

	/**
	 * 暂停下载
	 * 
	 * @param view
	 */
	public void stop(View view) {
		if (cityid != -1) {
			mOffline.pause(cityid);
			Toast.makeText(this, "暂停下载离线地图. cityid: " + cityid,
					Toast.LENGTH_SHORT).show();
			updateView();
		}
	}

	/**
	 * 删除离线地图
	 * 
	 * @param view
	 */
	public void remove(View view) {
		if (cityid != -1) {
			mOffline.remove(cityid);
			Toast.makeText(this, "删除离线地图. cityid: " + cityid, Toast.LENGTH_SHORT)
					.show();
			updateView();
		}
	}

	public void importFromSDCard(View view) {
		// importOfflineData returns how many packages were imported; 0 gets a message that none
		// were imported (wrong location or already imported).
		int num = mOffline.importOfflineData();
		String msg = "";
		if (num == 0) {
			msg = "没有导入离线包，这可能是离线包放置位置不正确，或离线包已经导入过";
		} else {
			msg = String.format("成功导入 %d 个离线包，可以在下载管理查看", num);
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		updateView();
	}

	@Override
	protected void onPause() {
		// Pauses the selected city only when the SDK reports it as DOWNLOADING; other cities'
		// downloads are not touched here.
		if (cityid != -1) {
			MKOLUpdateElement temp = mOffline.getUpdateInfo(cityid);
			if (temp != null) {
				if (temp.status == MKOLUpdateElement.DOWNLOADING) {
					mOffline.pause(cityid);
				}
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		/**
		 * 退出时，销毁离线地图模块
		 */
		mOffline.destroy();
		super.onDestroy();
	}

	/**
	 * 离线地图回调函数
	 */
	@Override
	public void onGetOfflineMapState(int type, int state) {
		// For TYPE_DOWNLOAD_UPDATE, state is a city id used to look up its update info, and any
		// non-null result refreshes the whole download list; for TYPE_NEW_OFFLINE state is the
		// count of new maps and is only logged.
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			// 处理下载进度更新提示
			if (update != null) {
				updateView();
			}
		}
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// 有新离线地图安装
			Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
			break;
		default:
			break;
		}
	}

	/**
	 * Row view cache for the download list: remove is the delete button, display the pause, resume
	 * or view button, and title, update and cid show name, percentage and id.
	 */
	public class ViewHolder1 {
		
		/*
		 * 暂停、下载;删除;查看
		 */
		Button remove, display;
		TextView title, update, cid;
		int btnStatus = 0;
	}
	
	/**
	 * Row view cache for the city list.
	 */
	public class ViewHolder {
		Button dlBtn;
		TextView nameText, sizeText, idText;
	}

	/**
	 * Display model for one catalogue city; its size is stored as text made by formatDataSize.
	 */
	class City {
		private int cityId;
		private String cityName;
		private String citySize;
		private boolean isDownload;

		public int getCityId() {
			return cityId;
		}

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public boolean isDownload() {
			return isDownload;
		}

		public void setDownload(boolean isDownload) {
			this.isDownload = isDownload;
		}

		public String getCitySize() {
			return citySize;
		}

		public void setCitySize(String citySize) {
			this.citySize = citySize;
		}
	}

	/**
	 * Adapts the raw List of City built by initView or changeToCityList, so getView casts each
	 * item back to City.
	 */
	private class CityListAdapter extends BaseAdapter {

		Context context;
		List data;

		public CityListAdapter(Context context, List data) {
			this.context = context;
			this.data = data;
		}

		public long getItemId(int position) {
			return position;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// 建立一个view，传入子的view，也就是我们前面建立的子的组件的view
			final City city = (City) data.get(position);
			ViewHolder holder = null;
			// Child views are looked up only for a newly inflated row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_offline_map_style, null);

				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.cityname);
				holder.sizeText = (TextView) convertView
						.findViewById(R.id.citysize);
				holder.dlBtn = (Button) convertView
						.findViewById(R.id.ol_map_download_btn);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			convertView.getBackground().setAlpha(100);
			holder.nameText.setText(city.getCityName());
			holder.sizeText.setText(city.getCitySize());
			// A new listener is set on every bind so a recycled button acts on the city now at
			// this position; a click stores the city in cityid, starts its download and opens the
			// download tab.
			holder.dlBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("yuan", "download id = " + city.getCityId());
					cityid = city.getCityId();
					mOffline.start(cityid);
					changeToDownload(null);
					updateView();
				}
			});
			return convertView;
		}
	}

	/**
	 * Reuses the city list row layout, relabelling the download button as delete and using the
	 * second button for pause, resume or view.
	 */
	public class LocalMapAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return localMapList.size();
		}

		boolean isStop = false;

		@Override
		public Object getItem(int index) {
			return localMapList.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(final int index, View view, ViewGroup arg2) {
			ViewHolder1 holder = null;
			final MKOLUpdateElement e = (MKOLUpdateElement) getItem(index);
			if (view == null) {
				holder = new ViewHolder1();
				view = View.inflate(OfflineMapActivity.this,
						R.layout.list_offline_map_style, null);
				holder.remove = (Button) view
						.findViewById(R.id.ol_map_download_btn);
				holder.display = (Button) view
						.findViewById(R.id.ol_map_delete_btn);
				holder.title = (TextView) view.findViewById(R.id.cityname);
				holder.update = (TextView) view.findViewById(R.id.citysize);
				holder.cid = (TextView) view.findViewById(R.id.cityId);
				view.setTag(holder);
			} else {
				holder = (ViewHolder1) view.getTag();
			}
			// Seeds state 0 for a city seen for the first time, so initViewItem always finds a
			// value for its id.
			if (listStatus.get(e.cityID) == null) {
				listStatus.put(e.cityID, 0);
			}
			Log.i("yuan", "listStatus.size ======= " + listStatus.size());

			
			// Alpha 100 of 255 makes the row background partly transparent.
			view.getBackground().setAlpha(100);
			initViewItem(view, e, holder);
			return view;
		}

		@SuppressLint("NewApi")
		void initViewItem(View view, final MKOLUpdateElement e,
				final ViewHolder1 holder) {
			// Every view in the row is reset on each bind because rows are recycled between
			// cities.
			holder.remove.setText(getResources().getString(R.string.delete));
			holder.remove.setBackground(getResources().getDrawable(R.drawable.check_map_button_style));
			holder.remove.setTextColor(getResources().getColor(R.color.text_color2));
			holder.display.setVisibility(View.VISIBLE);
			holder.display.setTextColor(getResources().getColor(R.color.text_color2));
			// Progress is shown as a percentage, e.g. a ratio of 45 shows 45%.
			holder.update.setText(e.ratio + "%");
			// 显示percent
			holder.title.setText(e.cityName);
			// 显示name
			holder.cid.setText(e.cityID + "");
			// 显示cityid
			if (e.ratio != 100) {
				// While the map is incomplete, state 0 labels the button Pause and state 1
				// Download; a ratio of 100 labels it View.
				if (listStatus.get(e.cityID) == 0) {
					holder.display.setText("暂停");
				} else {
					holder.display.setText("下载");
				}
			} else {
				holder.display.setText("查看");
			}
			Log.i("ynx", "display = " + holder.display.getText());
			// Clicking toggles the state: from 0 it stores 1, pauses the download and refreshes;
			// from 1 it stores 0 and restarts. A complete map instead opens BaseMapDemo with the
			// element's geoPt longitude and latitude as extras x and y.
			holder.display.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (e.ratio != 100) {

						// 状态0为下载中：点击暂停；否则点击继续下载
						if (listStatus.get(e.cityID) == 0) {
							listStatus.put(e.cityID, 1);
							holder.display.setText("下载");
							mOffline.pause(e.cityID);
							Toast.makeText(OfflineMapActivity.this,
									"暂停下载离线地图. cityid: " + e.cityID,
									Toast.LENGTH_SHORT).show();
							updateView();
							Log.i("ynx", "btnStatus == 0 || (btnStatus%2 == 0) ");
						} else {
							listStatus.put(e.cityID, 0);
							holder.display.setText("暂停");
							mOffline.start(e.cityID);
							// changeToDownload attaches a new adapter, so every row is redrawn
							// from listStatus.
							changeToDownload(null);
							Toast.makeText(OfflineMapActivity.this,
									"开始下载离线地图. cityid: " + e.cityID,
									Toast.LENGTH_SHORT).show();
							updateView();
							Log.i("ynx", "mOffline.start(e.cityID);");
						}
						Log.i("ynx", "e.ratio = " + e.ratio + " btnStatus = "
								+ btnStatus);
						btnStatus++;
					} else {
						Log.i("ynx", "x = " + e.geoPt.longitude);
						Log.i("ynx", "y = " + e.geoPt.latitude);
						Intent intent = new Intent();
						intent.putExtra("x", e.geoPt.longitude);
						intent.putExtra("y", e.geoPt.latitude);
						intent.setClass(OfflineMapActivity.this,
								BaseMapDemo.class);
						startActivity(intent);
					}

				}

			});
			// Delete removes the city's offline data and reloads the list; its listStatus entry is
			// kept.
			holder.remove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mOffline.remove(e.cityID);
					updateView();
				}
			});
		}
	}

}
