package com.lorverio.posonline.baidu.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorverio.posonline.baidu.R;

/**
 * The statistics tab of DeviceInfoActivity: four buttons, each opening TableActivity with its
 * report type (1 mileage, 2 stay points, 3 over-speed alarms, 4 fence alarms).
 */
public class StatisticActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistic);
		// The type travels as a String extra, so TableActivity has to read it with getStringExtra,
		// not as an int.
		setTableButton(R.id.mile_statistic, "1");
		setTableButton(R.id.stop_statistic, "2");
		setTableButton(R.id.over_speed_statistic, "3");
		setTableButton(R.id.rail_statistic, "4");
	}

	/**
	 * type is final so that each anonymous listener keeps its own button's value.
	 */
	private void setTableButton(int id, final String type) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StatisticActivity.this, TableActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
	}
}
