/*
 * Drives the app's WeChat answer screens, its sharing, its push set-up and its exit under
 * Robolectric, then checks what each leaves behind: static fields, preferences, started activities
 * and services, toasts and notifications. WeChat's answers come in as intents built by answer,
 * which WXAPIFactory's IWXAPI turns into the response handed to the entry activity. The screens
 * and the WeChat entry activities read login and payment state from static fields on
 * AboutActivity, NewAboutActivity and ZitianNewsActivity, so setUp resets them first.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.igexin.sdk.PushManager;
import com.oblarel.NewCloudApp.Host;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.jiuwei22630.wxapi.WXEntryActivity;
import com.oblarel.NewCloudApp.jiuwei22630.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	static final String PAY_RESULT = "http://www.appbuilder.example/22630/payresult.html";

	Context context;

	/**
	 * Static fields keep their values from one test to the next, so these flags are put back to
	 * false or null before each test.
	 */
	@Before
	public void setUp() throws Exception {
		Host.setUp();
		context = RuntimeEnvironment.getApplication();
		AboutActivity.isWXLogin = false;
		AboutActivity.sharecallbacks = null;
		AboutActivity.iswxpay = false;
		AboutActivity.iswxpaynew = false;
		ZitianNewsActivity.isResume = false;
	}

	// WeChat's answer, as the WeChat stand-in reads it from the intent
	Intent answer(Class<?> entry, int type, int errCode) {
		// Both extras are always set, so handleIntent never returns false and never falls back to
		// its default error code of -3.
		return new Intent(context, entry).putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, type)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
	}

	@Test
	public void loginAnswerHandsOnItsCodeAndShareAnswersStoreTheirState() {
		// With isWXLogin set, a command type of 1 is treated as a login, and its code is copied
		// into both WX_CODE fields.
		AboutActivity.isWXLogin = true;
		WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class,
				answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, 0)
						.putExtra(WXAPIFactory.EXTRA_CODE, "code0815")).setup().get();
		assertEquals("code0815", AboutActivity.WX_CODE);
		assertEquals("code0815", NewAboutActivity.WX_CODE);
		assertTrue(login.isFinishing());

		// Clearing isWXLogin and setting sharecallbacks makes the answers that follow count as
		// shares.
		AboutActivity.isWXLogin = false;
		AboutActivity.sharecallbacks = "shareback";
		// Codes pair with states by index: 0 (ok) gives success, -2 (user cancel) gives cancel,
		// and -4 (auth denied) and -3 (send failed) both give fail.
		int[] codes = { 0, -2, -4, -3 };
		String[] states = { "success", "cancel", "fail", "fail" };
		for (int i = 0; i < codes.length; i++) {
			// a message sent to WeChat: any command but a login or a payment
			WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class,
					answer(WXEntryActivity.class, 2, codes[i])).setup().get();
			assertEquals(states[i], context.getSharedPreferences("filename", Context.MODE_PRIVATE)
					.getString("sharestate", ""));
			assertTrue(share.isFinishing());
		}
	}

	@Test
	public void paidAnswerOpensTheReturnPageAndClearsThePayment() {
		// The trade number and the attach value become the return page's query,
		// outtradeno=T100&attach=A1, and are cleared to "" afterwards.
		AboutActivity.WX_Outtradeno = "T100";
		AboutActivity.WX_attach = "A1";
		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
				answer(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, 0)).setup().get();
		Intent page = shadowOf(pay).getNextStartedActivity();
		assertEquals(NewAboutActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(PAY_RESULT + "?outtradeno=T100&attach=A1", page.getStringExtra("weburl"));
		assertEquals("", AboutActivity.WX_Outtradeno);
		assertEquals("", AboutActivity.WX_attach);
		assertTrue(pay.isFinishing());

		// With iswxpay set, the page opened is returnurl instead of the result page, and the flag
		// is reset to false.
		AboutActivity.iswxpay = true;
		AboutActivity.returnurl = "http://www.appbuilder.example/22630/order.html";
		pay = Robolectric.buildActivity(WXPayEntryActivity.class,
				answer(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, 0)).setup().get();
		assertEquals(AboutActivity.returnurl, shadowOf(pay).getNextStartedActivity().getStringExtra("weburl"));
		assertEquals(false, AboutActivity.iswxpay);
	}

	@Test
	public void unpaidAnswerSaysSoClearsThePaymentAndCloses() {
		// Code -2 is a cancel: a failure toast is shown, no page opens, and the trade number and
		// iswxpaynew are both cleared.
		AboutActivity.WX_Outtradeno = "T200";
		NewAboutActivity.iswxpaynew = true;
		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
				answer(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, -2)).setup().get();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertEquals("", AboutActivity.WX_Outtradeno);
		assertEquals(false, NewAboutActivity.iswxpaynew);
		assertTrue(pay.isFinishing());
	}

	@Test
	public void shareWithWeChatGivesTheChooserThePagesTitleAndAddress() {
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		Host.dialogText();
		// The page title reaches the app through the WebChromeClient's onReceivedTitle, and the
		// shared text is that title followed by the page address.
		shadowOf(AboutActivity.webView).getWebChromeClient().onReceivedTitle(AboutActivity.webView, "首页标题");
		ZitianNewsActivity.setshareset("1");
		Host.run(100);
		activity.findViewById(R.id.showreleativeivset).performClick();
		// A chooser intent carries the intent to be sent in its EXTRA_INTENT extra.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("首页标题http://www.appbuilder.example/22630/index.html", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", send.getType());

		activity.findViewById(R.id.radio_news).performClick();
		shadowOf(AboutActivity.webView).getWebChromeClient().onReceivedTitle(AboutActivity.webView, "新闻标题");
		// With share setting "0", sharing is reached through the right-hand menu list at position
		// 2 rather than the share button.
		ZitianNewsActivity.setshareset("0");
		Host.run(100);
		activity.findViewById(R.id.releativeivset).performClick();
		Host.run(300);
		((ListView) activity.findViewById(R.id.right_listview)).performItemClick(null, 2, 2);
		Host.run(300);
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("新闻标题http://www.appbuilder.example/22630/news.html", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void startRegistersForPushAndATappedMessageOpensItsPage() {
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		Host.dialogText();
		PushManager push = PushManager.getInstance();
		// The PushManager singleton keeps the tags from its last setTag call, here the app's id
		// followed by a catch-all tag.
		assertEquals("22630", push.tags[0].getName());
		assertEquals("全部", push.tags[1].getName());
		List<String> started = new ArrayList<String>();
		// Drains the whole queue of started services, so the checks below do not depend on the
		// order the services were started in.
		for (Intent service; (service = shadowOf(activity.getApplication()).getNextStartedService()) != null;) {
			started.add(service.getComponent().getClassName());
		}
		assertTrue(started.contains(PushService.class.getName()));
		assertTrue(started.contains(MyService.class.getName()));

		// intentService is stored as Class<?>, so it is cast unchecked here, which is why the
		// method suppresses that warning.
		Robolectric.buildService((Class<? extends Service>) push.intentService, new Intent()
				.putExtra(WtaPushService.MESSAGE, "http://www.appbuilder.example/22630/push.html"))
				.create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		Host.launch(tap);
		assertEquals("http://www.appbuilder.example/22630/push.html", AboutActivity.webView.getUrl());

		// A message that is not a page address gives a notification whose tap intent carries the
		// "notices" extra instead of opening a page.
		Robolectric.buildService((Class<? extends Service>) push.intentService, new Intent()
				.putExtra(WtaPushService.MESSAGE, "今天有新的活动")).create().startCommand(0, 2);
		tap = shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent();
		assertTrue(tap.hasExtra("notices"));
	}

	@Test
	public void leavingRemovesSessionCookiesAndFinishesTheAppsActivities() {
		android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
		// A cookie set without an expiry is a session cookie, which removeSessionCookies deletes
		// when the app is left.
		cookies.setCookie("http://www.appbuilder.example", "sid=abc");
		context.getSharedPreferences("headbar", Context.MODE_PRIVATE).edit().putString("cookie", "1").commit();
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		Host.dialogText();
		ProgressDialogActivity progress = Robolectric.buildActivity(ProgressDialogActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is pressed twice; the assertions that follow expect the second press to leave the
		// app.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertNull(cookies.getCookie("http://www.appbuilder.example"));
		assertTrue(progress.isFinishing());
		assertEquals(MyService.class.getName(),
				shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
