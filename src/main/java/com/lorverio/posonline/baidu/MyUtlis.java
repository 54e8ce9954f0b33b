/*
 * Baidu map helpers for one device. They pick a zoom level from the span between two points, draw
 * the device's status marker with an info window built from a string map of its fields, and draw a
 * 250-metre circle. addView fills the shared view and layout fields; toMax calls it directly and
 * the marker click set by hideView calls it too, and each path clears the map before redrawing.
 * Static helpers split "date time" strings, step a timestamp back by a track range, and
 * interpolate points along a segment.
 */
package com.lorverio.posonline.baidu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lorverio.posonline.baidu.device.DeviceInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 百度地图工具包
 * 
 * 
 */
public class MyUtlis {
	public RelativeLayout layout;
	public View view;
	public LatLng points;
	public BaiduMap baiduMap;
	/**
	 * Month lengths indexed from January at 0; trackStartTime switches to leapMonthDays in leap
	 * years.
	 */
	static int[] monthDays = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	static int[] leapMonthDays = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public MyUtlis(Context context) {

	}

	/***
	 * 地图的比例
	 * 
	 * @param context
	 * @param mBaiduMap
	 */
	public void toMax(Context context, BaiduMap mBaiduMap, LatLng point,
			LatLng mpoint, LatLng latlng, Map<String, String> map) {
		// 计算两点之间的距离
		int x = (int) DistanceUtil.getDistance(mpoint, new LatLng(point.latitude, mpoint.longitude));
		// x is the north-south distance in metres (point's latitude at mpoint's longitude) and y
		// is the east-west distance in metres.
		int y = (int) DistanceUtil.getDistance(mpoint, new LatLng(mpoint.latitude, point.longitude));
		// y is forced to 1 so that x / y cannot divide by zero.
		if (y == 0) {
			y = 1;
		}
		Log.e("x=" + x, "y=" + y);
		int zoom;
		// This is integer division, so x must be at least twice y for the north-south span to be
		// used. x=2800, y=1000 gives 2, scale 200, zoom 14. x=1500, y=1000 gives 1, so scale is
		// y/10=100 and zoom is 15.
		if (x / y > 1) {
			int scale = x / 14;
			zoom = toZoom(scale);
		} else {
			int scale = y / 10;
			zoom = toZoom(scale);
		}

		mBaiduMap.clear();

		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoom);

		mBaiduMap.animateMapStatus(update);
		Log.e("x=" + mpoint.latitude, "y=" + mpoint.longitude);
		// drawcircle is false, so after the zoom only the marker and info window are redrawn.
		addView(context, mBaiduMap, point, latlng, map, false);
	}

	/***
	 * 放大级别
	 * 
	 * @param r
	 * @return
	 */
	public static int toZoom(int r) {
		// Each band includes its lower bound and excludes its upper one: r=200 gives 14, r=199
		// gives 15. Negative r lands in the first band and gives 18; 100000 or more drops straight
		// to 2.
		int zoom;
		if (r < 20) {
			zoom = 18;
		} else if (r < 50 && r >= 20) {
			zoom = 17;
		} else if (r < 100 && r >= 50) {
			zoom = 16;
		} else if (r < 200 && r >= 100) {
			zoom = 15;
		} else if (r < 500 && r >= 200) {
			zoom = 14;
		} else if (r < 1000 && r >= 500) {
			zoom = 13;
		} else if (r < 2000 && r >= 1000) {
			zoom = 12;
		} else if (r < 5000 && r >= 2000) {

			zoom = 11;
		} else if (r < 10000 && r >= 5000) {

			zoom = 10;
		} else if (r < 20000 && r >= 10000) {

			zoom = 9;
		} else if (r < 25000 && r >= 20000) {

			zoom = 8;
		} else if (r < 50000 && r >= 25000) {

			zoom = 7;
		} else if (r < 100000 && r >= 50000) {

			zoom = 6;
		} else {
			zoom = 2;
		}
		return zoom;
	}

	// 各终端状态对应的标记图标
	public int[] statusIcons = { R.drawable.driving_type, R.drawable.offline_type,
			R.drawable.online_type, R.drawable.static_type,
			R.drawable.unregistered_type };

	/**
	 * 图标上添加布局
	 */
	public 
	void addView(Context context,BaiduMap mBaiduMap, LatLng point, LatLng latlng,Map<String, String> map,
			boolean drawcircle) {
		// Every call wipes all overlays, so the marker, info window and optional circle drawn here
		// are the only ones left on the map.
		mBaiduMap.clear();
		view = View.inflate(context, R.layout.baidumap_item, null);
		/* 获取控件信息 */
		layout = new RelativeLayout(context);
		String PowerRate = map.get("PowerRate");
		String GSMRate = map.get("GSMRate");
		String TerUseStatuse = map.get("TerUseStatuse");
		int type = 0;
		// Integer.parseInt throws NumberFormatException when GSMRate or PowerRate is missing or
		// not numeric, which leaves the map already cleared.
		int signal = Integer.parseInt(GSMRate);
		int power = Integer.parseInt(PowerRate);

		TextView tv = (TextView) view.findViewById(R.id.tv_map_item);
		TextView tv4 = (TextView) view.findViewById(R.id.tv4_map_item);

		ImageView iv_electricity = (ImageView) view.findViewById(R.id.iv_electricity);// 电量
		ImageView iv_signal = (ImageView) view.findViewById(R.id.iv_signal);// 信号
		TextView tv2 = (TextView) view.findViewById(R.id.tv2_map_item);// 更新时间
		TextView tv_speed = (TextView) view.findViewById(R.id.tv_speed);// 经度
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);// 终端名称
		TextView tv_beidou = (TextView) view.findViewById(R.id.tv_beidou);// 北斗
		TextView tv3 = (TextView) view.findViewById(R.id.tv3_map_item);// 定位类型
		TextView tv_gps = (TextView) view.findViewById(R.id.tv_gps);// GPS

		/************** 定位类型 **************/
		String LocateType = map.get("LocateType");
		// Any other LocateType value, including "3", leaves tv3 with its layout text.
		if (LocateType != null) {
			if (LocateType.equals("1")) {
				tv3.setText("定位[GPS]");
			} else if (LocateType.equals("2")) {
				tv3.setText("定位[基站]");
			} else if (LocateType.equals("4")) {
				tv3.setText("定位[北斗]");
			} else if (LocateType.equals("5")) {
				tv3.setText("定位[北斗+GPS]");
			}
		}

		/** 纬度 */
		if (map.get("Lat").length() > 8) {
			// Lat must be present. Values longer than 8 characters keep only their first 8, so a
			// 10-character latitude loses its last two.
			tv.setText("纬度:" + (map.get("Lat").substring(0, 8)));
		} else {
			tv.setText("纬度:" + map.get("Lat"));
		}

		if (map.get("TerName") == null || map.get("TerName").equals("")) {
			tv_title.setText(map.get("ImeiNo"));
		} else {
			// An empty or missing TerName falls back to ImeiNo; names over 18 characters get a
			// smaller text size.
			if (map.get("TerName").length() > 18) {
				tv_title.setTextSize(13);
			}
			tv_title.setText(map.get("TerName"));
		}

		/** 电量 */
		if (power > 75) {
			// The thresholds are exclusive: power 40 fails > 40 and shows electricity_3, while 76
			// shows electricity_1.
			iv_electricity.setImageResource(R.drawable.electricity_1);
		} else if (power > 40) {
			iv_electricity.setImageResource(R.drawable.electricity_2);
		} else if (power > 15) {
			iv_electricity.setImageResource(R.drawable.electricity_3);
		} else {
			iv_electricity.setImageResource(R.drawable.electricity_4);
		}

		/** 信号 */
		if (signal > 30) {// 信号最好
			// signal 30 fails > 30 and falls to signal2; 0 or a negative value shows signal6.
			iv_signal.setImageResource(R.drawable.signal1);
		} else if (signal > 20) {// 信号好
			iv_signal.setImageResource(R.drawable.signal2);
		} else if (signal > 13) {// 信号中
			iv_signal.setImageResource(R.drawable.signal3);
		} else if (signal > 6) {// 信号差
			iv_signal.setImageResource(R.drawable.signal4);
		} else if (signal > 0) {// 信号很差
			iv_signal.setImageResource(R.drawable.signal5);
		} else {// 无信号
			iv_signal.setImageResource(R.drawable.signal6);
		}

		// type indexes statusIcons, so the branch order must match the icon order there. A missing status
		// keeps type 0.
		if (TerUseStatuse != null) {
			// Unlike hideView, an empty status string reaches the else branch and gets type 4.
			if (TerUseStatuse.equals("行驶")) {
				type = 0;
			} else if (TerUseStatuse.equals("离线")) {
				type = 1;
			} else if (TerUseStatuse.equals("在线")) {
				type = 2;
			} else if (TerUseStatuse.equals("静止")) {
				type = 3;
			} else {
				type = 4;
			}
		}

		/*************** 地址 *******************/
		tv4.setText(map.get("Address"));

		/** 经度 */
		if (map.get("Lon").length() > 9) {
			tv_speed.setText("经度:" + (map.get("Lon").substring(0, 9)));
		} else {
			tv_speed.setText("经度:" + map.get("Lon"));
		}

		/** GPS */
		tv_gps.setText(map.get("GPSRate"));

		/** 北斗 */
		tv_beidou.setText(map.get("Bigdipper"));

		 /** 更新时间 */
		String stopDt = map.get("StopDt").replace('T', ' ');
		Log.e("stopDt", stopDt + "");
		// Only strings over 20 characters are cut, to their first 19. A 23-character value becomes
		// 19 characters, while one of exactly 20 stays whole.
		if(stopDt.length()>20){
			stopDt = stopDt.substring(0,19);
		}
		tv2.setText(stopDt);

		// The map centres on latlng, while the marker and window sit at point, so the two may
		// differ.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
		// 构建Marker图标---(创建图标)
		MarkerOptions mark = new MarkerOptions()
				.position(point)
				.icon(BitmapDescriptorFactory.fromResource(statusIcons[type]));
		// 在地图上添加Marker，并显示---(添加到地图)
		mBaiduMap.addOverlay(mark);

		/******************** 点击图片弹出布局 *******************/
		layout.addView(view);

		// 构造信息窗口
		// 信息窗口点击事件
		InfoWindow.OnInfoWindowClickListener listener = null;
		// The intent opens DeviceInfoActivity without copying any value from map into extras.
		listener = new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				Intent intent = new Intent(context, DeviceInfoActivity.class);
				context.startActivity(intent);
			}

		};
		// 构造信息窗口--(获取布局，转道bitmap获取bitmap)
		InfoWindow mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(view), point, -37, listener);
		// 显示信息窗口
		mBaiduMap.showInfoWindow(mInfoWindow);

		/**
		 * 画圆
		 */
		if (drawcircle) {
			// This draws the same circle as drawCircle, then zooms to a fixed level of 16.
			OverlayOptions ooCircle = new CircleOptions().radius(250)
					.center(point).stroke(new Stroke(1, 0x504E6F87))
					.fillColor(Color.argb(80, 255, 0, 0)).zIndex(7);
			mBaiduMap.addOverlay(ooCircle);
			MapStatusUpdate update = null;
			update = MapStatusUpdateFactory.zoomTo(16);

			mBaiduMap.animateMapStatus(update);
		}

	}

	/**
	 * 划出半径
	 * 
	 * @param map
	 * @param point
	 */
	public void drawCircle(BaiduMap map, LatLng point) {
		// Adds the circle on top of existing overlays without clearing them, then animates to zoom
		// 16. The radius is in metres.
		Log.e("画圆", point.longitude + "");
		OverlayOptions ooCircle = new CircleOptions().radius(250)
				.center(point).stroke(new Stroke(1, 0x504E6F87))
				.fillColor(Color.argb(80, 255, 0, 0)).zIndex(7);
		map.addOverlay(ooCircle);
		MapStatusUpdate update = null;
		update = MapStatusUpdateFactory.zoomTo(16);
		map.animateMapStatus(update);

	}

	/**
	 * 取出年月日
	 * 
	 * @param text
	 * @return
	 */
	public static String Time1(String text) {
		String str = "";
		// Returns the text before the first space. Text without a space makes i equal to -1, and
		// substring throws StringIndexOutOfBoundsException.
		int i = text.indexOf(" ");
		str = text.substring(0, i);
		return str;
	}

	/**
	 * 时分秒
	 * 
	 * @param text
	 * @return
	 */
	public static String Time2(String text) {
		String str = "";
		// Returns the text after the first space. Without a space, i is -1, so the whole string
		// comes back.
		int i = text.indexOf(" ");
		int j = text.length();
		str = text.substring(i + 1, j);
		return str;
	}

	/**
	 * 计算
	 * 
	 * @param str1
	 * @param str3
	 * @return
	 */
	public static String trackStartTime(String str1, String str3) {
		Log.i("yuan", "str1 == " + str1 + " str3 == " + str3);
		// t is the range in hours and b is the range in days. b stays 1 for the hour labels, and
		// the January rollover in the hour branch reads it.
		int t = 0, b = 1, m = 0, c = 0, d = 0;

		if (str3.equals("1小时内轨迹")) {
			t = 1;
		} else if (str3.equals("3小时内轨迹")) {
			t = 3;
		} else if (str3.equals("6小时内轨迹")) {
			t = 6;
		} else if (str3.equals("12小时内轨迹")) {
			t = 12;
		} else if (str3.equals("1天内轨迹")) {
			t = 24;
			b = 1;
		} else if (str3.equals("2天内轨迹")) {
			t = 48;
			b = 2;
		} else {
			// Any label not matched above is treated as 72 hours, or 3 days.
			t = 72;
			b = 3;
		}

		// str1 is read by fixed positions, so it must follow yyyy-MM-dd HH:mm with
		// single-character separators and be at least 16 characters long.
		String r = str1.substring(0, 4);// 年
		String p = str1.substring(5, 7);// 月
		String q = str1.substring(8, 10);// 日
		String o = str1.substring(11, 13);// 时
		String n = str1.substring(14, 16);// 分
		m = Integer.parseInt(r);
		c = Integer.parseInt(p);
		d = Integer.parseInt(q);
		int s = Integer.parseInt(o);
		// s is at most 23, so the day ranges of 24, 48 and 72 always take the else branch; only
		// the hour ranges subtract here.
		if (s >= t) {
			s = s - t;
		} else {// 计算出前一天
			if (t < 24) {
				if (d > 1) {
					d = d - 1;
				} else {
					if (c > 1) {
						c = c - 1;
						// c has already been decremented, so leapMonthDays[c - 1] or monthDays[c - 1] is the
						// previous month's length. Adding d - 1 lands on that month's last day.
						if ((m % 100 != 0 && m % 4 == 0) || m % 400 == 0) {// 闰年
							d = d - 1 + leapMonthDays[c - 1];
						} else {
							d = d - 1 + monthDays[c - 1];
						}

					} else {
						m = m - 1;
						c = 12;
						d = 31 - b + 1;
					}
				}
				// Example: hour 02 with the 3-hour label gives s=2<3, so the day steps back once
				// and s = 2-3+24 = 23.
				s = s - t + 24;// 前一天的时
			} else {// 按天往前推
				// The hour stays unchanged. Example: day 1 of month 3 in a non-leap year with the
				// 2-day label. d=1 is not > 2, so c becomes 2 and d = 1-2+28 = 27.
				if (d > b) {
					d = d - b;
				} else {
					if (c > 1) {
						c = c - 1;
						if ((m % 100 != 0 && m % 4 == 0) || m % 400 == 0) {// 闰年
							d = d - b + leapMonthDays[c - 1];
						} else {
							d = d - b + monthDays[c - 1];
						}
					} else {
						// The previous month is December with 31 days, so d - b + 31 lands b days
						// before day d of January.
						m = m - 1;
						c = 12;
						d = d - b + 31;
					}
				}
			}
		}

		// c / 10 and c % 10 zero-pad the month, day and hour to two digits. Minutes are copied
		// from str1 and seconds are always 00.
		return m + "-" + c / 10 + c % 10 + "-" + d / 10 + d % 10 + " " + s
				/ 10 + s % 10 + ":" + n + ":" + "00";
	}

	/***
	 * 画线
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public static List<LatLng> toLatLng(LatLng start, LatLng end) {
		List<LatLng> list = new ArrayList<LatLng>();
		// Returns start plus the quarter, half and three-quarter points, found by averaging
		// latitude and longitude; end itself is not in the list.
		LatLng a = new LatLng((start.latitude + end.latitude) / 2,
				(start.longitude + end.longitude) / 2);
		LatLng b = new LatLng((start.latitude + a.latitude) / 2,
				(start.longitude + a.longitude) / 2);
		LatLng c = new LatLng((end.latitude + a.latitude) / 2,
				(end.longitude + a.longitude) / 2);
		list.add(start);
		list.add(b);
		list.add(a);
		list.add(c);
		return list;
	}

	/***
	 * 隐藏布局
	 * 
	 * @param context
	 * @param mBaiduMap
	 * @param position
	 * @param latlng
	 * @param map
	 */
	public void hideView(final Context context, final BaiduMap mBaiduMap,
			final LatLng position, final LatLng latlng,
			final Map<String, String> map) {
		// Clears all overlays and draws only the status marker. It then registers a marker click
		// that rebuilds the full info window through addView, using the same captured arguments.
		mBaiduMap.clear();
		int type = 0;
		String TerUseStatuse = map.get("TerUseStatuse");
		// A missing or empty status keeps type 0, the driving icon.
		if(TerUseStatuse!=null&&!TerUseStatuse.equals("")){
			if (TerUseStatuse.equals("行驶")) {
				type = 0;
			} else if (TerUseStatuse.equals("离线")) {
				type = 1;
			} else if (TerUseStatuse.equals("在线")) {
				type = 2;
			} else if (TerUseStatuse.equals("静止")) {
				type = 3;
			} else {
				type = 4;
			}
		}
		// 构建Marker图标---(创建图标)
		MarkerOptions mark = new MarkerOptions()
				.position(position)
				.icon(BitmapDescriptorFactory.fromResource(statusIcons[type]));
		// 在地图上添加Marker，并显示---(添加到地图)
		mBaiduMap.addOverlay(mark);
		BaiduMap.OnMarkerClickListener listener = null;
		listener = new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				addView(context, mBaiduMap, position, latlng, map, false);
				return false;
			}
		};
		// 在地图上添加监听
		mBaiduMap.setOnMarkerClickListener(listener);

	}

}
