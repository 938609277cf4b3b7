/*
 * Checks the main screen: the settings, tabs and guide pages it starts with, switching tabs and
 * the panel of extra tabs, tab badges, the back key, notice intents, reloading after an update,
 * and the static calls that change the title and bars. Each test launches the app through Host and
 * waits for the start dialog, then clicks views or calls static methods of ZitianNewsActivity. It
 * then checks the views, the id of the hosted activity and the address in AboutActivity.webView.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.oblarel.NewCloudApp.Host;
import com.oblarel.NewCloudApp.appbywta.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	Context context;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		context = RuntimeEnvironment.getApplication();
		// Robolectric keeps loaded classes from one test to the next, so these static flags would
		// carry over; each test resets them to false before launching.
		ZitianNewsActivity.isResume = false;
		ZitianNewsActivity.flag = false;
	}

	static String text(ZitianNewsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int visibility(ZitianNewsActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	// The update's settings and menus (six tabs, another title colour), as an update leaves them
	void putDownloadedXml() throws Exception {
		// The update's files go under <external storage>/<package>/xml, replacing any earlier
		// copy, so the next launch or resume finds them there.
		File xml = new File(Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/xml");
		xml.mkdirs();
		for (String name : new String[] { "myxml.xml", "topmenu.xml" }) {
			Files.copy(new File("stubs/server/data/22630/" + name).toPath(), new File(xml, name).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@Test
	public void startShowsSettingsTabsFirstPageAndGuidePages() {
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		// A dialog is expected during start; waiting for it also lets the start work finish before
		// the screen is checked.
		assertNotNull(Host.dialogText());
		View top = activity.findViewById(R.id.layout_top);
		// Colour and heights the app's own settings give; the heights are 50 dp rounded to pixels,
		// e.g. at density 1.5 it is 50 × 1.5 + 0.5 = 75.5, which the cast cuts to 75.
		assertEquals(0xff00afb2, ((ColorDrawable) top.getBackground()).getColor());
		float density = activity.getResources().getDisplayMetrics().density;
		assertEquals((int) (50 * density + 0.5f), top.getLayoutParams().height);
		assertEquals((int) (50 * density + 0.5f), activity.findViewById(R.id.layout_bottom).getLayoutParams().height);
		assertEquals("首页", text(activity, R.id.radio_first));
		assertEquals("关于我们", text(activity, R.id.radio_about));
		assertEquals(View.GONE, visibility(activity, R.id.radio_more));
		// Hosted activity ids are the tab name followed by its position, so the first tab is 首页0
		// and the news tab 新闻1.
		assertEquals("首页0", activity.getLocalActivityManager().getCurrentId());
		assertEquals("http://www.appbuilder.example/22630/index.html", AboutActivity.webView.getUrl());

		assertEquals(View.VISIBLE, visibility(activity, R.id.layout_releativepage));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps to the last of the three guide pages without animation; the run lets the pager lay
		// that page out before the search.
		pager.setCurrentItem(2, false);
		Host.run(100);
		View close = null;
		// A ViewPager's children need not be in page order, so the close button is found by
		// visibility; the loop keeps the last button that shows.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.releativebutton);
			if (button.getVisibility() == View.VISIBLE) {
				close = button;
			}
		}
		close.performClick();
		assertEquals(View.GONE, visibility(activity, R.id.layout_releativepage));
	}

	@Test
	public void tabsOpenTheirPagesAndTheFifthButtonOpensThePanel() throws Exception {
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		Host.dialogText();
		activity.findViewById(R.id.radio_news).performClick();
		assertEquals("新闻1", activity.getLocalActivityManager().getCurrentId());
		assertEquals("http://www.appbuilder.example/22630/news.html", AboutActivity.webView.getUrl());
		// The news and product WebViews are kept to check by identity which page survives when its
		// tab is chosen again.
		View news = AboutActivity.webView;
		activity.findViewById(R.id.radio_produce).performClick();
		View produce = AboutActivity.webView;
		activity.findViewById(R.id.radio_first).performClick();
		activity.findViewById(R.id.radio_produce).performClick();
		// The product page comes back as the same WebView, while going back to news gives a new
		// one.
		assertTrue(produce == AboutActivity.webView);
		activity.findViewById(R.id.radio_news).performClick();
		assertFalse(news == AboutActivity.webView);

		// A second launch with the update's six tabs: the fifth button then reads as the more
		// button, and clicking it opens the panel with the extra tabs.
		putDownloadedXml();
		activity = Host.launch(Host.launcher());
		Host.dialogText();
		assertEquals("更多", text(activity, R.id.radio_more));
		assertEquals("活动", text(activity, R.id.radio_five));
		activity.findViewById(R.id.radio_more).performClick();
		assertEquals(View.VISIBLE, visibility(activity, R.id.releative));
		// Choosing a panel tab closes the panel and opens that tab's page, whose id carries index
		// 5.
		activity.findViewById(R.id.radio_six).performClick();
		assertEquals(View.GONE, visibility(activity, R.id.releative));
		assertEquals("关于我们5", activity.getLocalActivityManager().getCurrentId());
		assertEquals("http://www.appbuilder.example/22630/about.html", AboutActivity.webView.getUrl());
	}

	@Test
	public void badgesShowTheirCountsAndComeBackAtTheStart() {
		// A badge stored before start, index 2 with count 5, should show on the third badge once
		// the app is up.
		context.getSharedPreferences("headbar", Context.MODE_PRIVATE).edit()
				.putString("index", "2").putString("countes", "5").commit();
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		Host.dialogText();
		assertEquals("5", text(activity, R.id.textviewthree));
		assertEquals(View.VISIBLE, visibility(activity, R.id.releativethree));

		// getqipao takes a tab index and a count as strings: index 0 lands on the first badge, 1
		// on the second, 3 on the fourth; the run lets the update reach the views.
		ZitianNewsActivity.getqipao("1", "3");
		Host.run(100);
		assertEquals("3", text(activity, R.id.textviewtwo));
		assertEquals(View.VISIBLE, visibility(activity, R.id.releativetwo));
		// A count of 0 hides the badge instead of showing zero.
		ZitianNewsActivity.getqipao("1", "0");
		Host.run(100);
		assertEquals(View.GONE, visibility(activity, R.id.releativetwo));

		ZitianNewsActivity.getqipao("0", "2");
		ZitianNewsActivity.getqipao("3", "4");
		Host.run(100);
		assertEquals("2", text(activity, R.id.textviewfirst));
		assertEquals("4", text(activity, R.id.textviewfour));
	}

	@Test
	public void brokenDownloadedSettingsGiveWayToTheAppsOwn() throws Exception {
		putDownloadedXml();
		// A truncated settings file cannot be parsed; the app's own colour and tabs are expected
		// instead of a failed start.
		Files.write(new File(Environment.getExternalStorageDirectory() + "/" + context.getPackageName()
				+ "/xml/myxml.xml").toPath(), "<xml".getBytes());
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		Host.dialogText();
		assertEquals(0xff00afb2, ((ColorDrawable) activity.findViewById(R.id.layout_top).getBackground()).getColor());
		assertEquals("关于我们", text(activity, R.id.radio_about));
		assertEquals(View.GONE, visibility(activity, R.id.radio_more));
	}

	@Test
	public void badgesOfThePanelTabsSitOneFurther() throws Exception {
		putDownloadedXml();
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		Host.dialogText();
		// With the update's six tabs, index 5 lands on the sixth badge.
		ZitianNewsActivity.getqipao("5", "7");
		Host.run(100);
		assertEquals("7", text(activity, R.id.textviewsix));
		assertEquals(View.VISIBLE, visibility(activity, R.id.releativesix));
	}

	@Test
	public void backGoesBackInThePageThenToTheFirstTab() {
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		Host.dialogText();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.findViewById(R.id.radio_news).performClick();
		// Two history entries let the page go back, so the first back press should call goBack
		// once instead of switching tabs.
		shadowOf(AboutActivity.webView).pushEntryToHistory("http://www.appbuilder.example/22630/news.html");
		shadowOf(AboutActivity.webView).pushEntryToHistory("http://www.appbuilder.example/22630/news2.html");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(AboutActivity.webView).getGoBackInvocations());
		// With no history left, back returns to the first tab and checks its radio button.
		shadowOf(AboutActivity.webView).setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("首页0", activity.getLocalActivityManager().getCurrentId());
		assertEquals(R.id.radio_first, ((RadioGroup) activity.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());

		// With the side menu open, back closes it and leaves the activity running; the 300 ms runs
		// cover the menu's slide.
		activity.findViewById(R.id.releativeivset).performClick();
		Host.run(300);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Host.run(300);
		assertEquals(View.GONE, visibility(activity, R.id.layout_right));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backOnTheFirstTabAsksThenLeaves() {
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		Host.dialogText();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// On the first tab the first back press only shows the toast; the second finishes the
		// activity and kills the process.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void noticeOpensItsAddressAndNoticesTheFirstTab() {
		// A notice intent with an address opens that address in a hosted activity with the id
		// webviewwebview instead of the first tab.
		Intent notice = Host.launcher().putExtra("notice", "notice")
				.putExtra("weburl", "http://www.appbuilder.example/22630/push.html");
		ZitianNewsActivity activity = Host.launch(notice);
		assertEquals("webviewwebview", activity.getLocalActivityManager().getCurrentId());
		assertEquals("http://www.appbuilder.example/22630/push.html", AboutActivity.webView.getUrl());

		// The notices extra starts on the first tab with the start screen already hidden.
		activity = Host.launch(Host.launcher().putExtra("notices", "notices"));
		assertEquals("http://www.appbuilder.example/22630/index.html", AboutActivity.webView.getUrl());
		assertEquals(View.GONE, visibility(activity, R.id.releativeviewpager));
	}

	@Test
	public void returningAfterAnUpdateShowsTheNewSettingsAndTabs() throws Exception {
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		Host.dialogText();
		// The files are placed after the first start, so only the pause and resume below can pick
		// them up; isResume is set true first, and the update's colour, more tab and first page
		// are then expected.
		putDownloadedXml();
		ZitianNewsActivity.isResume = true;
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		Host.run(100);
		assertEquals(0xffe64340, ((ColorDrawable) activity.findViewById(R.id.layout_top).getBackground()).getColor());
		assertEquals("更多", text(activity, R.id.radio_more));
		assertEquals(View.VISIBLE, visibility(activity, R.id.radio_more));
		assertEquals("首页0", activity.getLocalActivityManager().getCurrentId());
		assertEquals("http://www.appbuilder.example/22630/home.html", AboutActivity.webView.getUrl());
	}

	@Test
	public void pageCallsChangeTheTitleAndTabBars() {
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		Host.dialogText();
		// Static calls change the title, the bars, the back image and the share setting; the run
		// lets work posted to the main thread reach the views before the checks.
		ZitianNewsActivity.setmaintitle("新闻中心");
		ZitianNewsActivity.getTopvisible(false);
		ZitianNewsActivity.getBottomvisible("0");
		ZitianNewsActivity.getbackimage(false);
		ZitianNewsActivity.setshareset("1");
		Host.run(100);
		assertEquals("新闻中心", text(activity, R.id.maintitle));
		assertEquals(View.GONE, visibility(activity, R.id.layout_top));
		assertEquals(View.GONE, visibility(activity, R.id.layout_bottom));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.image));
		assertEquals(View.VISIBLE, visibility(activity, R.id.showreleativeivset));
		assertEquals(View.GONE, visibility(activity, R.id.releativeivset));
		// true and "1" bring back the bars that false and "0" hid.
		ZitianNewsActivity.getTopvisible(true);
		ZitianNewsActivity.getBottomvisible("1");
		Host.run(100);
		assertEquals(View.VISIBLE, visibility(activity, R.id.layout_top));
		assertEquals(View.VISIBLE, visibility(activity, R.id.layout_bottom));
	}
}
