/* Stand-in for Tencent X5's CookieSyncManager (not served here): hands on to android.webkit's own. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {

	private static CookieSyncManager instance;

	public static synchronized CookieSyncManager createInstance(Context context) {
		android.webkit.CookieSyncManager.createInstance(context);
		if (instance == null) {
			instance = new CookieSyncManager();
		}
		return instance;
	}

	public static synchronized CookieSyncManager getInstance() {
		return instance;
	}

	public void startSync() {
		android.webkit.CookieSyncManager.getInstance().startSync();
	}
}
