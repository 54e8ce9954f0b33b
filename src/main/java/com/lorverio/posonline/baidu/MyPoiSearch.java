/*
 * Runs a nearby search around a centre point that is read once from shared preferences, and lists
 * each hit's name and address in a two-line list. search(page) records the page, updates the title
 * and status, then sends an asynchronous request. The PoiSearch listener calls onGetPoiResult with
 * the reply, which rebuilds the list and uses pageNum to pick the empty-result message. The header
 * button changes the keyword and restarts at page 0, while the three bottom buttons reload, step
 * back or step forward. poiSearch has to exist before the first search and is released in
 * onDestroy.
 */
package com.lorverio.posonline.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiInfo;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search-around results: the places matching the keyword (extra "name") within RADIUS metres of
 * the vehicle's last position (prefs "BaiduLatLng"), a page at a time. The header's input field
 * and search button start a new search.
 */
public class MyPoiSearch extends Activity implements OnGetPoiSearchResultListener {

	/**
	 * Metres. The title shows RADIUS / 1000 in integer division, so 5000 prints 5, and any value
	 * below 1000 would print 0.
	 */
	private static final int RADIUS = 5000;

	private PoiSearch poiSearch;
	private LatLng center;
	private String keyword;
	/**
	 * Zero-based page of the latest request. The prev and next buttons read it, and so does
	 * onGetPoiResult when it picks the not-found message.
	 */
	private int pageNum = 0;
	private EditText searchInput;
	private TextView titleText, statusText;
	private ListView resultList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_search_activity);
		keyword = getIntent().getStringExtra("name");
		SharedPreferences latLng = getSharedPreferences("BaiduLatLng",
				Context.MODE_PRIVATE);
		// The coordinates are stored as strings. A missing key falls back to "0", which puts the
		// centre at 0,0.
		center = new LatLng(Double.parseDouble(latLng.getString("lat", "0")),
				Double.parseDouble(latLng.getString("lon", "0")));

		RelativeLayout head = (RelativeLayout) findViewById(R.id.poi_head);
		// The shared header layout is reused: the title and right button are hidden, and the
		// search field and button are shown in their place.
		head.findViewById(R.id.middle_txt).setVisibility(View.GONE);
		head.findViewById(R.id.right_btn).setVisibility(View.GONE);
		ImageButton leftBtn = (ImageButton) head.findViewById(R.id.left_btn);
		leftBtn.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchInput = (EditText) head.findViewById(R.id.search_input);
		searchInput.setVisibility(View.VISIBLE);
		searchInput.setText(keyword);
		View searchBtn = head.findViewById(R.id.search_btn);
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = searchInput.getText().toString().trim();
				// Blank or whitespace-only input is ignored, so the keyword and page stay as they
				// were.
				if (text.length() > 0) {
					keyword = text;
					search(0);
				}
			}
		});

		titleText = (TextView) findViewById(R.id.tv_poi_name);
		statusText = (TextView) findViewById(R.id.tv_poi);
		resultList = (ListView) findViewById(android.R.id.list);
		findViewById(R.id.bt1_poi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(0);
			}
		});
		findViewById(R.id.bt2_poi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the first page. Next has no upper bound here, so a not-found reply for
				// a later page shows the no-more text, because pageNum > 0.
				if (pageNum > 0) {
					search(pageNum - 1);
				}
			}
		});
		findViewById(R.id.bt3_poi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(pageNum + 1);
			}
		});

		poiSearch = PoiSearch.newInstance();
		// The listener is registered before search(0) so that the first reply reaches
		// onGetPoiResult.
		poiSearch.setOnGetPoiSearchResultListener(this);
		search(0);
	}

	private void search(int page) {
		// Set before the request so that the reply handler and the buttons see the requested page.
		// For example, next pressed on pageNum 1 sets pageNum 2, and the title says page 3.
		pageNum = page;
		titleText.setText("“" + keyword + "” 车辆周边" + RADIUS / 1000 + "公里 第" + (page + 1) + "页");
		statusText.setText("正在搜索...");
		statusText.setVisibility(View.VISIBLE);
		poiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(center)
				.radius(RADIUS).pageNum(page));
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// On an error the list stays empty, so the previous page's rows are cleared rather than
		// kept.
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			for (PoiInfo info : result.getAllPoi()) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", info.name);
				row.put("address", info.address);
				rows.add(row);
			}
			// The status line is hidden only on success; both failure branches keep it visible
			// with a message.
			statusText.setVisibility(View.GONE);
		} else if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			statusText.setText(pageNum == 0 ? "周边没有找到结果" : "没有更多结果了");
		} else {
			statusText.setText("搜索出错，请稍后再试");
		}
		resultList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "address" }, new int[] { android.R.id.text1,
						android.R.id.text2 }));
	}

	@Override
	protected void onDestroy() {
		// The search object is released before the activity is torn down.
		poiSearch.destroy();
		super.onDestroy();
	}
}
