package com.oblarel.NewCloudApp.utility;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Detail {

	// The first map holds the app's settings, the maps after it the tab badges
	private static List<Map<String, String>> cache = new ArrayList<Map<String, String>>();

	public static List<Map<String, String>> getCache(Context context) {
		return cache;
	}

	public static void setCache(HashMap<String, String> map) {
		cache.add(map);
	}
}
