/*
 * Loads the "weburl" extra's address into a WebView with JavaScript on, and passes each page title
 * and each finished load to static methods of ZitianNewsActivity. On resume, an instance copies
 * its own view, start address and title into the static fields. getpath() and readers of
 * myPageTitle therefore act on whichever instance resumed last. Nothing clears these fields when
 * the activity pauses or ends.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// The page of a tab, run in BaseActivity's activity group
public class AboutActivity extends Activity {

	public static WebView webView;
	public static String myPageTitle;
	public static boolean island = false;
	public static boolean isheadbar = true;
	public static String morebutton = "1";
	public static boolean isWXLogin = false;
	public static String WX_CODE;
	public static String sharecallbacks;
	public static String WX_Outtradeno = "";
	public static String WX_attach = "";
	public static String returnurl = "";
	public static boolean iswxpay = false;
	public static boolean iswxpaynew = false;
	static String pageurl;

	WebView myWebView;
	String weburl;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myWebView = new WebView(this);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Fires for every page that finishes in this view, including pages reached by
				// later links, not only the first load.
				ZitianNewsActivity.getreleativeviewpager(true);
			}
		});
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pagetitle) {
				super.onReceivedTitle(view, pagetitle);
				title = pagetitle;
				myPageTitle = pagetitle;
				ZitianNewsActivity.setmaintitle(pagetitle);
			}
		});
		setContentView(myWebView);
		weburl = getIntent().getStringExtra("weburl");
		myWebView.loadUrl(weburl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView = myWebView;
		pageurl = weburl;
		// title stays null until onReceivedTitle has run, so an early resume can set myPageTitle
		// to null until that callback replaces it.
		myPageTitle = title;
	}

	// The page in front goes back to the address it was opened with
	public static void getpath() {
		if (webView != null) {
			webView.loadUrl(pageurl);
		}
	}
}
