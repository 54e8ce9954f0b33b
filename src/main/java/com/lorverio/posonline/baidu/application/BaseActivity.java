/*
 * Base screen that registers each activity with the application singleton on create and removes it
 * on destroy, and builds shared helpers (time, screen, web service, update manager) for
 * subclasses. It also offers a custom toast, a network check with a dialog that opens wireless
 * settings, and bitmap recycling for ImageViews. Subclasses must call super.onCreate before using
 * the public helper fields, since they stay null until then.
 */
package com.lorverio.posonline.baidu.application;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.setting.UpdateManager;
import com.lorverio.posonline.baidu.utils.ScreenUtil;
import com.lorverio.posonline.baidu.utils.TimeUtil;

public class BaseActivity extends Activity {

	public MyWebService webService;
	public TimeUtil timeUtil;
	public ScreenUtil screenUtil;
	public MyApplication application;
	public MyDialog dialog;
	public UpdateManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = MyApplication.getInstance();
		application.addActivity(this);
		timeUtil = new TimeUtil();
		screenUtil = new ScreenUtil(this);
		webService = new MyWebService();
		manager = new UpdateManager(this);
	}

	public void initToast(String text){
		// Inflated with a null parent because the Toast hosts the layout; its R.id.message view
		// receives the text.
		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.message);
	    message.setText(text);
	    Toast toastStart = new Toast(this);
	     
	    toastStart.setGravity(Gravity.BOTTOM, 0, 10);//设置吐司位置  
	    toastStart.setDuration(Toast.LENGTH_SHORT);  
	    toastStart.setView(toastRoot);
	    toastStart.show();    
	}
	
	

	/**
	 * 转换时间
	 * */
	public String convertTime(String timeStr) {
		String result = "";
		if (timeStr != null && timeStr.contains("Date")) {
			// For "/Date(1234+0800)/", start is the index after "(" and end is the index of
			// "+0800", so the substring is "1234", parsed as milliseconds and formatted by
			// TimeUtil; null or text without "Date" gives "".
			int end = timeStr.indexOf("+0800");
			int start = timeStr.indexOf("(") + 1;
			result = timeStr.substring(start, end);
			if (result != null && result.length() > 0) {
				long msec = Long.parseLong(result);
				result = TimeUtil.getStringFromLong(msec);
			}
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and returns true, consuming the key so default back handling
		// does not run; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	private long mExitTime;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public boolean checkInternet() {
		boolean isNetworkInfo = false;
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the call returns null and the result stays false.
		if (con.getActiveNetworkInfo() != null) {
			isNetworkInfo = con.getActiveNetworkInfo().isAvailable();
		}
		return isNetworkInfo;
	}

	/**
	 * The dialog is stored in the field so setNegativeListener can reach it; calling that before
	 * this method throws a NullPointerException.
	 */
	public void showWifiSettingDialog() {
		dialog = new MyDialog(this, R.style.dialog);
		dialog.initView();
		dialog.setText("没有可用的网络", "是否对网络进行设置?");
		dialog.setPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					 Intent intent = null;
					 String sdkVersion = Build.VERSION.SDK;
					 // Build.VERSION.SDK is the API level as a string; above 10 the settings
					 // action is used, otherwise the wireless settings screen is named by
					 // component.
					 if (Integer.valueOf(sdkVersion) > 10) {
					  intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					 } else {
					  intent = new Intent();
					  ComponentName comp = new ComponentName("com.android.settings",
					    "com.android.settings.WirelessSettings");
					  intent.setComponent(comp);
					  intent.setAction("android.intent.action.VIEW");
					 }
					 // The dialog closes before launching, so it is already gone if startActivity
					 // throws; the exception is only logged.
					 dialog.dismiss();
					 startActivity(intent);
				}catch (Exception e) {
					Log.w("ynx","open network settings failed, please check...");
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.removeActivity(this);
	}
	/**
	 * 释放imageview占用的位图资源
	 * 
	 * @param imageView
	 */
	public void releaseImageViewResource(ImageView imageView) {
		// Only BitmapDrawable content is recycled; null views and other drawables are left alone.
		// A recycled bitmap cannot be drawn again, so call this only once the view no longer shows
		// it.
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}
	
	public void setNegativeListener(View.OnClickListener listener){
		// Targets the dialog last built by showWifiSettingDialog.
		dialog.setNegativeListener(listener);
	}
}
