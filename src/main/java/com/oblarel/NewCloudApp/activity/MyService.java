/*
 * Acts on a flag left in the "filename" preferences. When "xml" holds "xml" in any letter case, it
 * opens ProgressDialogActivity with the stored update values and then clears the flag, so each
 * flag starts one update.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

// Runs the update without asking when the version check left it one (UpdateMode 3)
public class MyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences sp = getSharedPreferences("filename", MODE_PRIVATE);
		if (sp.getString("xml", "").equalsIgnoreCase("xml")) {
			Intent update = new Intent(this, ProgressDialogActivity.class);
			update.putExtra("xmlname", sp.getString("xmlname", ""));
			update.putExtra("xmlRootPath", sp.getString("xmlRootPath", ""));
			update.putExtra("XmlDataRootUrl", sp.getString("XmlDataRootUrl", ""));
			update.putExtra("XmlVersions", sp.getString("XmlVersions", ""));
			update.putExtra("ResourceVersion", sp.getString("ResourceVersion", "0"));
			update.putExtra("default", "default");
			// Needed to start an activity from a service context, which has no task of its own.
			update.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(update);
			sp.edit().putString("xml", "").commit();
		}
		return START_STICKY;
	}
}
