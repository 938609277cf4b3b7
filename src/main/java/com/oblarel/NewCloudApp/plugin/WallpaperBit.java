/*
 * Downloads the bytes at a URL into memory and decodes them into a Bitmap. It returns null when
 * opening or copying fails with an IOException, and also when BitmapFactory cannot decode the
 * bytes.
 */
package com.oblarel.NewCloudApp.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblarel.NewCloudApp.utility.ZIP;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WallpaperBit {

	public static Bitmap GetLocalOrNetBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream(), 2048);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, 2048);
			// the copy closes both streams, which flushes out
			ZIP.copy(in, out);
			final byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
