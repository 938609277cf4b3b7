package com.oblarel.NewCloudApp.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// The service that keeps the push connection; the connection itself is the push SDK's work
public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Null here, so the service can be started but never bound.
		return null;
	}
}
