/*
 * Shows the "weburl" extra's address in a WebView with JavaScript on. The back key steps through
 * the page history before it closes the window.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// A page in its own window: the start image's link, and the page after a WeChat payment
public class NewAboutActivity extends Activity {

	public static boolean isWXLogin = false;
	public static String WX_CODE;
	public static String sharecallbacks;
	public static String WX_Outtradeno = "";
	public static String WX_attach = "";
	public static String returnurl = "";
	public static boolean iswxpay = false;
	public static boolean iswxpaynew = false;

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links opening inside this view rather than handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("weburl"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the activity only when the view has no earlier page; otherwise it goes back
		// one page and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
