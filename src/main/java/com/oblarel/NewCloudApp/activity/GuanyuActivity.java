package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;

// About: the app's name and version
public class GuanyuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyu);
		String version = getResources().getString(R.string.versionname);
		if (version.equalsIgnoreCase("0")) {
			try {
				version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		((TextView) findViewById(R.id.titleguanyu)).setText(R.string.appname);
		((TextView) findViewById(R.id.tv_version)).setText(version);
		findViewById(R.id.releativeback).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
