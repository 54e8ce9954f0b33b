/*
 * Shows the logged-in user's stored messages as a list, with a detail dialog, per-type filtering
 * from a popup menu and a delete-all action. onCreate calls initData, which reads the user id from
 * preferences and loads that user's rows through the application's sqlSocket. It maps each row to
 * a string map with a readable type label, reverses the order into sortData and then calls
 * initView. Three lists share state: sortData holds every loaded message, gonggaodata holds the
 * rows currently shown and is what item clicks index into, and shenglve is the truncated copy the
 * adapter is built on. Each filter or delete rebuilds gonggaodata and the adapter's list together,
 * so list positions keep matching gonggaodata.
 */
package com.lorverio.posonline.baidu.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorverio.posonline.baidu.LogAppliction;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.MyDialog;
import com.lorverio.posonline.baidu.application.NoticeType;
import com.lorverio.posonline.baidu.list.SocketId;
import com.lorverio.posonline.baidu.utils.SqliteUtils;
import com.lorverio.posonline.baidu.utils.sqlSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterMessageActivity extends Activity {
	/**
	 * Message maps in the order the store returned them.
	 */
	private List<Map<String, String>> data;
	/**
	 * Same maps as data in reverse order; the base list that every filter reads from.
	 */
	private List<Map<String, String>> sortData;
	/**
	 * Rows currently displayed; item clicks read full details from here by position, so it must
	 * stay the same length and order as the adapter's list.
	 */
	private List<Map<String, String>> gonggaodata;
	/**
	 * Copies of the displayed rows with long content shortened, used as the adapter's backing
	 * list.
	 */
	private List<Map<String, String>> shenglve;
	private SimpleAdapter adapter;
	public sqlSocket socketSql;
	public SqliteUtils sqlUtil;
	private ListView listViews = null;
	private List<NoticeType> noticeList = new ArrayList<NoticeType>();
	/**
	 * Empty until initData reads it; it selects which rows are loaded and which are deleted.
	 */
	private String userid="";
	private MyDialog dialog1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_list);
		initData();
	}

	private void initData() {
		// Mode 0 is private mode; a missing "userId" key leaves userid as the empty string.
		SharedPreferences shared = getSharedPreferences("loginInfo", 0);
		userid = shared.getString("userId", "");
		LogAppliction logAppliction = (LogAppliction) getApplication();
		socketSql = logAppliction.socketSql;
		List<SocketId> socketList = new ArrayList<SocketId>();
		List<SocketId> lists = socketSql.selectSocketTableByUserId(userid);
		data = new ArrayList<Map<String, String>>();
		sortData = new ArrayList<Map<String, String>>();
		shenglve = new ArrayList<Map<String, String>>();
		for (SocketId sk : lists) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", initType(sk.getType()));
			map.put("title", sk.getTitle());
			// Content is trimmed here, so getShenglve later measures the 50-character limit on the
			// trimmed text.
			map.put("content", sk.getContent().trim());
			map.put("time", sk.getTime());
			data.add(map);
		}
		// Walks data backwards, so rows returned as A, B, C end up in sortData as C, B, A.
		for (int i = data.size() - 1; i >= 0; i--) {
			sortData.add(data.get(i));
		}
		// Starts unfiltered: gonggaodata is the same list object as sortData, not a copy.
		gonggaodata = sortData;
		initView();
	}

	private void initView() {
		listViews=(ListView) findViewById(R.id.msg_list);
		String[] from = { "type", "title" };
		// Only the type and title keys are bound to row views, so the shortened content is not
		// visible in the list itself.
		shenglve = getShenglve(sortData);
		adapter = new SimpleAdapter(this, shenglve,
				R.layout.list_table_row_style3, from, new int[] {
						R.id.row_first2, R.id.row_second2 });
		listViews.setAdapter(adapter);
		// Alpha ranges from 0 to 255, so 120 leaves the background about half transparent.
		listViews.getBackground().setAlpha(120);
		// One dialog is created here and reused for every item click; its text fields are
		// overwritten before each show.
		final MyDialog dialog=new MyDialog(this, R.style.dialog);
		dialog.setContentView(R.layout.show_tab_layout);
       
		
		listViews.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from gonggaodata rather than shenglve, so the dialog shows the full
				// content, not the copy cut at 50 characters.
				Map<String, String> map = gonggaodata.get(position);
				Log.e("map", map.toString());
				TextView lineTxt1 = (TextView) dialog.findViewById(R.id.tab_line1_text);
				TextView lineContent1 = (TextView) dialog.findViewById(R.id.tab_line1_content);
				lineTxt1.setText("消息类型:  ");			
				// Concatenating with "" turns a missing value into the text "null" instead of
				// throwing.
				lineContent1.setText(map.get("type") + "");
				TextView lineTxt2 = (TextView) dialog.findViewById(R.id.tab_line2_text);
				TextView lineContent2 = (TextView) dialog.findViewById(R.id.tab_line2_content);
				lineTxt2.setText("消息标题:  ");
				lineContent2.setText(map.get("title") + "");
				TextView lineTxt3 = (TextView) dialog.findViewById(R.id.tab_line3_text);
				TextView lineContent3 = (TextView) dialog.findViewById(R.id.tab_line3_content);
				lineTxt3.setText("消息内容:  ");
				lineContent3.setText(map.get("content") + "");
				TextView lineTxt4 = (TextView) dialog.findViewById(R.id.tab_line4_text);
				TextView lineContent4 = (TextView) dialog.findViewById(R.id.tab_line4_content);
				lineTxt4.setText("到达时间:  ");
				lineContent4.setText(map.get("time") + "");
				dialog.show();
			}
		});
		final ImageButton leftBtn=(ImageButton) findViewById(R.id.left_btn);
		final ImageButton rightbtn=(ImageButton) findViewById(R.id.right_btn);
		leftBtn.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
		// Only the back button is used on this screen; the right button is removed from layout.
		rightbtn.setVisibility(View.GONE);
		leftBtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				CenterMessageActivity.this.finish();
			}
		});
		TextView msgtype=(TextView)findViewById(R.id.msg_type);
		
		msgtype.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				showPopUp(v);
			}
		});
		// Built once so each press of the delete button shows the same confirmation dialog.
		dialog1 = new MyDialog(this, R.style.dialog);	
		dialog1.initView();
		dialog1.setText("提示","确认删除所有数据？");
		dialog1.setPositiveListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the in-memory lists and rebinds an empty adapter before deleting from the
				// store, so sortData, gonggaodata and shenglve all end up pointing at one empty
				// list.
				sortData = new ArrayList<Map<String, String>>();
				data = new ArrayList<Map<String, String>>();
				gonggaodata = new ArrayList<Map<String, String>>();
				String[] from = { "type", "title" };
				adapter = new SimpleAdapter(CenterMessageActivity.this, sortData,
						R.layout.list_table_row_style3, from, new int[] {
								R.id.row_first2, R.id.row_second2 });
				gonggaodata = sortData;
				shenglve = sortData;
				listViews.setAdapter(adapter);
				// Removes this user's rows from the store; after this a new initData would load
				// nothing for the user.
				socketSql.onDeleteByUserId(userid);
				dialog1.dismiss();
			}
		});
		TextView deletebtn=(TextView)findViewById(R.id.delete_btn);
		deletebtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog1.show();
				
			}
		});
	}

	/**
	 * Maps a trimmed numeric code to a label string: codes 1 to 5, 11 and 12 each have a label, so
	 * " 5 " trims to "5" and gets the fifth label. Any other code gives "", which no filter button
	 * matches, so such rows appear only in the full list. The filter handlers in showPopUp compare
	 * against these exact label strings.
	 */
	private String initType(String type) {
		String str = "";
		if ("1".equals(type.trim())) {
			str = "驾驶证年检";
		} else if ("2".equals(type.trim())) {
			str = "行驶证年检";
		} else if ("3".equals(type.trim())) {
			str = "保险年检";
		} else if ("4".equals(type.trim())) {
			str = "报警";
		} else if ("5".equals(type.trim())) {
			str = "公告";
		} else if ("11".equals(type.trim())) {
			str = "新品发布";
		} else if ("12".equals(type.trim())) {
			str = "通知";
		}
		return str;
	}

	/**
	 * Inflates a new popup on every call, 220 by 900 pixels, anchored below the tapped view. Each
	 * type button keeps the rows of sortData whose label equals its own, in sortData order.
	 */
	private void showPopUp(View v) {
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.popwindow, null);
		final PopupWindow popupWindow = new PopupWindow(popupView, 220, 900);
		Button jiashi = (Button) popupView.findViewById(R.id.jiashi);
		Button xingshi = (Button) popupView.findViewById(R.id.xingshi);
		Button baoxian = (Button) popupView.findViewById(R.id.baoxian);
		Button baojing = (Button) popupView.findViewById(R.id.baojing);
		Button gonggao = (Button) popupView.findViewById(R.id.gonggao);
		Button shijian = (Button) popupView.findViewById(R.id.shijian);
		Button xinpfb = (Button) popupView.findViewById(R.id.xinpfb);
		Button tongzhi = (Button) popupView.findViewById(R.id.tongzhi);
		
		jiashi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Example: if sortData's labels are alarm, notice, alarm, the alarm button gives
				// two rows, and list positions 0 and 1 then map to the first and third original
				// rows.
				gonggaodata = new ArrayList<Map<String, String>>();
				for (Map<String, String> map : sortData) {
					if (map.get("type").equals("驾驶证年检")) {
						gonggaodata.add(map);
					}
				}
				shenglve = new ArrayList<Map<String, String>>();
				// A new adapter is built on a fresh truncated copy, and setAdapter replaces the
				// previous one so the view shows the filtered rows.
				shenglve = getShenglve(gonggaodata);
				String[] from = { "type", "title" };
				adapter = new SimpleAdapter(CenterMessageActivity.this, shenglve,
						R.layout.list_table_row_style3, from, new int[] {
								R.id.row_first2, R.id.row_second2 });
				adapter.notifyDataSetChanged();
				listViews.setAdapter(adapter);
			}
		});
	
		xingshi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Same filtering as the first button, matching the label for code 2.
				gonggaodata = new ArrayList<Map<String, String>>();
				for (Map<String, String> map : sortData) {
					if (map.get("type").equals("行驶证年检")) {
						gonggaodata.add(map);
					}
				}
				shenglve = new ArrayList<Map<String, String>>();
				shenglve = getShenglve(gonggaodata);
				String[] from = { "type", "title" };
				adapter = new SimpleAdapter(CenterMessageActivity.this, shenglve,
						R.layout.list_table_row_style3, from, new int[] {
								R.id.row_first2, R.id.row_second2 });
				adapter.notifyDataSetChanged();
				listViews.setAdapter(adapter);
			}
		});
		
		baoxian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Same filtering, matching the label for code 3.
				gonggaodata = new ArrayList<Map<String, String>>();
				for (Map<String, String> map : sortData) {
					if (map.get("type").equals("保险年检")) {
						gonggaodata.add(map);
					}
				}
				shenglve = new ArrayList<Map<String, String>>();
				shenglve = getShenglve(gonggaodata);
				String[] from = { "type", "title" };
				adapter = new SimpleAdapter(CenterMessageActivity.this, shenglve,
						R.layout.list_table_row_style3, from, new int[] {
								R.id.row_first2, R.id.row_second2 });
				adapter.notifyDataSetChanged();
				listViews.setAdapter(adapter);
			}
		});
		baojing.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Same filtering, matching the label for code 4.
				gonggaodata = new ArrayList<Map<String, String>>();
				for (Map<String, String> map : sortData) {
					if (map.get("type").equals("报警")) {
						gonggaodata.add(map);
					}
				}
				shenglve = new ArrayList<Map<String, String>>();
				shenglve = getShenglve(gonggaodata);
				String[] from = { "type", "title" };
				adapter = new SimpleAdapter(CenterMessageActivity.this, shenglve,
						R.layout.list_table_row_style3, from, new int[] {
								R.id.row_first2, R.id.row_second2 });
				adapter.notifyDataSetChanged();
				listViews.setAdapter(adapter);
			}
		});
		
		gonggao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Same filtering, matching the label for code 5.
				gonggaodata = new ArrayList<Map<String, String>>();
				for (Map<String, String> map : sortData) {
					if (map.get("type").equals("公告")) {
						gonggaodata.add(map);
					}
				}
				shenglve = new ArrayList<Map<String, String>>();
				shenglve = getShenglve(gonggaodata);
				String[] from = { "type", "title" };
				adapter = new SimpleAdapter(CenterMessageActivity.this, shenglve,
						R.layout.list_table_row_style3, from, new int[] {
								R.id.row_first2, R.id.row_second2 });
				adapter.notifyDataSetChanged();
				listViews.setAdapter(adapter);
			}
		});

		xinpfb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Same filtering, matching the label for code 11.
				gonggaodata = new ArrayList<Map<String, String>>();
				for (Map<String, String> map : sortData) {
					if (map.get("type").equals("新品发布")) {
						gonggaodata.add(map);
					}
				}
				shenglve = new ArrayList<Map<String, String>>();
				shenglve = getShenglve(gonggaodata);
				String[] from = { "type", "title" };
				adapter = new SimpleAdapter(CenterMessageActivity.this, shenglve,
						R.layout.list_table_row_style3, from, new int[] {
								R.id.row_first2, R.id.row_second2 });
				adapter.notifyDataSetChanged();
				listViews.setAdapter(adapter);
			}
		});
		tongzhi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Same filtering, matching the label for code 12.
				gonggaodata = new ArrayList<Map<String, String>>();
				for (Map<String, String> map : sortData) {
					if (map.get("type").equals("通知")) {
						gonggaodata.add(map);
					}
				}
				shenglve = new ArrayList<Map<String, String>>();
				shenglve = getShenglve(gonggaodata);
				String[] from = { "type", "title" };
				adapter = new SimpleAdapter(CenterMessageActivity.this, shenglve,
						R.layout.list_table_row_style3, from, new int[] {
								R.id.row_first2, R.id.row_second2 });
				adapter.notifyDataSetChanged();
				listViews.setAdapter(adapter);
			}
		});

	shijian.setOnClickListener(new OnClickListener() {							//按时间排序
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Shows all of sortData again in the reversed order built by initData; gonggaodata
				// again aliases sortData.
				gonggaodata =sortData;
				shenglve = new ArrayList<Map<String, String>>();
				shenglve = getShenglve(gonggaodata);
				String[] from = { "type", "title" };
				adapter = new SimpleAdapter(CenterMessageActivity.this, shenglve,
						R.layout.list_table_row_style3, from, new int[] {
								R.id.row_first2, R.id.row_second2 });
				adapter.notifyDataSetChanged();
				listViews.setAdapter(adapter);
			}
		});

		// Focusable plus outside-touchable plus a background drawable lets a touch outside the
		// popup, or the back key, dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);	
		popupWindow.showAsDropDown(v);
	}
	
	// Copies the entries, cutting content longer than 50 characters and appending "..."
	public List<Map<String, String>> getShenglve(
			List<Map<String, String>> sourceData) {
		// Builds new maps rather than editing the source maps, so gonggaodata keeps full content
		// for the detail dialog. Content must not be null here. A 60-character content becomes its
		// first 50 characters plus "...", 53 in all, while exactly 50 characters stays unchanged.
		List<Map<String, String>> temp = new ArrayList<Map<String, String>>();
		for (Map<String, String> map : sourceData) {
			Map<String, String> map1 = new HashMap<String, String>();
			String content = map.get("content");
			map1.put("type", map.get("type"));
			map1.put("title", map.get("title"));
			map1.put("content", map.get("content"));
			map1.put("time", map.get("time"));
			if (content.length() > 50) {
				content = content.substring(0, 50);
				map1.put("content", content + "...");
			}
			temp.add(map1);
		}
		return temp;
	}
}
