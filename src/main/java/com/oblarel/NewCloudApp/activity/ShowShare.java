package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.os.Environment;

import com.oblarel.NewCloudApp.appbywta.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

// The picture shared with a page: the app's icon, written once under <external storage>/<package>
public class ShowShare {

	public ShowShare(Context context) {
	}

	public String initImagePath(Context context) {
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ context.getPackageName(), "zitian.png");
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				InputStream in = context.getResources().openRawResource(R.drawable.zitian);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file.getPath();
	}
}
