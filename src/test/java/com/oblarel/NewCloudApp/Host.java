package com.oblarel.NewCloudApp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appbuilder.AppBuilderServer;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.oblarel.NewCloudApp.activity.ZitianNewsActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

// The host's part, shared by the start and the tests
public class Host {

	private static AppBuilderServer server;

	// Turns the sandbox flag off and points the JVM's proxy at the app builder's stand-in server
	public static void setUp() throws Exception {
		// Replaces the static FEATURE_FLAGS by reflection, so Flags reports the sandbox flag as
		// false.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		field.set(null, flags);
		// The server starts once per JVM. The proxy properties send every plain HTTP request to
		// its port.
		if (server == null) {
			server = new AppBuilderServer(new File("stubs/server/data"));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + server.getPort());
		}
	}

	public static Intent launcher() {
		Context context = RuntimeEnvironment.getApplication();
		// Null when the package has no launcher activity.
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	// Starts the app from the intent and runs its first moments, until its screen is laid out
	public static ZitianNewsActivity launch(Intent intent) {
		ZitianNewsActivity activity = Robolectric.buildActivity(ZitianNewsActivity.class, intent)
				.setup().get();
		// Gives the start 1.5 seconds of looper time and real time.
		run(1500);
		return activity;
	}

	// Runs the main looper and its clock along with real time, so that background work can post back
	public static void run(long millis) {
		// Steps of 50 ms: run(1500) is 30 steps, each moving the looper clock 50 ms and sleeping
		// 50 real ms. An interrupt ends it early.
		for (long elapsed = 0; elapsed < millis; elapsed += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// Waits up to ten seconds for a dialog to show, and gives its text
	public static String dialogText() {
		// 100 tries with run(100) between them make about ten seconds.
		for (int i = 0; i < 100; i++) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				return text(dialog.getWindow().getDecorView());
			}
			run(100);
		}
		// Null when no dialog showed in time.
		return null;
	}

	// The text of the views that show
	public static String text(View view) {
		// A hidden view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// The trailing space keeps the texts of neighbouring views apart; callers trim the
			// end.
			return ((TextView) view).getText() + " ";
		}
		String text = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += text(((ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}
}
