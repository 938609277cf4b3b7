/*
 * Stand-in for Getui's PushManager (not served here; push is a server, not rebuilt): it starts
 * the app's push service, keeps the class that takes the messages and the tags it is given.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

	private static PushManager instance;
	public Class<?> intentService;
	public Tag[] tags;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context, Class<?> service) {
		context.startService(new Intent(context, service));
	}

	public void registerPushIntentService(Context context, Class<?> service) {
		intentService = service;
	}

	public int setTag(Context context, Tag[] tags, String sn) {
		this.tags = tags;
		return 0;
	}
}
