/*
 * Fills the guanyu layout once in onCreate and finishes on a tap of the back view. The version
 * shown is ZitianNewsActivity's static value at that moment, and a null there shows as empty text.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;

// About: the app's name and the version the main screen read
public class GuanyuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyu);
		((TextView) findViewById(R.id.titleguanyu)).setText(R.string.appname);
		((TextView) findViewById(R.id.tv_version)).setText(ZitianNewsActivity.local_version_name);
		findViewById(R.id.releativeback).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
