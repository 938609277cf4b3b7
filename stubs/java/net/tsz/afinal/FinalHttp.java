/*
 * Stand-in for afinal's FinalHttp (afinal is not served here): only the download that
 * ProgressDialogActivity calls. It fetches the address with HttpURLConnection on a thread of
 * its own into the target file and reports to the AjaxCallBack on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class FinalHttp {

	public HttpHandler download(final String url, final String target, final boolean isResume,
			final AjaxCallBack<File> callBack) {
		final HttpHandler handler = new HttpHandler();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				post(main, handler, new Runnable() {
					public void run() {
						callBack.onStart();
					}
				});
				final File file = new File(target);
				int status = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					long done = isResume && file.exists() ? file.length() : 0;
					if (done > 0) {
						conn.setRequestProperty("Range", "bytes=" + done + "-");
					}
					status = conn.getResponseCode();
					// A 416 reply to a resumed request is reported through onSuccess with the file
					// left as it is, whereas afinal's download reports it to onFailure.
					if (status == 416) {
						status = 200;
					} else if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
						throw new java.io.IOException("HTTP " + status + " " + url);
					} else {
						if (status == HttpURLConnection.HTTP_OK) {
							done = 0;
						}
						final long count = done + Math.max(conn.getContentLength(), 0);
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file, done > 0);
						byte[] buffer = new byte[8192];
						int read;
						while ((read = in.read(buffer)) != -1 && !handler.isStopped()) {
							out.write(buffer, 0, read);
							done += read;
							final long current = done;
							post(main, handler, new Runnable() {
								public void run() {
									callBack.onLoading(count, current);
								}
							});
						}
						out.close();
						in.close();
					}
					post(main, handler, new Runnable() {
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (final Exception e) {
					final int errorNo = status;
					post(main, handler, new Runnable() {
						public void run() {
							callBack.onFailure(e, errorNo, e.getMessage());
						}
					});
				}
			}
		}).start();
		return handler;
	}

	private static void post(Handler main, final HttpHandler handler, final Runnable call) {
		main.post(new Runnable() {
			public void run() {
				if (!handler.isStopped()) {
					call.run();
				}
			}
		});
	}
}
