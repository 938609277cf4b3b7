package com.oblarel.NewCloudApp.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

// Keeps the app's activities, so that leaving the app finishes them all; weakly, so that a destroyed one goes
public class SysApplication {

	private static SysApplication instance;
	/**
	 * A destroyed activity's reference stays in the list until exit clears it.
	 */
	private List<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();

	/**
	 * Made on first use. Synchronized, so every thread gets the same instance.
	 */
	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(new WeakReference<Activity>(activity));
	}

	public void exit() {
		for (WeakReference<Activity> reference : activityList) {
			Activity activity = reference.get();
			if (activity != null) {
				activity.finish();
			}
		}
		// After the finishes, nothing is left to finish twice.
		activityList.clear();
	}
}
