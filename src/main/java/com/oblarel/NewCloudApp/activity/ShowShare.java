package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.os.Environment;

import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.ZIP;

import java.io.File;
import java.io.FileOutputStream;

// The picture shared with a page: the app's icon, written once under <external storage>/<package>
public class ShowShare {

	/**
	 * Keeps nothing; each call takes the context again.
	 */
	public ShowShare(Context context) {
	}

	public String initImagePath(Context context) {
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ context.getPackageName(), "zitian.png");
		// Written only when absent, so any file already there is returned as it is.
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				ZIP.copy(context.getResources().openRawResource(R.drawable.zitian),
						new FileOutputStream(file));
			} catch (Exception e) {
				e.printStackTrace();
				// a partial file would stand for the icon from then on: the next share writes it again
				file.delete();
			}
		}
		// The path is returned even when the copy failed.
		return file.getPath();
	}
}
