package com.oblarel.NewCloudApp.activity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

// Keeps the app's activities, so that leaving the app finishes them all
public class SysApplication {

	private static SysApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
