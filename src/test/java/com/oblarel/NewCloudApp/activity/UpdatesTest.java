/*
 * Tests the app's version check, its XML and resource update and the silent update run by its
 * service. The answers come from AppBuilderServer, reached through the JVM's HTTP proxy
 * properties. The server holds no subscription for any app, so a normal launch ends in the expiry
 * notice. Tests that need an app in force launch with the "notices" extra and pass a reply built
 * by answer straight to GetVersionTask.onPostExecute. ProgressDialogActivity downloads the listed
 * XML files and a resource zip into a folder named after the package on external storage, and only
 * once every XML file has arrived does it unpack the logos and save XmlVersions.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.Host;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.plugin.WallpaperBit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {

	static final String ROOT_URL = "http://www.appbuilder.example/22630";

	Context context;
	String root;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		context = RuntimeEnvironment.getApplication();
		// The folder the update writes into: the package name under the external storage
		// directory.
		root = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
		ZitianNewsActivity.isResume = false;
	}

	// An answer of the builder's server for an app in force
	static String answer(String version, String xmlVersion, String updateMode) {
		// isTimeOut is "0", so the reply describes an app in force. Comparing version and
		// XmlVersion with the installed ones decides between an upgrade, an XML update or nothing,
		// and UpdateMode decides how an XML update starts.
		return "{\"Table\":[{\"version\":\"" + version + "\",\"UpgradeRemindInfo\":\"请升级到新版本\","
				+ "\"package_id\":\"3\",\"appState\":\"\",\"url\":\"jiuwei22630\",\"id\":\"22630\","
				+ "\"IsWifiUpdate\":\"true\",\"UpdateMode\":\"" + updateMode + "\",\"AlerText\":\"有新的菜单\","
				+ "\"XmlVersion\":\"" + xmlVersion + "\",\"ResourceVersion\":\"1\","
				+ "\"XmlNames\":\"myxml.xml,topmenu.xml\",\"XmlDataRootUrl\":\"" + ROOT_URL + "\",\"isTimeOut\":\"0\"}]}";
	}

	void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type leaves no active network; any other type becomes a connected network of
		// that type.
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	// Starts the app without its own check, and lets a check ask the builder's server for another app
	String noticeForApp(String appid) {
		ZitianNewsActivity activity = Host.launch(Host.launcher().putExtra("notices", "notices"));
		ZitianNewsActivity.apps_id = appid;
		ZitianNewsActivity.GetVersionTask check = activity.new GetVersionTask();
		check.onPostExecute(check.doInBackground());
		ZitianNewsActivity.apps_id = "22630";
		return Host.dialogText();
	}

	Intent updateIntent(String xmlname, String resourceRoot) {
		// xmlname is a comma-separated list of files, and xmlRootPath is where the resource zip is
		// fetched from.
		return new Intent(context, ProgressDialogActivity.class).putExtra("xml", "xml")
				.putExtra("xmlname", xmlname).putExtra("XmlDataRootUrl", ROOT_URL)
				.putExtra("xmlRootPath", resourceRoot).putExtra("XmlVersions", "2.0")
				.putExtra("ResourceVersion", "1");
	}

	ProgressDialogActivity runUpdate(Intent intent) {
		return untilFinished(Robolectric.buildActivity(ProgressDialogActivity.class, intent).setup().get());
	}

	ProgressDialogActivity untilFinished(ProgressDialogActivity update) {
		// Gives the update at most 100 rounds of Host.run(100) and returns it finished or not,
		// leaving the caller to assert.
		for (int i = 0; i < 100 && !update.isFinishing(); i++) {
			Host.run(100);
		}
		return update;
	}

	@Test
	public void expiryNoticeAtTheStartLeavesTheApp() {
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		// Without the "notices" extra the app runs its own check; the server's record says
		// isTimeOut "1", so the expiry notice appears, and confirming it finishes the activity and
		// kills the process.
		assertEquals("温馨提示 应用已过期，请续费后使用 确定 ", Host.dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogconfirmupdate).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void expiryNoticeGivesTheAppsStateWhenItHasOne() {
		// App 10001's record has an appState, and the notice shows that state instead of the
		// general expiry text.
		assertEquals("温馨提示 本应用的服务已到期，请联系客服 确定 ", noticeForApp("10001"));
	}

	@Test
	public void unknownAppIsShownSwitchedOff() {
		// The server has no record for 99999, so it answers with its switched-off record.
		assertEquals("温馨提示 该应用已停用 确定 ", noticeForApp("99999"));
	}

	@Test
	public void checkFromTheMenuWithoutNetworkSaysSo() {
		network(-1);
		ZitianNewsActivity activity = Host.launch(Host.launcher());
		Host.run(1500);
		activity.findViewById(R.id.releativeivset).performClick();
		Host.run(300);
		((ListView) activity.findViewById(R.id.right_listview)).performItemClick(null, 1, 1);
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionOffersTheUpgradeWhichDownloadsTheApk() {
		ZitianNewsActivity activity = Host.launch(Host.launcher().putExtra("notices", "notices"));
		activity.new GetVersionTask().onPostExecute(answer("2.0", "1.0", "1"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("版本升级 请升级到新版本 稍后提醒 确定 ", Host.text(dialog.getWindow().getDecorView()));
		dialog.findViewById(R.id.dialogconfirmupdate).performClick();
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The download's id is kept in the "downloadapk" preferences under "apk"; -1 is the
		// default used when none is stored.
		long id = context.getSharedPreferences("downloadapk", 0).getLong("apk", -1);
		DownloadManager.Request request = shadowOf(manager).getRequest(id);
		assertEquals("https://update.appbuilder.example/DownLoad/22630/apk", shadowOf(request).getUri().toString());
		assertTrue(shadowOf(request).getDestination().toString().endsWith("/jiuwei22630.apk"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void newerXmlOnWifiAsksStartsOrLeavesItToTheService() {
		// The XML update is offered when the network is Wi-Fi, and this reply's IsWifiUpdate is
		// "true".
		network(ConnectivityManager.TYPE_WIFI);
		ZitianNewsActivity activity = Host.launch(Host.launcher().putExtra("notices", "notices"));
		activity.new GetVersionTask().onPostExecute(answer("1.0", "2.0", "1"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("有新的菜单", ((TextView) dialog.findViewById(R.id.updatetextviews)).getText().toString());
		// Cancelling closes the dialog and starts nothing.
		dialog.findViewById(R.id.releativerecancel).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.new GetVersionTask().onPostExecute(answer("1.0", "2.0", "1"));
		ShadowDialog.getLatestDialog().findViewById(R.id.releativereconfirm).performClick();
		Intent update = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProgressDialogActivity.class.getName(), update.getComponent().getClassName());
		assertEquals("myxml.xml,topmenu.xml", update.getStringExtra("xmlname"));
		assertEquals("2.0", update.getStringExtra("XmlVersions"));

		// Mode "2" starts the update at once, without a dialog.
		activity.new GetVersionTask().onPostExecute(answer("1.0", "2.0", "2"));
		update = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProgressDialogActivity.class.getName(), update.getComponent().getClassName());
		assertEquals(ROOT_URL, update.getStringExtra("XmlDataRootUrl"));

		// Empties the queue of started services, so the check below sees only the service started
		// by mode "3".
		while (shadowOf(activity).getNextStartedService() != null) {
		}
		// Mode "3" starts no screen: it saves the update's details to preferences and starts
		// MyService to run it later.
		activity.new GetVersionTask().onPostExecute(answer("1.0", "2.0", "3"));
		SharedPreferences sp = context.getSharedPreferences("filename", Context.MODE_PRIVATE);
		assertEquals("xml", sp.getString("xml", ""));
		assertEquals("myxml.xml,topmenu.xml", sp.getString("xmlname", ""));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(MyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void nothingNewerSaysSoWhenAskedFromTheMenu() {
		ZitianNewsActivity activity = Host.launch(Host.launcher().putExtra("notices", "notices"));
		// This test treats setting titleversion as a check asked from the menu, the case where an
		// up-to-date app gets a toast, so it is set again before each check.
		activity.titleversion = "title";
		activity.new GetVersionTask().onPostExecute(answer("1.0", "1.0", "1"));
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		activity.titleversion = "title";
		// Version "0.10.0" is not taken as newer either, so a second toast is shown.
		activity.new GetVersionTask().onPostExecute(answer("0.10.0", "1.0", "1"));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void updateDownloadsTheXmlThenUnpacksTheResources() {
		// as built for a current Android, which refuses world-writeable preferences
		context.getApplicationInfo().targetSdkVersion = 24;
		// The list entry strings.xml is stored as newstring.xml, and the two logos come from the
		// unpacked resource zip.
		ProgressDialogActivity update = runUpdate(updateIntent("myxml.xml,topmenu.xml,strings.xml", ROOT_URL));
		assertTrue(update.isFinishing());
		assertTrue(new File(root + "/xml/myxml.xml").isFile());
		assertTrue(new File(root + "/xml/topmenu.xml").isFile());
		assertTrue(new File(root + "/xml/newstring.xml").isFile());
		assertTrue(new File(root + "/logo/szbj.png").isFile());
		assertTrue(new File(root + "/logo/main_title.png").isFile());
		assertEquals(View.VISIBLE, update.findViewById(R.id.progressreleative).getVisibility());
		assertEquals("下载进度：100%", ((TextView) update.findViewById(R.id.textprogress)).getText().toString());
		// XmlVersions is saved only after the download and the unpacking have both finished.
		assertEquals("2.0", context.getSharedPreferences("filename", Context.MODE_PRIVATE).getString("XmlVersions", ""));
		assertTrue(ZitianNewsActivity.isResume);
	}

	@Test
	public void updateWaitsForEveryXmlBeforeTheLogoAndTheVersion() throws Exception {
		final CountDownLatch hold = new CountDownLatch(1);
		// Port 0 lets the system pick a free port, and a cached thread pool stops the held request
		// from blocking the others.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				try {
					// The request for myxml.xml waits until the latch is released, which keeps the
					// update from finishing.
					if (path.endsWith("/myxml.xml")) {
						hold.await();
					}
				} catch (InterruptedException e) {
					// An interrupted wait returns without sending any response.
					return;
				}
				// Files are served from a path relative to the working directory.
				byte[] body = Files.readAllBytes(new File("stubs/server/data" + path).toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		slow.start();
		String port = System.getProperty("http.proxyPort");
		// Moving the proxy port to this server sends every HTTP request of the update to it.
		System.setProperty("http.proxyPort", "" + slow.getAddress().getPort());
		try {
			ProgressDialogActivity update = Robolectric.buildActivity(ProgressDialogActivity.class,
					updateIntent("myxml.xml,topmenu.xml", ROOT_URL)).setup().get();
			// While one XML file is still held, the update must not unpack the logo or save the
			// version.
			Host.run(3000);
			assertFalse(update.isFinishing());
			assertFalse(new File(root + "/logo/szbj.png").exists());
			assertEquals("", context.getSharedPreferences("filename", Context.MODE_PRIVATE).getString("XmlVersions", ""));
			hold.countDown();
			assertTrue(untilFinished(update).isFinishing());
			assertTrue(new File(root + "/logo/szbj.png").isFile());
			assertEquals("2.0", context.getSharedPreferences("filename", Context.MODE_PRIVATE).getString("XmlVersions", ""));
		} finally {
			// The latch is released again here, so a handler thread still waiting ends before the
			// server stops.
			hold.countDown();
			System.setProperty("http.proxyPort", port);
			slow.stop(0);
		}
	}

	@Test
	public void zipThatClimbsOutOfItsFolderIsNotUnpacked() {
		// The zip under this root holds entries that lead out of the folder, so it is saved but
		// not unpacked, and nothing appears outside the folder.
		ProgressDialogActivity update = runUpdate(updateIntent("myxml.xml", "http://www.appbuilder.example/bad"));
		assertTrue(update.isFinishing());
		assertTrue(new File(root + "/logo/22630.zip").isFile());
		assertFalse(new File(root + "/logo/szbj.png").exists());
		assertFalse(new File(root + "/escape.png").exists());
	}

	@Test
	public void fileTheServerLacksEndsTheUpdate() {
		// The server answers 404 for a file it lacks, which ends the update with a failure toast
		// and leaves isResume false.
		ProgressDialogActivity update = runUpdate(updateIntent("nothere.xml", ROOT_URL));
		assertTrue(update.isFinishing());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ZitianNewsActivity.isResume);
	}

	@Test
	public void serviceUpdatesSilentlyWhenTheCheckLeftItOne() {
		// Fills the preferences as a mode "3" check would, so the service finds an update waiting.
		context.getSharedPreferences("filename", Context.MODE_PRIVATE).edit().putString("xml", "xml")
				.putString("xmlname", "myxml.xml").putString("xmlRootPath", ROOT_URL)
				.putString("XmlDataRootUrl", ROOT_URL).putString("XmlVersions", "2.0")
				.putString("ResourceVersion", "0").commit();
		// The service starts the update screen with the "default" extra and clears the saved "xml"
		// value to "" so the update is not started twice.
		MyService service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
		Intent update = shadowOf(service).getNextStartedActivity();
		assertEquals(ProgressDialogActivity.class.getName(), update.getComponent().getClassName());
		assertTrue(update.hasExtra("default"));
		assertEquals("", context.getSharedPreferences("filename", Context.MODE_PRIVATE).getString("xml", null));
		ProgressDialogActivity progress = runUpdate(update);
		assertTrue(progress.isFinishing());
		// A silent update keeps its progress panel hidden.
		assertEquals(View.GONE, progress.findViewById(R.id.progressreleative).getVisibility());
		assertTrue(new File(root + "/xml/myxml.xml").isFile());
		assertTrue(ZitianNewsActivity.isResume);
	}

	@Test
	public void wallpaperComesFromTheAddressOrIsNull() {
		// A missing file gives null rather than a bitmap.
		assertNotNull(WallpaperBit.GetLocalOrNetBitmap(ROOT_URL + "/logo.png"));
		assertNull(WallpaperBit.GetLocalOrNetBitmap(ROOT_URL + "/nothere.png"));
	}
}
