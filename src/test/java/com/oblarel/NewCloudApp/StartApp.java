/*
 * Runs the app as a plain Java program: main hands the one test to JUnit, and the test starts the
 * app from its launcher intent and prints what its first screen shows, from the title, tabs and
 * side menu down to the current page and any dialog.
 */
package com.oblarel.NewCloudApp;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.activity.AboutActivity;
import com.oblarel.NewCloudApp.activity.ZitianNewsActivity;
import com.oblarel.NewCloudApp.appbywta.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

// The start: runs the app under Robolectric from its launcher intent and prints its first screen
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Each failure's stack trace goes to standard output, and the exit status is 0 only when the
	 * run succeeded, so a calling script can tell the two apart.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Host.setUp();
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		// Read before any printing, so a dialog shown during start has up to ten seconds to
		// appear; it stays null when none does.
		String dialog = Host.dialogText();
		System.out.println("title: " + ((TextView) activity.findViewById(R.id.maintitle)).getText());
		String tabs = "";
		int[] buttons = { R.id.radio_first, R.id.radio_news, R.id.radio_produce, R.id.radio_about,
				R.id.radio_more };
		for (int id : buttons) {
			TextView tab = (TextView) activity.findViewById(id);
			// Only tabs that show are listed, so the line matches what a user would see.
			if (tab.getVisibility() == View.VISIBLE) {
				tabs += "[" + tab.getText() + "] ";
			}
		}
		System.out.println("tabs: " + tabs);
		ListView menu = (ListView) activity.findViewById(R.id.right_listview);
		String rows = "";
		// Each row is built fresh from the adapter with no view to reuse, and trimmed of the
		// trailing space Host.text leaves after each text.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			rows += "[" + Host.text(menu.getAdapter().getView(i, null, menu)).trim() + "] ";
		}
		System.out.println("side menu: " + rows);
		System.out.println("guide pages: "
				+ (activity.findViewById(R.id.layout_releativepage).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		System.out.println("page: " + activity.getLocalActivityManager().getCurrentId() + " "
				+ AboutActivity.webView.getUrl());
		System.out.println("dialog: " + dialog);
	}
}
