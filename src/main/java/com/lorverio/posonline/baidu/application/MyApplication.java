package com.lorverio.posonline.baidu.application;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import com.lorverio.posonline.baidu.utils.SqliteUtils;

/**
 * Keeps the app's open activities so that the whole app can be closed at once (exit).
 * A plain singleton; the Application class is LogAppliction.
 */
public class MyApplication {

	private static MyApplication instance;
	/**
	 * Holds the activities until removeActivity or exit drops them.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	private MyApplication() {
	}

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		// Removing an activity that is not in the list does nothing.
		activityList.remove(activity);
	}

	public int getActivityListSize() {
		return activityList.size();
	}

	/** Finishes every registered activity and closes the database when one is given. */
	public void exit(SqliteUtils sqlUtil) {
		// Loops over a copy, so an activity that removes itself from the list while finishing
		// cannot break the loop.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		// Also drops activities that never remove themselves.
		activityList.clear();
		if (sqlUtil != null) {
			sqlUtil.closeDB();
		}
	}
}
