/*
 * Hosts a bare map view centred on the longitude and latitude passed as intent extras, and
 * forwards the activity's resume, pause and destroy to that view so the map follows the screen's
 * lifecycle.
 */
package com.lorverio.posonline.baidu.setting;

import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lorverio.posonline.baidu.application.BaseActivity;

/** Shows the map centred at the extras "x" (longitude) and "y" (latitude), e.g. a downloaded offline city. */
public class BaseMapDemo extends BaseActivity {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised with the application context before the MapView is constructed on
		// the next line.
		SDKInitializer.initialize(getApplicationContext());
		mMapView = new MapView(this);
		setContentView(mMapView);
		// Missing extras default to 0, so the map then centres on latitude 0, longitude 0. LatLng
		// takes latitude first, hence new LatLng(y, x).
		double x = getIntent().getDoubleExtra("x", 0);
		double y = getIntent().getDoubleExtra("y", 0);
		mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(y, x)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The view is torn down before the superclass call, the reverse of the order used in
		// onResume and onPause.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
