package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.Detail;
import com.oblarel.NewCloudApp.utility.MenuInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base of the app's screens: reads the settings and menus, builds the tab bar from them and hosts
 * each tab's page as a local activity in the page area.
 */
public abstract class BaseActivity extends ActivityGroup implements OnClickListener {

	/**
	 * The "bottom" entries of topmenu.xml, in file order. Being static, every instance sees the
	 * menus of the last read.
	 */
	static List<MenuInfo> infosorts = new ArrayList<MenuInfo>();
	/**
	 * The "right" entries of topmenu.xml, in file order.
	 */
	List<MenuInfo> mData = new ArrayList<MenuInfo>();
	RelativeLayout releative;
	int poses = 0;
	static RelativeLayout layout_middle_top, back_image, closetextview, leftreleativeivset,
			releativeivset, showreleativeivset, releativemaintitle;
	RelativeLayout releativetitle;
	static ImageView iv_title;
	static TextView maintitle;
	static RadioGroup radiogroup;
	static View viewmenubarline;
	static List<TextView> textviews = new ArrayList<TextView>();
	static List<RelativeLayout> releatives = new ArrayList<RelativeLayout>();
	boolean isExit = false;
	Intent intent;
	String imagurlpathunzip;

	// The settings (myxml.xml) and the menus (topmenu.xml), downloaded ones before those of the app
	public void initeViews() {
		// Downloaded files sit under <external storage>/<package>: the xml in xml/, the logo
		// images in logo/.
		String root = Environment.getExternalStorageDirectory() + "/" + getPackageName();
		imagurlpathunzip = root + "/logo";
		// Cleared here, also on the retry, so index 0 always holds the settings of this read,
		// which getMenu takes with get(0).
		List<Map<String, String>> receiveDate = Detail.getCache(null);
		receiveDate.clear();
		// Fresh lists, so a retry after broken files doesn't append to menus half read from them.
		infosorts = new ArrayList<MenuInfo>();
		mData = new ArrayList<MenuInfo>();
		try {
			XmlPullParser parser = openXml(root + "/xml/myxml.xml", R.xml.myxml);
			// Stops on the root element; only its attributes become settings, and child elements
			// are never read here.
			while (parser.next() != XmlPullParser.START_TAG) {
			}
			HashMap<String, String> settings = new HashMap<String, String>();
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				settings.put(parser.getAttributeName(i), parser.getAttributeValue(i));
			}
			receiveDate.add(settings);
			parser = openXml(root + "/xml/topmenu.xml", R.xml.topmenu);
			// Every start tag makes a MenuInfo, but only tags named bottom or right keep it; a
			// missing attribute gives null.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				MenuInfo info = new MenuInfo(parser.getAttributeValue(null, "name"),
						parser.getAttributeValue(null, "weburl"),
						parser.getAttributeValue(null, "RefreshMenu"),
						parser.getAttributeValue(null, "type"),
						parser.getAttributeValue(null, "icon"));
				if (parser.getName().equalsIgnoreCase("bottom")) {
					infosorts.add(info);
				} else if (parser.getName().equalsIgnoreCase("right")) {
					mData.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// a broken download gives way to the app's own files (both go, so settings and menus stay one set), and the next version check, finding them missing, offers the update again
			if (new File(root + "/xml/myxml.xml").delete() | new File(root + "/xml/topmenu.xml").delete()) {
				initeViews();
			}
		}
	}

	/**
	 * The file at path when it exists, else the app's resource resid. The file is read whole and
	 * parsed as UTF-8 from memory.
	 */
	private XmlPullParser openXml(String path, int resid) throws Exception {
		File file = new File(path);
		if (!file.exists()) {
			return getResources().getXml(resid);
		}
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		in.readFully(data);
		in.close();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new ByteArrayInputStream(data), "UTF-8");
		return parser;
	}

	// Tabs one to four, then radio_more (the fifth tab, or with more than five the panel's toggle), then the panel's tabs
	public void getMenu() {
		// Parallel arrays: index i is the same slot's button, badge and count. Slots 5 to 10
		// follow radio_more, so up to ten tabs show: four, then six in the panel.
		int[] buttons = { R.id.radio_first, R.id.radio_news, R.id.radio_produce, R.id.radio_about,
				R.id.radio_more, R.id.radio_five, R.id.radio_six, R.id.radio_seven, R.id.radio_eight,
				R.id.radio_nine, R.id.radio_ten };
		int[] badges = { R.id.releativefirst, R.id.releativetwo, R.id.releativethree, R.id.releativefour,
				R.id.releativemore, R.id.releativefive, R.id.releativesix, R.id.releativeseven,
				R.id.releativeeight, R.id.releativenine, R.id.releativeten };
		int[] counts = { R.id.textviewfirst, R.id.textviewtwo, R.id.textviewthree, R.id.textviewfour,
				R.id.textviewmore, R.id.textviewfive, R.id.textviewsix, R.id.textviewseven,
				R.id.textvieweight, R.id.textviewnine, R.id.textviewten };
		// The settings initeViews put at index 0. A missing or malformed colour makes parseColor
		// throw.
		Map<String, String> settings = Detail.getCache(null).get(0);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		releative = (RelativeLayout) findViewById(R.id.releative);
		releative.setOnClickListener(this);
		viewmenubarline = findViewById(R.id.viewmenubarline);
		radiogroup.setBackgroundColor(Color.parseColor(settings.get("BottomMenuBarBackColor")));
		viewmenubarline.setBackgroundColor(Color.parseColor(settings.get("MenuBarLineColor")));
		boolean more = infosorts.size() > 5;
		// Rebuilt on each call, so textviews and releatives indexes match slot indexes.
		textviews.clear();
		releatives.clear();
		for (int i = 0; i < buttons.length; i++) {
			releatives.add((RelativeLayout) findViewById(badges[i]));
			textviews.add((TextView) findViewById(counts[i]));
			TextView button = (TextView) findViewById(buttons[i]);
			button.setOnClickListener(this);
			// Slots after radio_more sit one further: with six tabs, slot 4 shows the more button,
			// slot 5 shows tab 4 and slot 6 shows tab 5.
			int tab = i > 4 ? i - 1 : i;
			if (i == 4 && more) {
				button.setText("更多");
				button.setVisibility(View.VISIBLE);
			} else if (tab < infosorts.size() && (i < 5 || more)) {
				button.setText(infosorts.get(tab).getName());
				button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.GONE);
			}
		}
		radiogroup.check(R.id.radio_first);
	}

	// Shows the tab's page in the page area; a page opened before comes back as it was left
	public void jumpToPage(String id, String name, String weburl) {
		ViewGroup container = (ViewGroup) findViewById(R.id.layout_news_main);
		intent = new Intent(this, AboutActivity.class);
		intent.putExtra("weburl", weburl);
		// Pages are keyed by name and id, as in "首页0".
		Activity page = getLocalActivityManager().getActivity(name + id);
		// Without CLEAR_TOP the manager returns the existing page, so a refreshed menu or a new
		// address for the tab would never reach it. TextUtils.equals also takes nulls.
		if ((ZitianNewsActivity.flag && ZitianNewsActivity.IsRefreshMenu.equalsIgnoreCase("1"))
				|| (page != null && !TextUtils.equals(weburl, page.getIntent().getStringExtra("weburl")))) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		// Only one page is in the area at a time.
		container.removeAllViews();
		View view = getLocalActivityManager().startActivity(name + id, intent).getDecorView();
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void full(boolean enable) {
		if (enable) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Null when there is no file. decodeFile also gives null for a file it can't decode.
	 */
	public Bitmap getImageDrawable(String path) {
		if (!new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
