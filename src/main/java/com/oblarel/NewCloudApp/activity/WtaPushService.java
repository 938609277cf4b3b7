/*
 * Each start with a "message" extra posts one auto-cancelling notification whose tap starts
 * ZitianNewsActivity with extras saying what to open. A start without that extra, or with a null
 * intent, posts nothing, and every start ends by stopping the service under its own start id.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oblarel.NewCloudApp.appbywta.R;

// Takes a push message and shows it; its tap opens the app at the message's address, or at its first tab
public class WtaPushService extends Service {

	public static final String MESSAGE = "message";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String text = intent == null ? null : intent.getStringExtra(MESSAGE);
		if (text != null) {
			Intent open = new Intent(this, ZitianNewsActivity.class);
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (text.startsWith("http://") || text.startsWith("https://")) {
				open.putExtra("notice", "notice");
				open.putExtra("weburl", text);
			} else {
				open.putExtra("notices", "notices");
			}
			// startId serves as both request code and notification id, so each message gets its
			// own notification and pending intent. Earlier extras are therefore not overwritten by
			// the newest.
			PendingIntent pending = PendingIntent.getActivity(this, startId, open,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification.Builder(this)
					.setSmallIcon(R.drawable.zitian)
					.setContentTitle(getResources().getString(R.string.appname))
					.setContentText(text).setContentIntent(pending).setAutoCancel(true)
					.build();
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(startId, notification);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
