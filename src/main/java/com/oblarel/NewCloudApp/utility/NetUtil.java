/*
 * Answers three questions about the active network. Each answer is false when there is no
 * ConnectivityManager or no active network.
 */
package com.oblarel.NewCloudApp.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	private static NetworkInfo getActive(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActive(context);
		return info != null && info.isConnected();
	}

	public static boolean detect(Context context) {
		NetworkInfo info = getActive(context);
		// isAvailable can be true while a connection is still being set up, so this may pass where
		// isNetworkConnected fails.
		return info != null && info.isAvailable();
	}

	public static boolean isWifiContected(Context context) {
		NetworkInfo info = getActive(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI
				&& info.isConnected();
	}
}
