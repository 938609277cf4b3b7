/*
 * Checks the side menus, their rows and what each opens, the share chooser, the start screen and
 * start image, and the standalone page a start image link opens. Some tests first mark the app as
 * started before or place files under <external storage>/<package>; all launch through Host and
 * then drive clicks, touch and key events and the page's WebView clients. They then check views,
 * started intents, toasts and dialogs. A package manager shadow records the request to free
 * storage, so the cache test can see whether it was sent.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.Host;
import com.oblarel.NewCloudApp.appbywta.R;
import com.zf.myzxing.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	// Records the app's request to free storage, which Robolectric's package manager drops
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class FreeStoragePackageManager extends ShadowApplicationPackageManager {
		/**
		 * Size passed to the last freeStorageAndNotify call; null means no call since the test
		 * cleared it.
		 */
		static Long asked;

		@Override
		protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
			// Only the size is recorded; the observer is not called back.
			asked = freeStorageSize;
		}
	}

	Context context;
	String root;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		context = RuntimeEnvironment.getApplication();
		// Root of the app's files on external storage, the folder ShowShare also writes its image
		// under.
		root = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
		ZitianNewsActivity.isResume = false;
		ZitianNewsActivity.flag = false;
	}

	void notFirstStart() {
		// Stores isfrist as false in the first preferences, so the launch runs as a later start,
		// which the start-screen tests need.
		context.getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("isfrist", false).commit();
	}

	ZitianNewsActivity start() {
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		// Waits for the start dialog, so later checks do not run while it is still pending.
		Host.dialogText();
		return activity;
	}

	static int leftMargin(ZitianNewsActivity activity) {
		// The middle layout's left margin tells which menu is open: negative when it is shifted
		// for the right menu, positive for the left one, 0 when closed, as the tests below check.
		return ((RelativeLayout.LayoutParams) activity.findViewById(R.id.layout_middle).getLayoutParams()).leftMargin;
	}

	ListView openRightMenu(ZitianNewsActivity activity) {
		// After the click, 300 ms let the slide finish before the list is read.
		activity.findViewById(R.id.releativeivset).performClick();
		Host.run(300);
		return (ListView) activity.findViewById(R.id.right_listview);
	}

	@Test
	public void menuButtonOpensTheRightMenuAndATapOutsideClosesIt() {
		ZitianNewsActivity activity = start();
		openRightMenu(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_right).getVisibility());
		assertTrue(leftMargin(activity) < 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_middle_top).getVisibility());
		// The overlay on the shifted middle layout takes the tap that closes the menu.
		activity.findViewById(R.id.layout_middle_top).performClick();
		Host.run(300);
		assertEquals(View.GONE, activity.findViewById(R.id.layout_right).getVisibility());
		assertEquals(0, leftMargin(activity));
	}

	@Test
	public void swipeFromTheEdgeOpensTheMenuOnTheSideTheSettingsGive() throws Exception {
		File xml = new File(root + "/xml");
		xml.mkdirs();
		// Starts from the app's own settings and changes only isRightMenu from 1 to 0, written as
		// a downloaded copy so the menu moves to the left side.
		String settings = new String(Files.readAllBytes(new File("src/main/res/xml/myxml.xml").toPath()), "UTF-8");
		Files.write(new File(xml, "myxml.xml").toPath(), settings.replace("isRightMenu=\"1\"", "isRightMenu=\"0\"").getBytes("UTF-8"));
		ZitianNewsActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.leftreleativeivset).getVisibility());
		long now = SystemClock.uptimeMillis();
		// The swipe starts 10 px from the left edge and ends at x 200 a tenth of a second later;
		// the 500 ms run covers the slide.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200, 310, 0));
		Host.run(500);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_left).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_right).getVisibility());
		assertTrue(leftMargin(activity) > 0);
	}

	@Test
	public void menuRowsOpenAboutTheScannerAPageAndTheVersionCheck() throws Exception {
		File logo = new File(root + "/logo");
		logo.mkdirs();
		// The app icon is copied under both names in the logo folder; with them in place the menu
		// is expected to have a bitmap background and the first row an icon, while the second row
		// has none.
		for (String name : new String[] { "szbj.png", "about.png" }) {
			Files.copy(new File("src/main/res/drawable/zitian.png").toPath(), new File(logo, name).toPath());
		}
		// no version check at this start: its answer drops the unpacked resources the server has no newer of
		ZitianNewsActivity activity = Host.launch(Host.launcher().putExtra("notices", "notices"));
		ListView menu = openRightMenu(activity);
		assertTrue(activity.findViewById(R.id.layout_right).getBackground() instanceof BitmapDrawable);
		View row = menu.getAdapter().getView(0, null, menu);
		assertEquals("关于", Host.text(row).trim());
		assertNotNull(((ImageView) row.findViewById(R.id.imageview)).getDrawable());
		row = menu.getAdapter().getView(1, null, menu);
		assertNull(((ImageView) row.findViewById(R.id.imageview)).getDrawable());

		// performItemClick takes a view, a position and an id; row 0 starts the about screen,
		// built here from that intent to check its title, version and back button.
		menu.performItemClick(null, 0, 0);
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(GuanyuActivity.class.getName(), about.getComponent().getClassName());
		GuanyuActivity guanyu = Robolectric.buildActivity(GuanyuActivity.class, about).setup().get();
		assertEquals("九尾", ((TextView) guanyu.findViewById(R.id.titleguanyu)).getText().toString());
		assertEquals("1.0", ((TextView) guanyu.findViewById(R.id.tv_version)).getText().toString());
		guanyu.findViewById(R.id.releativeback).performClick();
		assertTrue(guanyu.isFinishing());

		// Row 3 starts the scanner.
		menu.performItemClick(null, 3, 3);
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The dialog count before the check, so the loop waits up to five seconds, 50 runs of 100
		// ms, for exactly one new dialog after the server answers.
		int shown = ShadowDialog.getShownDialogs().size();
		menu.performItemClick(null, 1, 1);
		assertEquals("正在检查更新…", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 50 && ShadowDialog.getShownDialogs().size() == shown; i++) {
			Host.run(100);
		}
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

		// Row 5 opens its page inside the host, its id again the row name with index 5.
		menu.performItemClick(null, 5, 5);
		assertEquals("联系我们5", activity.getLocalActivityManager().getCurrentId());
		assertEquals("http://www.appbuilder.example/22630/contact.html", AboutActivity.webView.getUrl());
	}

	@Test
	@Config(shadows = FreeStoragePackageManager.class)
	public void clearTheCacheAsksThenFreesOnlyOnConfirm() {
		ZitianNewsActivity activity = start();
		// Cleared after start, so only the menu clicks below can set it.
		FreeStoragePackageManager.asked = null;
		ListView menu = openRightMenu(activity);
		// Row 4 asks for confirmation first; cancel closes the dialog without a request, confirm
		// closes it and sends one.
		menu.performItemClick(null, 4, 4);
		Host.run(200);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定清除缓存吗？", ((TextView) dialog.findViewById(R.id.savetext)).getText().toString());
		dialog.findViewById(R.id.dialogcancels).performClick();
		assertFalse(dialog.isShowing());
		assertNull(FreeStoragePackageManager.asked);

		menu.performItemClick(null, 4, 4);
		Host.run(200);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialogconfirms).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(FreeStoragePackageManager.asked != null);
	}

	@Test
	public void shareWithoutWeChatGivesTheChooserTheTitleAndAddress() {
		ZitianNewsActivity activity = start();
		// With an empty page title the shared text is expected to be the app name, a CRLF, then
		// the current address.
		AboutActivity.myPageTitle = "";
		activity.showshare();
		// The send intent sits inside the chooser as EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("九尾\r\nhttp://www.appbuilder.example/22630/index.html", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void pageTitleShowsItsLoadEndsTheStartScreenAndCloseReturnsToItsAddress() {
		notFirstStart();
		ZitianNewsActivity activity = start();
		// The start screen stays until the first page finishes loading, which the test drives here
		// through the WebView client.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.releativeviewpager).getVisibility());
		shadowOf(AboutActivity.webView).getWebViewClient().onPageFinished(AboutActivity.webView,
				AboutActivity.webView.getUrl());
		Host.run(100);
		assertEquals(View.GONE, activity.findViewById(R.id.releativeviewpager).getVisibility());

		// A received title is kept in myPageTitle and shown as the screen title.
		shadowOf(AboutActivity.webView).getWebChromeClient().onReceivedTitle(AboutActivity.webView, "首页标题");
		Host.run(100);
		assertEquals("首页标题", AboutActivity.myPageTitle);
		assertEquals("首页标题", ((TextView) activity.findViewById(R.id.maintitle)).getText().toString());

		// After the page moves to another address, the close button returns it to the tab's first
		// address.
		AboutActivity.webView.loadUrl("http://www.appbuilder.example/22630/detail.html");
		activity.findViewById(R.id.closetextview).performClick();
		assertEquals("http://www.appbuilder.example/22630/index.html", AboutActivity.webView.getUrl());
	}

	@Test
	public void startImageCountsDownEndsByItselfAndItsTapOpensItsLink() throws Exception {
		notFirstStart();
		File wta = new File(root + "/wta");
		wta.mkdirs();
		File image = new File(wta, "start.png");
		FileOutputStream out = new FileOutputStream(image);
		out.write(Files.readAllBytes(new File("src/main/res/drawable/zitian.png").toPath()));
		out.close();
		// Start image settings: the size equal to the file's length, 3 seconds, and the link a tap
		// opens.
		context.getSharedPreferences("filename", Context.MODE_PRIVATE).edit().putLong("size", image.length())
				.putString("times", "3").putString("iconlinks", "http://www.appbuilder.example/22630/ad.html").commit();

		ZitianNewsActivity activity = Host.launch(Host.launcher());
		// After 700 ms the image shows with 3 seconds left; 3200 ms more let the countdown end and
		// close the start screen along with it.
		Host.run(700);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.releativeviewpager).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.releativeadver).getVisibility());
		assertEquals("3", ((TextView) activity.findViewById(R.id.advertext)).getText().toString());
		Host.run(3200);
		assertEquals(View.GONE, activity.findViewById(R.id.releativeadver).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.releativeviewpager).getVisibility());
		Host.dialogText();

		activity = Host.launch(Host.launcher());
		// A tap on the start image opens its link in NewAboutActivity, which is then built from
		// that intent.
		activity.findViewById(R.id.iv).performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewAboutActivity.class.getName(), link.getComponent().getClassName());
		NewAboutActivity page = Robolectric.buildActivity(NewAboutActivity.class, link).setup().get();
		assertEquals("http://www.appbuilder.example/22630/ad.html", page.webView.getUrl());
		shadowOf(page.webView).pushEntryToHistory("http://www.appbuilder.example/22630/ad.html");
		shadowOf(page.webView).pushEntryToHistory("http://www.appbuilder.example/22630/ad2.html");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// Each press is sent as a down then an up event; with history the page goes back once and
		// stays open, and without it the activity finishes.
		page.dispatchKeyEvent(back);
		page.dispatchKeyEvent(up);
		assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
		assertFalse(page.isFinishing());
		shadowOf(page.webView).setCanGoBack(false);
		page.dispatchKeyEvent(back);
		page.dispatchKeyEvent(up);
		assertTrue(page.isFinishing());
		// Waits for a dialog from this start, as the other tests do after launching.
		Host.dialogText();
	}
}
