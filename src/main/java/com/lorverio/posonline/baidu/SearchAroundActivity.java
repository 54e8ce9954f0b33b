/*
 * Shows a nearby-search screen whose header reads 周边搜索. It hides the right header button and makes
 * the left one close the activity. SearchClick serves as a click handler: it forwards the clicked
 * view's text to MyPoiSearch as the "name" extra.
 */
package com.lorverio.posonline.baidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;

public class SearchAroundActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises the Baidu map SDK with the application context before setContentView
		// inflates the layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.search_surrounding);
		
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.search_head);
		TextView middleTxt = (TextView) headLayout.findViewById(R.id.middle_txt);
		middleTxt.setText("周边搜索");
		ImageButton leftBtn = (ImageButton) headLayout.findViewById(R.id.left_btn);
		ImageButton rightBtn = (ImageButton) headLayout.findViewById(R.id.right_btn);
		rightBtn.setVisibility(View.GONE);
		leftBtn.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * The clicked view must be a TextView, or the cast throws ClassCastException. Empty text
	 * returns without starting anything.
	 */
	public void SearchClick(View view) {
		TextView t = (TextView) view;
		String name = t.getText().toString();
		if (name == null || name.isEmpty()) {
			return;
		}
		Intent intent = new Intent(this, MyPoiSearch.class);
		intent.putExtra("name", name);
		startActivity(intent);

	}
}
