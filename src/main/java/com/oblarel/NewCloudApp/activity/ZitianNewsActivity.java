/*
 * Hosts the app's main screen: a title bar, a bottom tab bar, a sliding side menu and a content
 * area that jumpToPage calls switch. All of it is shaped by the first map in receiveDate, which
 * comes from Detail.getCache. onCreate sets window flags, push tags and cache timing, then starts
 * GetVersionTask. A second later the contentview handler inflates the layout, binds views through
 * getSet and chooses a guide pager, ad or splash in getfullscreen. Many views and flags are
 * static, so static setters can store a value and post a code to mHandler. Only mHandler's
 * handleMessage then touches those views. The menu slides by changing layout_middle's margins in
 * the AsynMove tasks, bounded by MAX_WIDTH.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.StatFs;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.Formatter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.Detail;
import com.oblarel.NewCloudApp.utility.HttpDataUtils;
import com.oblarel.NewCloudApp.utility.NetUtil;
import com.zf.myzxing.CaptureActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZitianNewsActivity extends BaseActivity {
	private String TAG = "jj";
	/**
	 * Pixels the content moves per progress step in every AsynMove task, which take MAX_WIDTH /
	 * SPEED steps rounded up; callers pass plus or minus this value to pick a direction.
	 */
	private static final int SPEED = 60;
	/**
	 * Milliseconds AsynMoveLeft sleeps between its steps; AsynMoveBack and AsynMoveRight publish
	 * all their steps without pausing.
	 */
	private static final int sleep_time = 3;
	/**
	 * Display width in pixels, written when getMAX_WIDTH's listener measures and read by
	 * dispatchTouchEvent to tell how near the right edge a press began.
	 */
	private static int window_width;
	/**
	 * Set once getMAX_WIDTH's listener has sized the panels, so later frames skip the work;
	 * onConfigurationChanged clears it so the next frame measures again for the new width.
	 */
	private static boolean hasMeasured = false;
	/**
	 * The one pre-draw listener getMAX_WIDTH keeps on layout_middle, held here so the next call
	 * can remove it before adding a new one.
	 */
	private static OnPreDrawListener maxWidthListener;
	/**
	 * Distance in pixels the content slides to reveal a menu: window width less 150 dp. It stays 0
	 * until measured, and with 0 the move tasks compute zero steps and nothing slides.
	 */
	private static int MAX_WIDTH = 0;
	/**
	 * Server package id, replaced from each successful version response and saved to the filename
	 * preferences; reset to "3" when the check fails or returns nothing.
	 */
	public static String package_id = "3";
	/**
	 * Checked by onResume: when true the bars, menus and first tab are rebuilt once and the flag
	 * is cleared.
	 */
	public static boolean isResume = false;
	/**
	 * Whether the more button may show; message 4 clears it, message 5 sets it, and edge swipes in
	 * dispatchTouchEvent open a menu only while it is true.
	 */
	public static boolean ismorebutton = true;
	/**
	 * Set by message 21; it sends getheight into its measuring branch whatever the device
	 * manufacturer is.
	 */
	static boolean isgetheight = false;
	/**
	 * Side the menu opens on: true for right. getSet makes it false only when the config has
	 * isRightMenu equal to "0".
	 */
	static boolean isRightMenu = true;
	/**
	 * Set when a tab or menu page is opened by the user and cleared when back returns to the first
	 * tab; its readers are outside this class.
	 */
	static boolean flag = false;
	static RelativeLayout relativeLayout1;
	static ListView left_listview, right_listview;
	public static LinearLayout layout_right, layout_left;
	private static RelativeLayout layout_middle;
	public static RelativeLayout layout_top, layout_bottom;
	static RelativeLayout releativeimage,releativebar;
	static TextView textcolse;
	static String maintitletext, closetexttitle, local_version_name,counts,apps_id;
	static Activity activitys;
	private static final String FILENAMES = "headbar";
	private static final String FILENAME = "filename";
	public static RelativeLayout releativeviewpager;
	static Context context;

	public static boolean isonkeydown = false;
	public static boolean isgoback = false;
	/**
	 * True once the user touches the open menu list (set in gettopmenu's touch listeners); the
	 * next ACTION_UP then attaches the item listener to that list.
	 */
	static boolean isrightlist = false;
	/**
	 * True while the device is in landscape; the side panel and the menu slide distance are then
	 * halved.
	 */
	static boolean islanfscape = false;
	/**
	 * True while a splash or ad page is up or has just been dismissed; message 21 leaves status
	 * bar sizing to message 20 while it and isfix are both true.
	 */
	public static boolean isviewpager = false;

	/**
	 * Status bar height in pixels from getactionbar, or 0 when that lookup fails; used as the
	 * height of the releativebar placeholder.
	 */
	static int statusBarHeight = 0;
	public static boolean isonresume = false;
	/**
	 * The IsClosePhoneState config value; "0" runs the activity full screen with no status bar
	 * placeholder, any other value keeps the status bar.
	 */
	public static String getheights = "";

	public static String name = "";
	/**
	 * Frames already sampled by getheight's pre-draw listener, which removes itself after ten.
	 */
	static int numheight = 0;
	/**
	 * Display height in pixels at the time getheight starts measuring, compared against
	 * layout_middle's height.
	 */
	static int winowheight = 0;
	/**
	 * Starts true and is cleared by messages 21 and 22; while true, message 20 clears
	 * FLAG_LAYOUT_IN_SCREEN when the status bar is kept.
	 */
	static boolean isfix = true;
	/**
	 * Set when getreleativebar(true) hides a placeholder that was showing, so
	 * getreleativebar(false) knows to show it again.
	 */
	static boolean isflag = false;
	/**
	 * IsLandscape config value: "1" lets the sensor decide, "2" forces landscape and anything else
	 * portrait; applied when the splash ends in message 20.
	 */
	public static String orieaention = "0";
	/**
	 * Refresh mode of the tab last tapped, copied from its RefreshMenu value ("0", "1" or "3") by
	 * onClick.
	 */
	public static String IsRefreshMenu = "0";
	/**
	 * Set by getheight's measuring listener: "0" when layout_middle fills the whole display and
	 * the placeholder is shown, "1" when it is shorter and the placeholder is hidden.
	 */
	static String barvisibles = "1";
	static String maintitletextcolor = "#ffffff";
	/**
	 * Title bar height in dp as text, from config in getSet and replaced by setTitleBarHeight
	 * unless the new value is null or "0".
	 */
	static String TitleBarHeight = "50";
	static String BottomMenuBarHeight = "50";

	/**
	 * Last title bar color from config, the fallback when message 102 receives a color that
	 * Color.parseColor rejects.
	 */
	static String layouttopcolor = "#00afb2";

	static String menubarcolors = "#b2b2b2";
	static String bottomcolors = "#f8f8f8";
    /**
     * Colors from setBottomBarHeight, tried first by message 103 before falling back to
     * bottomcolors and menubarcolors from config.
     */
    static String newbottomcolors = "#f8f8f8";
    static String newmenubarcolors = "#b2b2b2";
	/**
	 * True while the share button occupies the more button's place, so message 5 keeps the right
	 * more button hidden.
	 */
	static boolean isshowreleativeivset = false;
	/**
	 * Tracks whether the back image is showing; messages 10 and 11 keep it in step, and a
	 * left-side more button shows only while it is false.
	 */
	static boolean isbackimage = true;
	static String statusbarBgColor = "#000000";
	/**
	 * "1" draws content under a translucent status bar, so the placeholder stays hidden everywhere
	 * it would otherwise be shown.
	 */
	static String StatusbarBgStyle = "0";
	/**
	 * Views change only here; every static setter below just stores values and posts a code. Codes
	 * come in pairs: 0/1 hide or show the title bar, 2/3 the bottom bar, 4/5 the more button,
	 * 10/11 the back image, 12/13 the close text, 14/15 image versus text title, and 18/19 the
	 * side panels.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				layout_top.setVisibility(View.GONE);
				break;
			case 1:
				layout_top.setVisibility(View.VISIBLE);
				break;
			case 2:
				layout_bottom.setVisibility(View.GONE);
				break;
			case 3:
				// The bottom bar shows only when there are at least two tabs; with a single tab it
				// stays hidden even when asked to show.
				if (infosorts.size() > 1) {
					layout_bottom.setVisibility(View.VISIBLE);
				} else {
					layout_bottom.setVisibility(View.GONE);
				}
				break;
			case 4:
				ismorebutton = false;
				leftreleativeivset.setVisibility(View.GONE);
				releativeivset.setVisibility(View.GONE);
				break;
			case 5:

				ismorebutton = true;
				// Which more button shows depends on the menu side: on the right it gives way to
				// the share button, and on the left to the back image; the button on the other
				// side is always hidden.
				if (isRightMenu) {
					if (!isshowreleativeivset) {
						Log.i("abouttag", "releativeivsetxiansi");
						releativeivset.setVisibility(View.VISIBLE);
					} else {
						Log.i("abouttag", "yincang");
						releativeivset.setVisibility(View.GONE);
					}
					leftreleativeivset.setVisibility(View.GONE);
				} else {
					if (!isbackimage) {
						leftreleativeivset.setVisibility(View.VISIBLE);
					} else {
						leftreleativeivset.setVisibility(View.GONE);
					}
					releativeivset.setVisibility(View.GONE);
				}
				break;
			case 6:
				layout_top.setVisibility(View.VISIBLE);
				layout_bottom.setVisibility(View.GONE);
				break;
			case 7:
				layout_top.setVisibility(View.GONE);
				if (infosorts.size() > 1) {
					layout_bottom.setVisibility(View.VISIBLE);
				} else {
					layout_bottom.setVisibility(View.GONE);
				}

				break;
			case 8:
				// Badge for a tab that getqipao posts here only when there are more than five tabs
				// and the index is above 3; the view index is shifted by one. An empty or "0"
				// count hides the badge but keeps its space.
				textviews.get(msg.arg1 + 1).setText("" + msg.obj);
				if (((String) msg.obj).length() > 0 && !((String) msg.obj).equalsIgnoreCase("0")) {
					releatives.get(msg.arg1 + 1).setVisibility(View.VISIBLE);
				} else {
					releatives.get(msg.arg1 + 1).setVisibility(View.INVISIBLE);
				}
				break;
			case 9:
				// Badge for the other tabs at the unshifted index; an empty or "0" count removes
				// the badge from the layout entirely.
				textviews.get(msg.arg1).setText("" + msg.obj);
				if (((String) msg.obj).length() > 0 && !((String) msg.obj).equalsIgnoreCase("0")) {
					releatives.get(msg.arg1).setVisibility(View.VISIBLE);
				} else {
					releatives.get(msg.arg1).setVisibility(View.GONE);
				}

				break;
			case 10:
				back_image.setVisibility(View.INVISIBLE);
				isbackimage = false;
				break;
			case 11:
				back_image.setVisibility(View.VISIBLE);
				isbackimage = true;
				break;
			case 12:
				closetextview.setVisibility(View.GONE);
				// With the close text gone, the left more button returns if the menu is on the
				// left and the more button is allowed.
				if (!isRightMenu && ismorebutton) {
					leftreleativeivset.setVisibility(View.VISIBLE);
				}
			
				break;
			case 13:
				closetextview.setVisibility(View.VISIBLE);
				leftreleativeivset.setVisibility(View.GONE);
				break;
			case 14:
				// The image title replaces the text title; a left more button may then return, as
				// in message 12.
				iv_title.setVisibility(View.VISIBLE);
				maintitle.setVisibility(View.GONE);
				releativemaintitle.setVisibility(View.GONE);
				if (!isRightMenu && ismorebutton) {
					leftreleativeivset.setVisibility(View.VISIBLE);
				}
				break;
			case 15:

				iv_title.setVisibility(View.GONE);
				maintitle.setVisibility(View.VISIBLE);
				releativemaintitle.setVisibility(View.VISIBLE);
				leftreleativeivset.setVisibility(View.GONE);
				break;
			case 16:
				maintitle.setText(maintitletext);
				break;
			case 17:
				textcolse.setText(closetexttitle);
				break;
			case 18:
				// Shows only the panel on the configured menu side; the other is always hidden.
				if (!isRightMenu) {
					layout_left.setVisibility(View.VISIBLE);
					layout_right.setVisibility(View.GONE);
				} else {
					layout_right.setVisibility(View.VISIBLE);
					layout_left.setVisibility(View.GONE);
				}

				break;
			case 19:

				layout_left.setVisibility(View.GONE);
				layout_right.setVisibility(View.GONE);
				break;
			case 20:
				// Ends the splash or ad: the cover is hidden and the configured orientation is
				// applied.
				releativeviewpager.setVisibility(View.GONE);
				if(orieaention.equalsIgnoreCase("1")){
					((Activity)context).setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
				else if(orieaention.equalsIgnoreCase("2")){
					((Activity)context).setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else{
					((Activity)context).setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				// Until either keyboard message has arrived (isfix still true), a window that
				// keeps its status bar stops laying out over the status bar area.
				if(isfix&&!getheights.equalsIgnoreCase("0")){
					((Activity) context).getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
				}
				// Reserves or hides space for the status bar now that the content is showing.
				getheight();
				break;
			case 21:
				// Keyboard not fixed: with a status bar kept, full screen is left but the window
				// is drawn over the whole screen with no limits. While isfix is still true and a
				// cover page is up, sizing the placeholder is left to message 20.
				if (!getheights.equalsIgnoreCase("0")) {
					WindowManager.LayoutParams attrs = ((Activity) context)
							.getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					((Activity) context).getWindow().setAttributes(attrs);
					((Activity) context).getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
					((Activity) context).getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					isgetheight = true;
					if (isfix && isviewpager) {

					} else {
						getheight();
					}
				}
				// After the first keyboard message, message 20 no longer touches
				// FLAG_LAYOUT_IN_SCREEN.
				isfix = false;
				break;
			case 22:

				// Keyboard fixed: the reverse of 21, leaving full screen and clearing both layout
				// flags so the window is laid out inside the normal screen bounds.
				releativeviewpager.setVisibility(View.GONE);
				WindowManager.LayoutParams attrs = ((Activity) context)
						.getWindow().getAttributes();
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				((Activity) context).getWindow().setAttributes(attrs);
				((Activity) context).getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
				((Activity) context).getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				getheight();
				isfix = false;
				break;
			case 23:
				// Hides the status bar placeholder for getreleativebar(true).
				releativebar.setVisibility(View.GONE);
				break;
			case 24:
				// Restores the placeholder unless the translucent style is in use.
				if (StatusbarBgStyle.equalsIgnoreCase("1")) {
					releativebar.setVisibility(View.GONE);
				} else {
					releativebar.setVisibility(View.VISIBLE);
				}
				break;
			// Full screen requested by setfullscreen("0"); the placeholder is hidden because there
			// is no status bar to stand in for.
			case 25:
				((Activity) context).getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				releativebar.setVisibility(View.GONE);
				break;
			case 26:
				// Leaving full screen: the full screen and no-limits flags are removed, and on
				// KitKat and later the tint is reapplied and the placeholder sized and colored as
				// getheight does.
				WindowManager.LayoutParams attr = ((Activity) context)
						.getWindow().getAttributes();
				attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				((Activity) context).getWindow().setAttributes(attr);
				((Activity) context).getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					applyKitKatTranslucency();
					if (StatusbarBgStyle.equalsIgnoreCase("1")) {
						releativebar.setVisibility(View.GONE);
					} else {
						releativebar.setVisibility(View.VISIBLE);
					}
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) releativebar
							.getLayoutParams();
					layoutParams.height = statusBarHeight;
					releativebar.setLayoutParams(layoutParams);
					releativebar.setBackgroundColor(Color
							.parseColor(statusbarBgColor));
				}
				break;
			case 27:
				// Posted by setStatusBarCorlor after it stores a new color; getheight repaints the
				// placeholder with it.
				applyKitKatTranslucency();
				getheight();
				break;
			case 100:
				// Orientation from setoreatation, with the same mapping as IsLandscape: "1"
				// unspecified, "2" landscape, anything else portrait.
				String url = msg.obj.toString();
				if (url.equalsIgnoreCase("1")) {
					((Activity) context).setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
				else if(url.equalsIgnoreCase("2")){
					((Activity) context).setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else{
					((Activity) context).setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case 101:
				String colors = msg.obj.toString();
				// A color that Color.parseColor rejects falls back to the title color last taken
				// from config.
				try {
					maintitle.setTextColor(Color.parseColor(colors));
				} catch (Exception e) {
					maintitle.setTextColor(Color
							.parseColor(maintitletextcolor));
				}
				break;
			case 102:
				String backcolor = msg.obj.toString();
				// The title bar and status placeholder share one color; a bad value puts both back
				// to layouttopcolor.
				try {
					layout_top.setBackgroundColor(Color.parseColor(backcolor));	
					releativebar.setBackgroundColor(Color.parseColor(backcolor));
				} catch (Exception e) {
					layout_top.setBackgroundColor(Color
							.parseColor(layouttopcolor));
					releativebar.setBackgroundColor(Color
							.parseColor(layouttopcolor));
				}
				// The title bar height is reapplied from TitleBarHeight in dp. For example, 50 dp
				// at density 2.75 gives (int)(137.5 + 0.5) = 138 px.
				float SCALE = context.getResources().getDisplayMetrics().density;
				ViewGroup.LayoutParams layoutParam = layout_top
						.getLayoutParams();
				layoutParam.height = (int) (Integer.parseInt(TitleBarHeight)
						* SCALE + 0.5f);
				layout_top.setLayoutParams(layoutParam);
				break;
			case 103:
                // Colors come from setBottomBarHeight; each one that cannot be parsed reverts
                // separately to its config color.
                try {
                	radiogroup.setBackgroundColor(Color.parseColor(newbottomcolors));
				} catch (Exception e) {
					radiogroup.setBackgroundColor(Color.parseColor(bottomcolors));
				}
                try {
                	viewmenubarline.setBackgroundColor(Color.parseColor(newmenubarcolors));
				} catch (Exception e) {
					viewmenubarline.setBackgroundColor(Color.parseColor(menubarcolors));
				}			
				// The bottom bar, the radio group and the image strip all take the same height in
				// pixels, converted from BottomMenuBarHeight as in message 102.
				float SCALE1 = context.getResources().getDisplayMetrics().density;
				ViewGroup.LayoutParams layout_bottom_layoutParam = layout_bottom
						.getLayoutParams();
				layout_bottom_layoutParam.height = (int) (Integer
						.parseInt(BottomMenuBarHeight) * SCALE1 + 0.5f);
				layout_bottom.setLayoutParams(layout_bottom_layoutParam);
				ViewGroup.LayoutParams radiogroup_layoutParam=radiogroup.getLayoutParams();
				radiogroup_layoutParam.height=(int) (Integer
						.parseInt(BottomMenuBarHeight) * SCALE1 + 0.5f);
				radiogroup.setLayoutParams(radiogroup_layoutParam);
				ViewGroup.LayoutParams releativeimage_layoutParam = releativeimage
						.getLayoutParams();
				releativeimage_layoutParam.height = (int) (Integer
						.parseInt(BottomMenuBarHeight) * SCALE1 + 0.5f) ;
				releativeimage.setLayoutParams(releativeimage_layoutParam);
				break;
			case 104:
				// From setshareset: "0" hides the share button and lets the right more button
				// return if allowed. Any other value puts the share button in its place.
				String isvisiable = msg.obj.toString();
				if (isvisiable.equalsIgnoreCase("0")) {
					showreleativeivset.setVisibility(View.GONE);
					if (isRightMenu&&ismorebutton) {
						releativeivset.setVisibility(View.VISIBLE);
					}
					isshowreleativeivset = false;
				} else {
					isshowreleativeivset = true;
					releativeivset.setVisibility(View.GONE);
					showreleativeivset.setVisibility(View.VISIBLE);
				}

				break;
			}
		}
	};
	/**
	 * Installed version as a ToVersion number, filled by getCurrentVersion and compared against
	 * the server values.
	 */
	static float local_version;
	/**
	 * Server version from the last successful check, or local_version when the check yields
	 * nothing.
	 */
	public static float app_version;
	/**
	 * Filled from the same "version" field as app_version; when local_version is lower,
	 * GetVersionTask shows the upgrade dialog before any resource update.
	 */
	public static float low_version;
	/**
	 * Download address for the APK, built from apps_id on success and null otherwise.
	 */
	public static String app_update_url;
	/**
	 * Package name from getCurrentVersion, used for the cache size and cache clearing calls.
	 */
	public static String packageName;

	ImageView releativebutton;
	static int num = 0;
	/**
	 * Result of getcache: true when no time was stored or the configured cache period has run out.
	 */
	public static boolean isgetcache = false;
	/**
	 * Upgrade message shown in the dialog; starts as the bundled resource text and is replaced by
	 * a non-empty UpgradeRemindInfo from the server.
	 */
	public static String upgraderemindinfos;


	SimpleAdapter adapter;
	SimpleAdapter simpleadapter;
	ImageView image;
	ProgressBar ivprogresscloud;
	ProgressBar ivnewprogresscloud;
	RelativeLayout releativeadver;
	TextView advertext;
	TextView backtext;
	/**
	 * Countdown for the ad page, created in getfullscreen and started by adverController.
	 */
	TimeCount timer;
	/**
	 * True only on the first launch after install: onCreate reads the stored flag and immediately
	 * stores false.
	 */
	boolean isFirst;
	private int mTouchSlop;
	List<Map<String, Object>> infosource;
	boolean isConntentvisible;
	View linear;
	RelativeLayout releativedelte;
	RelativeLayout releativeguanyu;
	RelativeLayout releativeupdate;
	RelativeLayout releativezxing;
	TextView titledelte;
	String userHeadImg;
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	Map<String, Object> data = new HashMap<String, Object>();
	/**
	 * Runs once, a second after onCreate posts to it. setContentView happens here, so every
	 * findViewById in this class, and getSet, must come after it. It chooses the spinner style,
	 * builds menus and bars, restores tab badges through getMap, then opens the first page.
	 */
	private Handler contentview = new Handler() {
		public void handleMessage(android.os.Message msg) {
			setContentView(R.layout.main);
			image = (ImageView) findViewById(R.id.iv);
			releativeviewpager = (RelativeLayout) findViewById(R.id.releativeviewpager);
			ivprogresscloud = (ProgressBar) findViewById(R.id.ivprogresscloud);
			ivnewprogresscloud = (ProgressBar) findViewById(R.id.ivnewprogresscloud);
			releativeadver = (RelativeLayout) findViewById(R.id.releativeadver);
			advertext = (TextView) findViewById(R.id.advertext);
			// PreloadImg "2" hides both spinners, "1" shows the new one, and anything else,
			// including a missing key, shows the classic one.
			if(receiveDate.get(0).containsKey("PreloadImg")){
				PreloadImg = receiveDate.get(0).get("PreloadImg");
			}
			if (PreloadImg.equalsIgnoreCase("2")) {
				ivprogresscloud.setVisibility(View.GONE);
				ivnewprogresscloud.setVisibility(View.GONE);
			} else if (PreloadImg.equalsIgnoreCase("1")) {
				ivprogresscloud.setVisibility(View.GONE);
				ivnewprogresscloud.setVisibility(View.VISIBLE);

			} else {
				ivnewprogresscloud.setVisibility(View.GONE);
				ivprogresscloud.setVisibility(View.VISIBLE);
			}
			intent = new Intent();
			getMenu();
			getSet();
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			indicator = (ViewGroup) findViewById(R.id.indicator);
			layout_releativepage = (RelativeLayout) findViewById(R.id.layout_releativepage);
			getMap();
			// A launch carrying notice opens its weburl as a webview page and skips the splash.
			// notices opens the first tab. Either way the status bar is kept unless the config
			// hides it.
			if (getIntent().hasExtra("notice")) {
                isviewpager = true;
                releativeviewpager.setVisibility(View.GONE);
				if (!receiveDate.get(0).get("IsClosePhoneState").equalsIgnoreCase(
						"0")) {
									((Activity) context).getWindow().clearFlags(
											WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);									
				}    
				getheight();
				jumpToPage("webview", "webview", getIntent().getStringExtra(
						"weburl"));
			}else if (getIntent().hasExtra("notices")) {
                isviewpager = true;
                releativeviewpager.setVisibility(View.GONE);
				if (!receiveDate.get(0).get("IsClosePhoneState").equalsIgnoreCase(
						"0")) {
									((Activity) context).getWindow().clearFlags(
											WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);									
				}    
				getheight();
				jumpToPage("newcloud", infosorts.get(0).getName(), infosorts.get(0).getWeburl());
			} else {
                // A normal launch hides the cover first; getfullscreen may show it again with a
                // guide, ad or splash.
                releativeviewpager.setVisibility(View.GONE);
				getheight();
				getfullscreen();
				
			}
			// Tapping the cover laid over the shifted content closes whichever menu is open and
			// hides both panels.
			layout_middle_top.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					isrightlist = false;
					isMenuVisible = true;
					layout_middle_top.setVisibility(View.GONE);
					new AsynMoveBack().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, -SPEED);
					layout_right.setVisibility(View.GONE);
					layout_left.setVisibility(View.GONE);
				}
			});
		}
	};
	AlertDialog builds;
	/**
	 * Posted with a 100 ms delay by the menu item of type "5" to show the cache clearing dialog.
	 */
	private Handler showController = new Handler() {
		public void handleMessage(android.os.Message msg) {
			showDialog(ZitianNewsActivity.this, 1);
		};
	};
	/**
	 * Posted a second after an ad image is decoded: the ad layer appears and the countdown starts.
	 */
	private Handler adverController = new Handler() {
		public void handleMessage(android.os.Message msg) {
			releativeadver.setVisibility(View.VISIBLE);
			timer.start();
		};
	};
	/**
	 * Root path for XML data, from XmlDataRootUrl when the server sends it; passed to the resource
	 * update.
	 */
	String xmlRootPath = "";

	Thread imageThread;
	/**
	 * Server message shown in the lock dialogs; saved so the offline path can reuse the last one.
	 */
	public String appState = "";
	/**
	 * File name for the downloaded APK from the server's url field; ".apk" is added before the
	 * download starts.
	 */
	public String apkname = "";
	String id = "";
	/**
	 * Non-null only while a user-started version check runs, so the "already newest" toast appears
	 * only for that check and not for the one onCreate starts.
	 */
	String titleversion = null;
	/**
	 * True while a GetVersionTask runs; the menu's check item does nothing while it is set.
	 */
	boolean isversion = false;
	/**
	 * Ad countdown length in milliseconds, recomputed in getfullscreen from the stored times
	 * value.
	 */
	int delaytime = 4000;
	String IsWifiUpdates = "true";
	String UpdateModes = "1";
	String AlerTexts = "";
	String SvnOnlineVersions = "0";
	String OffLinePackageUrls = "";
	String XmlVersions = "0";
	String XmlDataRootUrl = "";
	String xmlname = "";
	/**
	 * Wi-Fi state taken once by getwifi in onCreate; with IsWifiUpdates "true", resource updates
	 * run only when it is true.
	 */
	boolean iswifi = true;
	/**
	 * "0" means no resource update; GetVersionTask sets "3" when the stored XML version is behind
	 * the server's.
	 */
	String isupdate = "0";
	boolean iswificonnect = false;
	String PreloadImg = "0";
	/**
	 * Size of the first file in the ad folder; when it equals server_img_size, the size stored
	 * under "size", the cached ad image is treated as current.
	 */
	long local_img_size = 0;
	long server_img_size = 0;
	/**
	 * Count of onResume calls; from the second one on, the cover is dismissed unless an ad image
	 * is showing.
	 */
	int resumenum = 0;
	/**
	 * Set once the cached ad file ends in .png or .jpg; onResume then leaves dismissing the cover
	 * to the countdown.
	 */
	Boolean newflag = false;
	String ResourceVersion = "0";
	boolean hasNav = false;
	private SharedPreferences sharedPrefrence;
	private SharedPreferences sharedPrefrences;

	TextView nick;
	String nickName;
	ImageView imageview;
	RelativeLayout layout_releativepage;
	ViewPager viewPager;
	private ArrayList<View> arrayList;
	ViewGroup indicator;
	List<ImageView> logos;
	int nums;
	/**
	 * Guide page backgrounds; initPagerChild indexes these, so FrontSliderImageCount must be at
	 * most seven.
	 */
	int[] drawables = { R.drawable.firststartimg01,
			R.drawable.firststartimg02, R.drawable.firststartimg03,
			R.drawable.firststartimg04, R.drawable.firststartimg05,
			R.drawable.firststartimg06, R.drawable.firststartimg07 };

	File[] files;
	String img_sd_path, filePath;
	TimerTask myTimerTask;
	private long cachesize;
	/**
	 * Fetches the app record from the server and, on the main thread, locks the app, offers an
	 * upgrade or starts a resource update. onCreate runs it at launch, and the menu's type "2"
	 * item runs it on demand.
	 */
	class GetVersionTask extends AsyncTask<Integer, Integer, String> {
		private String jsonData;
		private JSONObject jsonObject;

		@Override
		protected String doInBackground(Integer... params) {

			isversion = true;
			try {

				// The request is made only when NetUtil reports both a connection and a working
				// route; otherwise jsonData stays null and onPostExecute takes the offline branch.
				Thread.sleep(1000);
				if (NetUtil.isNetworkConnected(ZitianNewsActivity.this)
						&& NetUtil.detect(ZitianNewsActivity.this)) {

					jsonData = HttpDataUtils
							.getJsonData("http://api.appbuilder.example/Default.aspx?type=app&id="
									+ Integer.parseInt(apps_id));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				jsonData = result;
				if (jsonData != null) {
					jsonObject = new JSONObject(jsonData);
					JSONArray array = new JSONArray(
							jsonObject.getString("Table"));
					// Only the first row of the Table array is read; any missing required field
					// throws and lands in the catch below.
					JSONObject json_data = (JSONObject) array.get(0);
					if (json_data.has("isTimeOut")) {
						isTimeOut = json_data.getString("isTimeOut");
					} else {
						isTimeOut = "0";
					}
					// ToVersion turns the dotted text into one number; a part that is not a number
					// throws and resets everything to defaults.
					app_version = ToVersion((json_data.getString("version")));
					low_version = ToVersion((json_data.getString("version")));
					if (json_data.getString("UpgradeRemindInfo") != null
							&& json_data.getString("UpgradeRemindInfo")
									.length() != 0) {
						upgraderemindinfos = json_data
								.getString("UpgradeRemindInfo");
					}
					// Optional keys are saved to the filename preferences only when present, so
					// older values stay when the server omits them.
					if (json_data.has("SignKey")) {
						String SignKey = json_data.getString("SignKey");
						SharedPreferences.Editor editors = getSharedPreferences(
								FILENAME, MODE_PRIVATE).edit();
						editors.putString("SignKey", SignKey);
						editors.commit();
					}
					if (json_data.has("createtime")) {
						String createtime = json_data.getString("createtime");
						SharedPreferences.Editor editors = getSharedPreferences(
								FILENAME, MODE_PRIVATE).edit();
						editors.putString("createtime", createtime);
						editors.commit();
					}
					package_id = json_data.getString("package_id");
					SharedPreferences.Editor editors = getSharedPreferences(
							FILENAME, MODE_PRIVATE).edit();
					editors.putString("package_id", package_id);
					editors.commit();
					appState = json_data.getString("appState");
					apkname = json_data.getString("url");
					SharedPreferences.Editor editores = getSharedPreferences(
							FILENAME, MODE_PRIVATE).edit();
					// Saved so that a later launch without network still applies the last known
					// timeout and state in the else branch.
					editores.putString("isTimeOut", isTimeOut);
					editores.putString("appState", appState);
					editores.commit();
					id = json_data.getString("id");
					IsWifiUpdates = json_data.getString("IsWifiUpdate");
					UpdateModes = json_data.getString("UpdateMode");
					AlerTexts = json_data.getString("AlerText");
					XmlVersions = json_data.getString("XmlVersion");
					if (json_data.has("ResourceVersion")) {
						ResourceVersion = json_data.getString("ResourceVersion");
					}
					xmlname = json_data.getString("XmlNames");
					XmlDataRootUrl = json_data.getString("XmlDataRootUrl");
					if (json_data.has("XmlDataRootUrl")) {
						xmlRootPath = json_data.getString("XmlDataRootUrl");
					}

					// The APK address is built from the app id alone; the version fields do not
					// affect it.
					app_update_url = "https://update.appbuilder.example/DownLoad/"
							+ apps_id + "/apk";
				} else {
					// No response: the installed version counts as current, the timeout and state
					// come from the last saved values, and everything else takes defaults, so no
					// update dialog appears.
					app_version = local_version;
					app_update_url = null;
					SharedPreferences sp = getSharedPreferences(FILENAME,
							MODE_PRIVATE);
					isTimeOut = sp.getString("isTimeOut", "");
					appState = sp.getString("appState", "");
					IsWifiUpdates = "true";
					UpdateModes = "1";
					AlerTexts = "";
					SvnOnlineVersions = "0";
					OffLinePackageUrls = "";
					XmlVersions = "0";
					XmlDataRootUrl = "";
					xmlRootPath = "";
					xmlname = "";
					iswifi = true;
					isupdate = "0";
					package_id = "3";
					id = "0";
				}
			} catch (Exception e) {
				// A malformed response resets as the offline branch does, except that appState is
				// cleared instead of restored.
				e.printStackTrace();
				app_version = local_version;
				app_update_url = null;
				appState = "";
				IsWifiUpdates = "true";
				UpdateModes = "1";
				AlerTexts = "";
				SvnOnlineVersions = "0";
				OffLinePackageUrls = "";
				XmlVersions = "0";
				XmlDataRootUrl = "";
				xmlRootPath = "";
				xmlname = "";
				iswifi = true;
				isupdate = "0";
				package_id = "3";
				id = "0";
			}
			// Resource check, done only with a response. Example: bundled YDBxmlversion 2, nothing
			// stored, server XmlVersion 5. The stored value becomes 2, and since 2 < 5, isupdate
			// becomes "3".
			if (jsonData != null) {
				SharedPreferences sp = getSharedPreferences(FILENAME,
						MODE_PRIVATE);
				String XmlVersion = sp.getString("XmlVersions", "");
				String[] xmls = xmlname.split(",");
				// When the bundled resources are at least as new as the server's, the cached xml
				// and logo folders on external storage are emptied and the stored version
				// forgotten, so the bundled files apply.
				if (Float.parseFloat(getResources().getString(
						R.string.YDBxmlversion)) >= Float
						.parseFloat(XmlVersions)) {
					XmlVersion = "";
					String zipurles = Environment.getExternalStorageDirectory()
							+ "/" + getPackageName() + "/" + "xml";
					File file = new File(zipurles);
					if (file.exists()) {
						File[] filexmls = file.listFiles();
						for (int i = 0; i < filexmls.length; i++) {
							delete(filexmls[i]);
						}
					}
					String logourlpath = Environment.getExternalStorageDirectory()
							+ "/" + getPackageName() + "/" + "logo";
					File file_dir = new File(logourlpath);
					if (file_dir.exists()) {
						File[] filelogos = file_dir.listFiles();
						for (int i = 0; i < filelogos.length; i++) {
							delete(filelogos[i]);
						}
					}

				}
				// The stored version falls back to the bundled one when it is empty, when the xml
				// folder is gone, or when that folder holds fewer entries than the comma-separated
				// XmlNames list.
				if (XmlVersion.length() == 0) {
					XmlVersion = getResources().getString(
							R.string.YDBxmlversion);
					SharedPreferences.Editor editors = getSharedPreferences(
							FILENAME, MODE_PRIVATE).edit();
					editors.putString("XmlVersions", XmlVersion);
					editors.commit();
				} else {
					String zipurl = Environment.getExternalStorageDirectory()
							+ "/" + getPackageName() + "/" + "xml";
					File files = new File(zipurl);
					if (!files.exists()) {
						XmlVersion = getResources().getString(
								R.string.YDBxmlversion);
						SharedPreferences.Editor editors = getSharedPreferences(
								FILENAME, MODE_PRIVATE).edit();
						editors.putString("XmlVersions", XmlVersion);
						editors.commit();
					} else {
						File[] filezips = files.listFiles();
						if (filezips.length < xmls.length) {
							XmlVersion = getResources().getString(
									R.string.YDBxmlversion);
							SharedPreferences.Editor editors = getSharedPreferences(
									FILENAME, MODE_PRIVATE).edit();
							editors.putString("XmlVersions", XmlVersion);
							editors.commit();
						}
					}
				}
				if (Float.parseFloat(XmlVersion) < Float.parseFloat(XmlVersions)) {
					isupdate = "3";
				} else {
					isupdate = "0";
				}

				// With Wi-Fi-only updates any Wi-Fi state from launch counts; otherwise any
				// connection does.
				if (IsWifiUpdates.equalsIgnoreCase("true")) {
					if (iswifi) {
						iswificonnect = true;
					} else {
						iswificonnect = false;
					}
				} else {
					if (NetUtil.isNetworkConnected(ZitianNewsActivity.this)) {
						iswificonnect = true;
					} else {
						iswificonnect = false;
					}
				}
			}
			// An id of "-1" locks the app: a dialog that cannot be cancelled shows appState, and
			// its only button ends the process.
			if (id.equalsIgnoreCase("-1")) {

				RelativeLayout layouts = (RelativeLayout) LayoutInflater.from(
						ZitianNewsActivity.this).inflate(
						R.layout.layout_updatedialog, null);
				final AlertDialog buildes = new AlertDialog.Builder(context)
						.create();

				buildes.setCancelable(false);
				buildes.show();
				buildes.getWindow().setContentView(layouts);
				TextView updatetextview = (TextView) buildes
						.findViewById(R.id.updatetextview);
				updatetextview.setText(getResources().getString(
						R.string.Remindering));
				TextView updatetext = (TextView) buildes
						.findViewById(R.id.updatetext);
				updatetext.setText(appState);
				final RelativeLayout dialogcancelremind = (RelativeLayout) buildes
						.findViewById(R.id.dialogcancelremind);
				RelativeLayout dialogconfirmupdate = (RelativeLayout) buildes
						.findViewById(R.id.dialogconfirmupdate);
				dialogcancelremind.setVisibility(View.GONE);
				dialogconfirmupdate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						buildes.dismiss();
						SysApplication.getInstance().exit();
						finish();
						android.os.Process
								.killProcess(android.os.Process.myPid());
					}
				});

			} else {
				// A timed-out app is locked the same way, with a bundled message when the server
				// sent none.
				if (isTimeOut.equalsIgnoreCase("1")) {
					if (appState == null || appState.length() == 0) {
						appState = getResources()
								.getString(R.string.isTimeOut);
					}

					RelativeLayout layouts = (RelativeLayout) LayoutInflater
							.from(ZitianNewsActivity.this).inflate(
									R.layout.layout_updatedialog, null);
					final AlertDialog buildes = new AlertDialog.Builder(context)
							.create();

					buildes.setCancelable(false);
					buildes.show();
					buildes.getWindow().setContentView(layouts);
					TextView updatetextview = (TextView) buildes
							.findViewById(R.id.updatetextview);
					updatetextview.setText(getResources().getString(
							R.string.Remindering));
					TextView updatetext = (TextView) buildes
							.findViewById(R.id.updatetext);
					updatetext.setText(appState);
					final RelativeLayout dialogcancelremind = (RelativeLayout) buildes
							.findViewById(R.id.dialogcancelremind);
					RelativeLayout dialogconfirmupdate = (RelativeLayout) buildes
							.findViewById(R.id.dialogconfirmupdate);
					dialogcancelremind.setVisibility(View.GONE);
					dialogconfirmupdate
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									buildes.dismiss();
									SysApplication.getInstance().exit();
									finish();
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								}
							});

				} else {
					// An installed version below the server's gets the upgrade dialog; its confirm
					// button downloads the APK through DownloadManager, and its cancel button just
					// closes the dialog.
					if (local_version < low_version) {
						RelativeLayout layouts = (RelativeLayout) LayoutInflater
								.from(ZitianNewsActivity.this).inflate(
										R.layout.layout_updatedialog, null);
						final AlertDialog buildes = new AlertDialog.Builder(
								context).create();

						buildes.setCancelable(false);
						buildes.show();
						buildes.getWindow().setContentView(layouts);
						TextView updatetextview = (TextView) buildes
								.findViewById(R.id.updatetextview);
						updatetextview.setText(getResources().getString(
								R.string.appupgrade));
						TextView updatetext = (TextView) buildes
								.findViewById(R.id.updatetext);
						updatetext.setText(upgraderemindinfos);
						RelativeLayout dialogcancelremind = (RelativeLayout) buildes
								.findViewById(R.id.dialogcancelremind);
						RelativeLayout dialogconfirmupdate = (RelativeLayout) buildes
								.findViewById(R.id.dialogconfirmupdate);
						dialogcancelremind
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										buildes.dismiss();
									}
								});
						dialogconfirmupdate
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										Uri uri = Uri.parse(app_update_url);
										if (apkname == null
												|| apkname.length() == 0) {
											// Fall back to the last package name segment as file name
											String apkname = getPackageName();
											String s1 = apkname.substring(
													apkname.lastIndexOf(".") + 1,
													apkname.length())
													+ ".apk";
											ZitianNewsActivity.this.apkname = s1;
										} else {
											// A server-provided name gets ".apk" added before it
											// becomes the download file name.
											apkname += ".apk";

										}
										initDownloadManager(uri, apkname);
										buildes.dismiss();
									}
								});
					} else {
						// Resource updates need a pending update, an allowed network and a
						// response. Mode "1" asks first, "2" opens ProgressDialogActivity right
						// away, and "3" saves the details and leaves the work to MyService.
						if (!isupdate.equalsIgnoreCase("0")
								&& UpdateModes.equalsIgnoreCase("1")
								&& iswificonnect && jsonData != null) {

							showDialog(ZitianNewsActivity.this, 2);

						} else if (!isupdate.equalsIgnoreCase("0")
								&& UpdateModes.equalsIgnoreCase("2")
								&& iswificonnect && jsonData != null) {
							Intent intent = new Intent();
							intent.putExtra("XmlDataRootUrl", XmlDataRootUrl);
							intent.putExtra("xmlRootPath", xmlRootPath);
							intent.putExtra("xmlname", xmlname);
							intent.putExtra("xml", "xml");
							intent.putExtra("XmlVersions", XmlVersions);
							intent.putExtra("ResourceVersion", ResourceVersion);
							intent.setClass(ZitianNewsActivity.this,
									ProgressDialogActivity.class);
							startActivity(intent);

						} else if (!isupdate.equalsIgnoreCase("0")
								&& UpdateModes.equalsIgnoreCase("3")
								&& iswificonnect && jsonData != null) {
							SharedPreferences.Editor editors = getSharedPreferences(
									FILENAME, MODE_PRIVATE).edit();
							editors.putString("xml", "xml");
							editors.putString("xmlname", xmlname);
							editors.putString("xmlRootPath", xmlRootPath);
							editors.putString("XmlDataRootUrl", XmlDataRootUrl);
							editors.putString("XmlVersions", XmlVersions);
							editors.putString("ResourceVersion", ResourceVersion);
							editors.commit();
							Intent intent = new Intent(ZitianNewsActivity.this,
									MyService.class);
							startService(intent);

						} else {
							// Only a check the user started shows the up-to-date toast, and it
							// consumes titleversion so the toast shows once.
							if (titleversion != null) {
								titleversion = null;
								Toast.makeText(ZitianNewsActivity.this,
										R.string.isnewversion, Toast.LENGTH_LONG)
										.show();
							}
						}
					}
				}
			}
			// Cleared on every path, so the menu can start another check.
			isversion = false;
			super.onPostExecute(result);
		}

	}
	/**
	 * Side menu items act by type: "3" closes the menu and opens sharing 100 ms later, "1" opens
	 * the about screen, "4" the scanner, "2" a version check, and "5" the cache dialog. Any other
	 * type opens that item's page and closes the menu.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mData.get(position).getType().equalsIgnoreCase("3")) {
				isrightlist = false;
				isMenuVisible = true;
				layout_middle_top.setVisibility(View.GONE);
				layout_right.setVisibility(View.INVISIBLE);
				layout_left.setVisibility(View.GONE);
				new AsynMoveBack().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, -SPEED);
				delayToStartPlay.sendEmptyMessageDelayed(0, 100);
			} else if (mData.get(position).getType().equalsIgnoreCase("1")) {
				Intent intent = new Intent(ZitianNewsActivity.this,
						GuanyuActivity.class);
				startActivity(intent);
			} else if (mData.get(position).getType().equalsIgnoreCase("4")) {
				Intent intent = new Intent(ZitianNewsActivity.this,
						CaptureActivity.class);
				startActivity(intent);
			}
			else if (mData.get(position).getType().equalsIgnoreCase("2")) {
				titleversion = "title";
				// A check already running swallows the tap; without network, isversion stays false
				// and only a toast appears.
				if (!isversion) {
					if (NetUtil.isNetworkConnected(ZitianNewsActivity.this)
							&& NetUtil.detect(ZitianNewsActivity.this)) {
						Toast.makeText(ZitianNewsActivity.this,
								R.string.checkstart, Toast.LENGTH_SHORT).show();
						isversion = true;
						GetVersionTask gsk = new GetVersionTask();
						gsk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								0);
					} else {
						isversion = false;
						Toast.makeText(ZitianNewsActivity.this,
								R.string.notnetworkconnected, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}else if (mData.get(position).getType().equalsIgnoreCase("5")) {
				showController.sendEmptyMessageDelayed(0, 100);
			}
			else {
			     flag = true;
				isrightlist = false;
				isMenuVisible = true;
				layout_middle_top.setVisibility(View.GONE);
				name = mData.get(position).getName();
				jumpToPage("" + position, mData.get(position).getName(),
						mData.get(position).getWeburl());
				layout_right.setVisibility(View.INVISIBLE);
				layout_left.setVisibility(View.GONE);
				new AsynMoveBack().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, -SPEED);

			}

		}
	};
	/**
	 * Share handler posted by the type "3" menu item. When the wechats resource equals that fixed
	 * text it uses the system share chooser; otherwise it uses OnekeyShare.
	 */
	private Handler delayToStartPlay = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both share paths read myPageTitle, so a null is turned into an empty string first.
			if (AboutActivity.myPageTitle == null) {
				AboutActivity.myPageTitle = "";
			}
		
			if (getResources().getString(R.string.wechats)
					.equalsIgnoreCase("YOUR_WECHAT_APP_ID")) {
				showshare();
			} else {
				showShare(false, null);
			}

		}

	};

	/**
	 * False once dispatchTouchEvent sees a drag begin on the strip an open menu leaves uncovered;
	 * layoutmiddleshown then closes the menu on the same ACTION_UP.
	 */
	boolean isMenuVisible = true;
	private float xDown, xMove, xUp;
	private float ydown, yup;
	private int mEvents;
	Timer tExit = new Timer();
	/**
	 * Config maps from Detail.getCache; everything reads only index 0, so that map must exist
	 * before getSet or contentview run.
	 */
	List<Map<String, String>> receiveDate = new ArrayList<Map<String, String>>();
	String isTimeOut = "0";

	/**
	 * Time of the last press on the title bar, for the double-tap scroll to top.
	 */
	long lastClickTime = 0;
	/**
	 * Declared but neither read nor written anywhere in this class.
	 */
	List<Map<String, String>> receiveDates = new ArrayList<Map<String, String>>();

	String times = "";
	String iconlinks = "";

	public boolean isontouch = false;


	GestureDetector gesture;

	/**
	 * Cache period as text plus a unit ("d", "h", or anything else for minutes); getcache defaults
	 * them to 15 and m when a time is stored but no period.
	 */
	String CashTimes = "15";
	String CashTimeUnits = "m";

	/**
	 * Set by dispatchTouchEvent when an edge swipe qualifies, and cleared as soon as the menu
	 * starts to open.
	 */
	public boolean issliding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		apps_id = getResources().getString(R.string.appsid);
		initeViews();
		context = this;
		activitys = this;
		// Config must be loaded before the window flags below are chosen, since IsClosePhoneState
		// and the status bar style drive them.
		receiveDate = Detail.getCache(null);
		getheights = receiveDate.get(0).get("IsClosePhoneState");
		orieaention = receiveDate.get(0).get("IsLandscape");
		if(receiveDate.get(0).containsKey("StatusbarBgColor")){
			statusbarBgColor = receiveDate.get(0).get("StatusbarBgColor");
			StatusbarBgStyle = receiveDate.get(0).get("StatusbarBgStyle");
		}
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Window features and flags are set here, before contentview calls setContentView, because
		// requestWindowFeature has no effect once content is set.
		if (getheights.equalsIgnoreCase("0")) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			if(StatusbarBgStyle.equalsIgnoreCase("1")){
				// The translucent style on Lollipop and later also asks the decor view to lay
				// content out under the status bar.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					View decorView = getWindow().getDecorView();
					int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
					decorView.setSystemUiVisibility(option);
				}
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}else{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					applyKitKatTranslucency();
				}
			}	
		}

		// Needs context, set a few lines above, because getactionbar reads resources through it.
		statusBarHeight = getactionbar();
		getwifi();	
		PushManager.getInstance().initialize(
				this.getApplicationContext(),
				com.oblarel.NewCloudApp.activity.PushService.class);
	
		PushManager.getInstance().registerPushIntentService(
				this.getApplicationContext(),
				WtaPushService.class);
		// The push tags are the app id plus one fixed tag; the current time serves as the call's
		// serial number, and the return code is only logged.
		String tag = getResources().getString(R.string.appsid);
		String tags = tag + "," + "全部";
		String[] tagitem = tags.split(",");
		Tag[] tagParam = new Tag[tagitem.length];
		for (int i = 0; i < tagitem.length; i++) {
		
			Tag t = new Tag();
			t.setName(tagitem[i]);
			tagParam[i] = t;	
		}
	
		int i = PushManager.getInstance().setTag(this, tagParam,""+System.currentTimeMillis());
		

		Log.i("sssss", "i:"+i);

		Intent intentService = new Intent(this, com.oblarel.NewCloudApp.activity.MyService.class);
		startService(intentService);

		// Clears the isweinxin flag in the headbar preferences on every launch.
		SharedPreferences.Editor editor = getSharedPreferences(FILENAMES,
				MODE_PRIVATE).edit();
		editor.putBoolean("isweinxin", false);
		editor.commit();
		// The stored flag is read and at once overwritten with false, so only the first launch
		// after install sees true.
		SharedPreferences preferences = getSharedPreferences("first", MODE_PRIVATE);
		isFirst = preferences.getBoolean("isfrist", true);
		SharedPreferences.Editor neweditors = preferences.edit();
		neweditors.putBoolean("isfrist", false);
		neweditors.commit();
		String from = null;
		// Channel from the manifest metadata; any failure in the lookup falls back to "default".
		try {
			ApplicationInfo appInfo 
			          = this.getPackageManager().
			            getApplicationInfo(getPackageName(), 
			           PackageManager.GET_META_DATA);
			from = appInfo.metaData.getString("YUNDABAO_CHANNEL");
		} catch (Exception e1) {
			e1.printStackTrace();
			from = "default";
		}
		// The desktop shortcut is requested only on the first launch, and not for the one excluded
		// channel.
		if(isFirst&&!from.equalsIgnoreCase("xiaomi")){
			createDeskShortCut();
		}
		// Marks the main screen and clears the pending XML update names left by an earlier run.
		SharedPreferences.Editor editors = getSharedPreferences(FILENAME,
				MODE_PRIVATE).edit();
		editors.putString("main", "main");
		editors.putString("xml", "");
		editors.putString("xmlname", "");
		editors.commit();
		getcache();
		getCurrentVersion();
		upgraderemindinfos = getResources().getString(
				R.string.upgraderemindinfo);
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		sharedPrefrences = getSharedPreferences(FILENAMES, MODE_PRIVATE);
		// Layout inflation waits one second; everything that needs views happens in that handler.
		contentview.sendEmptyMessageDelayed(0, 1000);
		// A launch from a notification opens its page directly and skips the version check.
		if (!getIntent().hasExtra("notice") && !getIntent().hasExtra("notices")) {
			titleversion = null;
			GetVersionTask gsk = new GetVersionTask();
			gsk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
		}

	}

	/**
	 * Records the current guide page; the dots are redrawn only when the config does not set
	 * isShowPagecontrol to "1".
	 */
	public void setposition(int num) {
		nums = num;
		if (receiveDate != null
				&& receiveDate.get(0).containsKey("isShowPagecontrol")
				&& receiveDate.get(0).get("isShowPagecontrol")
						.equalsIgnoreCase("1")) {

		} else {
			refreshShow();
		}
	}

	/**
	 * The dot for the current page gets xto and every other dot xtt.
	 */
	private void refreshShow() {
		for (int i = 0; i < logos.size(); i++) {
			ImageView image = logos.get(i);
			if (nums == i) {
				image.setImageResource(R.drawable.xto);
			} else {
				image.setImageResource(R.drawable.xtt);
			}
		}
	}

	/**
	 * Builds one page per guide image, each with a dot in the indicator. On the last page a close
	 * button shows when isShowPagecontrol is "0"; when it is "1", tapping the last page closes the
	 * guide instead.
	 */
	public void initPagerChild() {
		logos = new ArrayList<ImageView>();
		arrayList = new ArrayList<View>();
		String shouye = getResources().getString(R.string.FrontSliderImageCount);
		// A count of 0 still gives one page, so the pager is never empty.
		int num = Integer.parseInt(shouye);
		if(num==0){
			num=1;
		}
		for (int i = 0; i < num; i++) {
			View view = getLayoutInflater().inflate(R.layout.page_view, null);
			imageview = (ImageView) view.findViewById(R.id.iv);
			releativebutton = (ImageView) view
					.findViewById(R.id.releativebutton);
			String isshowbutton="0";
					if(receiveDate !=null&& receiveDate.get(0).containsKey("isShowPagecontrol")){
						isshowbutton = receiveDate.get(0).get("isShowPagecontrol");
						Log.i("abouttag", isshowbutton+"isshowbutton");
					}
			// Only the last page gets the close button, and only when isShowPagecontrol is "0" or
			// missing.
			if (i == num - 1&&isshowbutton.equalsIgnoreCase("0")) {
				releativebutton.setVisibility(View.VISIBLE);
			} else {
				releativebutton.setVisibility(View.GONE);
			}
			releativebutton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					layout_releativepage.setVisibility(View.GONE);
				}
			});
			imageview.setScaleType(ScaleType.FIT_XY);
			imageview.setBackgroundDrawable(getResources().getDrawable(
					drawables[i]));
			arrayList.add(view);

			// A new dot is added for each page, so calling this twice would double the indicator.
			ImageView image = new ImageView(this);
			image.setPadding(10, 10, 10, 10);
			indicator.addView(image);
			logos.add(image);
			// The adapter and listener are set again on each pass; the last pass leaves an adapter
			// over all pages.
			viewPager.setAdapter(new ViewPagerAdapter(arrayList));
			setposition(0);
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setposition(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});

		}
		// With isShowPagecontrol "1" there are no dots and no close button; tapping the last page
		// closes the guide.
		if (receiveDate != null
				&& receiveDate.get(0).containsKey("isShowPagecontrol")
				&& receiveDate.get(0).get("isShowPagecontrol")
						.equalsIgnoreCase("1")) {
			arrayList.get(arrayList.size() - 1).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							layout_releativepage.setVisibility(View.GONE);
						}
					});
		}
	}

	/**
	 * Orientation request handled by message 100 with the IsLandscape mapping.
	 */
	public static void setoreatation(String str) {
		Message message = new Message();
		message.what = 100;
		message.obj = str;
		mHandler.sendMessage(message);
	}
	/**
	 * Title text color handled by message 101, with the config color as fallback.
	 */
	public static void setmaintitlecolor(String str) {
		Message message = new Message();
		message.what = 101;
		message.obj = str;
		mHandler.sendMessage(message);
	}
	/**
	 * A null or "0" height keeps the previous TitleBarHeight; message 102 then applies the color
	 * and the height.
	 */
	public static void setTitleBarHeight(String str,String TitleBarHeights) {
		if (TitleBarHeights != null && !TitleBarHeights.equalsIgnoreCase("0")) {
			TitleBarHeight = TitleBarHeights;
		}
		Message message = new Message();
		message.what = 102;
		message.obj = str;
		mHandler.sendMessage(message);
	}

	/**
	 * Height is kept on null or "0" as for the title bar; both colors are stored for message 103,
	 * which falls back to config when they do not parse.
	 */
	public static void setBottomBarHeight(String bottombackcolor,String menubarcolor,String BottomMenuHeights) {
		if (BottomMenuHeights != null
				&& !BottomMenuHeights.equalsIgnoreCase("0")) {
			BottomMenuBarHeight = BottomMenuHeights;
		}
		newbottomcolors = bottombackcolor;
		newmenubarcolors = menubarcolor;
				mHandler.sendEmptyMessage(103);
	}
	public static void setshareset(String isvisiable) {
		Message message = new Message();
		message.what = 104;
		message.obj = isvisiable;
		mHandler.sendMessage(message);
	}
	/**
	 * Stores a new placeholder color; message 27 reapplies the tint and repaints.
	 */
	public static void setStatusBarCorlor(String corlorinfo) {
		statusbarBgColor = corlorinfo;
		mHandler.sendEmptyMessage(27);
	}
	/**
	 * "0" enters full screen (message 25); any other value leaves it (message 26).
	 */
	public static void setfullscreen(String iskey) {

		if (iskey.equalsIgnoreCase("0")) {
			mHandler.sendEmptyMessage(25);
		} else {
			mHandler.sendEmptyMessage(26);
		}
	}
	/**
	 * "0" means the keyboard is not fixed (message 21); any other value means fixed (message 22).
	 */
	public static void getisFixKeyboard(String iskey) {

		if (iskey.equalsIgnoreCase("0")) {
			mHandler.sendEmptyMessage(21);
		} else {
			mHandler.sendEmptyMessage(22);
		}
	}
	/**
	 * Wi-Fi counts only when connected and NetUtil.detect also passes.
	 */
	public void getwifi() {
		if (NetUtil.isWifiContected(this) && NetUtil.detect(this)) {
			iswifi = true;
		} else {
			iswifi = false;
		}

	}
	/**
	 * true hides the placeholder and remembers whether it was showing; false brings it back only
	 * if an earlier true call hid a visible one.
	 */
	public static void getreleativebar(boolean flag) {

		if (flag) {
			if (releativebar.isShown()) {
				isflag = true;
			}
			mHandler.sendEmptyMessage(23);
		} else {
			if (isflag) {
				mHandler.sendEmptyMessage(24);
			}
		}
	}
	/**
	 * Sizes the status bar placeholder. On KitKat and later with a status bar kept, it takes
	 * statusBarHeight and the configured color directly. Otherwise, for the listed manufacturers
	 * or after message 21, it measures over the next frames.
	 */
	public static void getheight() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !getheights.equalsIgnoreCase("0")) {
			if (StatusbarBgStyle.equalsIgnoreCase("1")) {
				releativebar.setVisibility(View.GONE);
			} else {
				releativebar.setVisibility(View.VISIBLE);
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) releativebar
					.getLayoutParams();
			layoutParams.height = statusBarHeight;
			releativebar.setLayoutParams(layoutParams);
			releativebar.setBackgroundColor(Color
					.parseColor(statusbarBgColor));
		}else{
				String name = Build.MANUFACTURER;
				// Some vendors report the full window height; measure the layout to decide on the status bar placeholder
				if(name.equalsIgnoreCase("Meizu")||name.contains("Le")||name.contains("vivo")||isgetheight ){
				// The listener compares layout_middle's height with the display height for up to
				// ten frames. A match on the first frame with IsClosePhoneState "1" shows the
				// placeholder, a shorter layout hides it, and on the eleventh frame the listener
				// removes itself.
				ViewTreeObserver vto = layout_middle.getViewTreeObserver();
				numheight = 0;
				winowheight = ((Activity) context).getWindowManager()
						.getDefaultDisplay().getHeight();
				vto.addOnPreDrawListener(new OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (numheight < 10) {
							int height = layout_middle.getMeasuredHeight();
							Log.i("getheight", winowheight +"zitian22--"+ height);	
							// Only the first sample can show the placeholder; later frames can
							// still hide it if the layout shrinks.
							if (height == winowheight
									&& getheights.equalsIgnoreCase("1")
									&& numheight == 0) {
								barvisibles = "0";
					
								if (StatusbarBgStyle.equalsIgnoreCase("1")) {
									releativebar.setVisibility(View.GONE);
								} else {
									releativebar.setVisibility(View.VISIBLE);
								}
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) releativebar
										.getLayoutParams();
								layoutParams.height = statusBarHeight;
								releativebar.setLayoutParams(layoutParams);
								Log.i("getheight", winowheight +"zitian--"+height);

							} else if (height == winowheight) {

							} else {
								barvisibles = "1";
								releativebar.setVisibility(View.GONE);
							}
							
							numheight++;
						} else {
							layout_middle.getViewTreeObserver().removeOnPreDrawListener(this);
						}
						return true;
					}
				});
			
				}
		}
	}
	// Status bar height read from the internal dimension resource
	public int getactionbar() {
		int sbar = 0;
		try {
			// Reads status_bar_height from the platform's internal dimension class by reflection;
			// any failure leaves 0, so the placeholder collapses to zero height.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			sbar = context.getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {

			e1.printStackTrace();
		}
		return sbar;
	}
	/**
	 * Chooses what covers the first page: a guide pager on first launch, a cached ad image with
	 * countdown, or the bundled splash. The first tab is loaded behind in every case. Ad settings
	 * come from the filename preferences.
	 */
	public void getfullscreen() {
		sharedPrefrences = getSharedPreferences(FILENAME, MODE_PRIVATE);
		times = sharedPrefrences.getString("times", "");
		iconlinks = sharedPrefrences.getString("iconlinks", "");
		server_img_size = sharedPrefrences.getLong("size", 0);
		if (times == null || times.length() == 0) {
			times = "4";
		}
		// With no stored value the countdown is (4 - 1) * 1000 + 1050 = 4050 ms, ticking every
		// second.
		delaytime = (Integer.parseInt(times) - 1) * 1000+1050;
		timer = new TimeCount(delaytime, 1000);

		String packageName = getPackageName();
		// The ad folder is created if missing; the first file listed in it is taken as the ad
		// image.
		filePath = Environment.getExternalStorageDirectory()+"/"+packageName+"/"+"wta";
		File file_dir=new File(filePath);
		if(!file_dir.exists()){
			file_dir.mkdirs();
		}
		String mypath = Environment.getExternalStorageDirectory()+"/"+packageName+"/"+"wta";
		File file1 = new File(mypath);
		files = file1.listFiles();
		if(files !=null&& files.length != 0){
		local_img_size = files[0].length();
		}
		String FrontSliderState = getResources().getString(R.string.FrontSliderState);
		// The guide shows on first launch only when FrontSliderState is "1"; message 20 then ends
		// the splash state behind it.
		if(isFirst&&FrontSliderState.equalsIgnoreCase("1")){
			layout_releativepage.setVisibility(View.VISIBLE);
			initPagerChild();
			jumpToPage("0",infosorts.get(0).getName(), infosorts.get(0).getWeburl());
			getreleativeviewpager(true);
		}else if (files==null|| files.length == 0||local_img_size != server_img_size) {
			
			// No usable cached ad: PreloadState "0" skips the cover entirely, and otherwise the
			// bundled splash covers the first page.
			if(receiveDate.get(0).containsKey("PreloadState")&&receiveDate.get(0).get("PreloadState").equalsIgnoreCase("0")){
				isviewpager = true;
				getreleativeviewpager(true);
				jumpToPage("0",infosorts.get(0).getName(), infosorts.get(0).getWeburl());	
			}else{

			// With a status bar kept, the splash is shown full screen through full(false).
			if (!getheights.equalsIgnoreCase("0")) {
				full(false);
			}
			isviewpager = true;
			releativeviewpager.setVisibility(View.VISIBLE);
			releativeviewpager.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.hyu_tp));
		
			jumpToPage("0",infosorts.get(0).getName(), infosorts.get(0).getWeburl());
			}
		} else if (files==null|| files.length != 0&&local_img_size == server_img_size) {

			// Reached only when a cached file exists whose size equals the stored server size.
			ivprogresscloud.setVisibility(View.GONE);
			ivnewprogresscloud.setVisibility(View.GONE);
			isviewpager = false;
			img_sd_path = files[0].getAbsolutePath();
			// Only .png and .jpg files count as an ad; any other file falls through to the splash
			// branches below.
			if (img_sd_path.endsWith(".png") || img_sd_path.endsWith(".jpg")
					) {
				newflag = true;
			}
			if (newflag) {
				jumpToPage("0",infosorts.get(0).getName(), infosorts.get(0).getWeburl());
				try {
					releativeviewpager.setVisibility(View.VISIBLE);
					Bitmap bitmap = BitmapFactory.decodeFile(img_sd_path);
					image.setImageBitmap(bitmap);
					adverController.sendEmptyMessageDelayed(0, 1000);
					// Tapping the ad layer skips the countdown and dismisses the cover.
					releativeadver.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							timer.cancel();
							releativeadver.setVisibility(View.GONE);
							isviewpager = true;
							getreleativeviewpager(true);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Tapping the image opens iconlinks in NewAboutActivity when a link is stored,
				// then dismisses the ad; without a link the tap does nothing.
				image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (iconlinks.length() > 0) {
							Intent intent = new Intent();
							intent.putExtra("weburl", iconlinks);
							intent.setClass(ZitianNewsActivity.this,
									NewAboutActivity.class);
							startActivity(intent);
							timer.cancel();
							releativeadver.setVisibility(View.GONE);
							isviewpager = true;
							getreleativeviewpager(true);
						}
					}
				});
			} else if(receiveDate.get(0).containsKey("PreloadState")&&receiveDate.get(0).get("PreloadState").equalsIgnoreCase("0")){
				isviewpager = true;
				getreleativeviewpager(true);
				jumpToPage("0",infosorts.get(0).getName(), infosorts.get(0).getWeburl());
			} else {
				if (!getheights.equalsIgnoreCase("0")) {
					full(false);
				}
				isviewpager = true;
				releativeviewpager.setVisibility(View.VISIBLE);
				releativeviewpager.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.hyu_tp));
				jumpToPage("0",infosorts.get(0).getName(), infosorts.get(0).getWeburl());
			}

		}

	}
	/**
	 * From the second resume on, a splash cover is dismissed unless an ad image is counting down.
	 * isResume, set outside this class, makes it rebuild bars and menus and reopen the first tab
	 * once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(resumenum !=0){
			if (!newflag&&releativeviewpager != null ) {
			getreleativeviewpager(true);
			}
		}
		resumenum++;
		if (isResume) {
		

			isResume = false;
			isgoback = true;
			isonresume = true;
	
			initeViews();
			getMenu();
			getSet();
			// The window is restored to match IsClosePhoneState: full screen for "0", otherwise
			// not full screen and not drawn past the screen limits.
			if (receiveDate.get(0).get("IsClosePhoneState").equalsIgnoreCase(
					"0")) {
				full(true);
			} else {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(params);
					getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);				
			}
			

			jumpToPage("0",infosorts.get(0).getName(), infosorts.get(0).getWeburl());
		}

	}
	/**
	 * Only true does anything: it posts message 20 to end the cover.
	 */
	public static void getreleativeviewpager(boolean flag) {
		if (flag) {
			mHandler.sendEmptyMessage(20);
		}
	}
	/**
	 * Asks the launcher to add a home screen icon that starts this activity, with duplicates
	 * disallowed.
	 */
	public void createDeskShortCut(){ 
	    Intent shortcutIntent = new Intent(
	      "com.android.launcher.action.INSTALL_SHORTCUT"); 
	    shortcutIntent.putExtra("duplicate", false); 
	    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, 
	      getString(R.string.appname)); 
	    Parcelable icon = Intent.ShortcutIconResource.fromContext( 
	      getApplicationContext(),R.drawable.zitian);
	    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); 
	    Intent intent=new Intent(getApplicationContext(),ZitianNewsActivity.class);
	    intent.setAction(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
	    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); 
	    sendBroadcast(shortcutIntent); 
	}
	/**
	 * true shows the back image (message 11); false hides it but keeps its space (message 10).
	 */
	public static void	getbackimage(boolean flag){
		if (flag) {
			mHandler.sendEmptyMessage(11);	
		}else{
			mHandler.sendEmptyMessage(10);
		}			
	}
	/**
	 * true shows the close text (message 13); false hides it (message 12).
	 */
	public static void	getclosetextview(boolean flag){
		if (flag) {
			mHandler.sendEmptyMessage(13);	
		}else{
			mHandler.sendEmptyMessage(12);
		}			
	}
	/**
	 * Stores the text first so message 16 reads the new value.
	 */
	public static void	setmaintitle(String text){
		maintitletext =text;
		mHandler.sendEmptyMessage(16);		
	}
	public static void	closetext(String text){
		closetexttitle =text;
		mHandler.sendEmptyMessage(17);		
	}
	/**
	 * true shows the image title (message 14); false shows the text title (message 15).
	 */
	public static void	getmaintitle(boolean flag){
		if (flag) {
			mHandler.sendEmptyMessage(14);	
		}else{
			mHandler.sendEmptyMessage(15);
		}			
	}
	/**
	 * true shows the panel on the menu's side (message 18); false hides both (message 19).
	 */
	public static void getlayoutright(boolean flag) {
		if (flag) {
			mHandler.sendEmptyMessage(18);
		} else {
			mHandler.sendEmptyMessage(19);
		}

	}
	/**
	 * Any open menu is closed first, since the slide distances depend on the old width. Clearing
	 * hasMeasured makes the still-registered getMAX_WIDTH listener size the panels again on the
	 * next frame.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (layout_right.isShown() || layout_left.isShown()) {
			isrightlist = false;
			isMenuVisible = true;
			layout_middle_top.setVisibility(View.GONE);
			new AsynMoveBack().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, -SPEED);
			layout_right.setVisibility(View.GONE);
			layout_left.setVisibility(View.GONE);
		}
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			islanfscape = true;
			// In landscape, edge swipes are blocked while AboutActivity.island is set.
			if (AboutActivity.island) {
				isontouch = true;
			} else {
				isontouch = false;
			}
			hasMeasured = false;
	     // In landscape the placeholder is hidden whenever a status bar is kept.
	     if(!getheights.equalsIgnoreCase("0")){
	    	 releativebar.setVisibility(View.GONE);
	     }			
			Log.i("abouttag", "getmaxwidth1");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			islanfscape = false;
			isontouch = false;
			hasMeasured = false;

		   // Back in portrait the placeholder is sized again by getheight.
		   getheight();
			return;
		}
	}
	/**
	 * Decides whether cached data has expired by comparing the stored "time" with now in the
	 * configured unit, then sets isgetcache. When it expires, or nothing was stored, now is saved
	 * as the new start.
	 */
	public void getcache() {
		try {
			sharedPrefrences = getSharedPreferences(FILENAMES, MODE_PRIVATE);
			Date curDate = new Date(System.currentTimeMillis());
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = dfs.format(curDate);
			CashTimes = sharedPrefrences.getString("CashTimes", "");
			CashTimeUnits = sharedPrefrences.getString("CashTimeUnits", "");
			times = sharedPrefrences.getString("time", "");
			if (!times.equalsIgnoreCase("")) {
				if(CashTimes.equalsIgnoreCase("")){
					CashTimes="15";
					CashTimeUnits="m";
				}
				Date begin = dfs.parse(times);
				Date end = dfs.parse(time);
				long betweens = (end.getTime() - begin.getTime());

				float crashtime = Float.parseFloat(CashTimes);
				// Whole days and the leftover hours; the comparisons below use integer division,
				// so partial units never count.
				long day = betweens / (24 * 60 * 60 * 1000);
				long hour = (betweens / (60 * 60 * 1000) - day * 24);
			if(CashTimeUnits.equalsIgnoreCase("d")){
				if (day > crashtime) {
					isgetcache = true;
					
					SharedPreferences.Editor editor = getSharedPreferences(FILENAMES, MODE_PRIVATE).edit();
					editor.putString("time", time);
					editor.commit();
			     	} else {
				isgetcache = false;
					}
				}else if(CashTimeUnits.equalsIgnoreCase("h")){
					// The terms cancel to total elapsed hours; for example, 3 h 20 min elapsed
					// gives 3, which exceeds a period of 2.
					if ((betweens / (60 * 60 * 1000) - day * 24+day*24) > crashtime) {
						isgetcache = true;
						SharedPreferences.Editor editor = getSharedPreferences(FILENAMES, MODE_PRIVATE).edit();
						editor.putString("time", time);
						editor.commit();
				     	} else {
					isgetcache = false;
						}
				}else {
					// The terms cancel to total elapsed minutes. For example, stored 10:00:00, now
					// 10:20:00 gives 1,200,000 ms, so 20 minutes; that exceeds the default 15, and
					// isgetcache becomes true.
					long time_h = ((betweens / (60 * 1000)) - day * 24 * 60 - hour * 60+hour*60+day*24*60);
					if (time_h > crashtime) {
						isgetcache = true;
						SharedPreferences.Editor editor = getSharedPreferences(FILENAMES, MODE_PRIVATE).edit();
						editor.putString("time", time);
						editor.commit();
				     	} else {
					isgetcache = false;
						}
				}
			} else {
				isgetcache = true;
				SharedPreferences.Editor editor = getSharedPreferences(FILENAMES, MODE_PRIVATE).edit();
				editor.putString("time", time);
				editor.commit();
			}
		} catch (Exception e) {
		e.printStackTrace();
		}
	}
	/**
	 * Restores tab badges saved as parallel comma lists under index and countes. Each pair is
	 * written back through getMap(index, count), and indexes past the tab count are skipped. The
	 * badge index shift matches messages 8 and 9.
	 */
	public void getMap() {
		sharedPrefrences = getSharedPreferences(FILENAMES, MODE_PRIVATE);
		String index = sharedPrefrences.getString("index", "");
		String count = sharedPrefrences.getString("countes", "");
		if (index.length() > 0) {
			String[] indexes = index.split(",");
			// The two lists are matched by position, so countes needs at least as many entries as
			// index.
			String[] countes = count.split(",");
			for (int i = 0; i < indexes.length; i++) {
				getMap(indexes[i], countes[i]);
				int n = Integer.parseInt(indexes[i]);
				counts = countes[i];
				if (n < infosorts.size()) {
					if (infosorts.size() > 5) {
						if (n > 3) {
							textviews.get(n + 1).setText("" + counts);
							if (counts.length() > 0
									&& !counts.equalsIgnoreCase("0")) {
								releatives.get(n + 1).setVisibility(
										View.VISIBLE);
							} else {
								releatives.get(n + 1).setVisibility(
										View.INVISIBLE);
							}
						} else {
							textviews.get(n).setText("" + counts);
							if (counts.length() > 0
									&& !counts.equalsIgnoreCase("0")) {
								releatives.get(n).setVisibility(View.VISIBLE);
							} else {
								releatives.get(n).setVisibility(View.GONE);
							}
						}
					} else {
						textviews.get(n).setText("" + counts);
						if (counts.length() > 0 && !counts.equalsIgnoreCase("0")) {
							releatives.get(n).setVisibility(View.VISIBLE);
						} else {
							releatives.get(n).setVisibility(View.GONE);
						}
					}
				}

			}

		}
	}
	/**
	 * Hands one tab's index and count to Detail.setCache as a two-entry map.
	 */
	public void getMap(String index, String count) {

		HashMap<String, String> cacheMap = new HashMap<String, String>();
		cacheMap.put("index", index);
		cacheMap.put("count", count);
		Detail.setCache(cacheMap);

	}
	/**
	 * Queues the APK download into the public Downloads folder with a completion notification. The
	 * file name and the id returned by enqueue are saved under downloadapk. The name must contain
	 * a dot, since the part before the last one is cut out for the log.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initDownloadManager(Uri uri, String apkname) {

		
			DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			String newname = apkname.substring(0,apkname.lastIndexOf("."));
			Log.i("initdownload", newname+apkname);
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, apkname);
			request.setDescription("新版本下载");
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setMimeType("application/vnd.android.package-archive");
			request.allowScanningByMediaScanner();
			request.setVisibleInDownloadsUi(true);
			long refernece = dManager.enqueue(request);
			
			SharedPreferences sPreferences = getSharedPreferences("downloadapk",
					MODE_PRIVATE);
			sPreferences.edit().putString("apkname", apkname).commit();
			sPreferences.edit().putLong("apk", refernece).commit();		
	}
	/**
	 * Deletes a file, or a folder with everything under it, depth first, so each folder is empty
	 * when its own delete runs.
	 */
	public void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}
	RelativeLayout relativelayout;
	/**
	 * Binds the bars, menu and title views and sizes them from config; every receiveDate key read
	 * here without a check must exist. It also wires the menu buttons, the share button and the
	 * title bar double tap.
	 */
	@SuppressWarnings("deprecation")
	public void getSet() {
		float SCALE = getResources().getDisplayMetrics().density;
		layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		releativebar=(RelativeLayout)findViewById(R.id.releativebar);
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		releativeimage = (RelativeLayout) findViewById(R.id.releativeimage);
		// Heights are in dp and converted as (int)(dp * density + 0.5), as in messages 102 and
		// 103.
		BottomMenuBarHeight = receiveDate.get(0).get("BottomMenuBarHeight");
		TitleBarHeight = receiveDate.get(0).get("TitleBarHeight");
		ViewGroup.LayoutParams layoutParams = layout_top.getLayoutParams();
		layoutParams.height = (int) (Integer.parseInt(receiveDate.get(0).get(
				"TitleBarHeight"))
				* SCALE + 0.5f);
		layout_top.setLayoutParams(layoutParams);
		ViewGroup.LayoutParams layout_bottom_layoutParams = layout_bottom
				.getLayoutParams();
		layout_bottom_layoutParams.height = (int) (Integer
				.parseInt(receiveDate.get(0).get("BottomMenuBarHeight"))
				* SCALE + 0.5f);
		layout_bottom.setLayoutParams(layout_bottom_layoutParams);
		     ViewGroup.LayoutParams radiogroup_layoutParams=radiogroup.getLayoutParams();
		     radiogroup_layoutParams.height=(int) (Integer
						.parseInt(receiveDate.get(0).get("BottomMenuBarHeight"))
						* SCALE + 0.5f);
		     radiogroup.setLayoutParams(radiogroup_layoutParams);
		ViewGroup.LayoutParams releativeimage_layoutParam = releativeimage
				.getLayoutParams();
		releativeimage_layoutParam.height = (int) (Integer
				.parseInt(receiveDate.get(0).get("BottomMenuBarHeight"))
				* SCALE + 0.5f);
		menubarcolors = receiveDate.get(0).get("MenuBarLineColor");
		bottomcolors = receiveDate.get(0).get("BottomMenuBarBackColor");
		releativeimage.setLayoutParams(releativeimage_layoutParam);

		back_image = (RelativeLayout) findViewById(R.id.image);
		back_image.setOnClickListener(this);
		closetextview = (RelativeLayout) findViewById(R.id.closetextview);
		closetextview.setOnClickListener(this);
		layout_middle_top = (RelativeLayout) findViewById(R.id.layout_middle_top);
		layout_middle = (RelativeLayout) findViewById(R.id.layout_middle);

		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		layout_left = (LinearLayout) findViewById(R.id.layout_left);
		// A szbj.png in the unpacked image folder becomes the background of both side panels;
		// without it they keep their layout background.
		String layoutrightpath = imagurlpathunzip +"/szbj.png";
		Bitmap layoutrightdrawable = getImageDrawable(layoutrightpath);
		if(layoutrightdrawable !=null){
			BitmapDrawable bd =new BitmapDrawable(layoutrightdrawable);
			layout_right.setBackground(bd);
			layout_left.setBackground(bd);
		}

		 right_listview = (ListView) findViewById(R.id.right_listview);
		leftreleativeivset = (RelativeLayout) findViewById(R.id.leftreleativeivset);
		showreleativeivset = (RelativeLayout) findViewById(R.id.showreleativeivset);
		left_listview = (ListView) findViewById(R.id.left_listview);

		releativeivset = (RelativeLayout) findViewById(R.id.releativeivset);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		// A main_title.png there replaces the title image; without it the layout image stays.
		String maintitlepath = imagurlpathunzip+"/main_title.png";
		Bitmap  maintitledrawable=getImageDrawable(maintitlepath);
		if(maintitledrawable!=null){
			iv_title.setImageBitmap(maintitledrawable);
		}
		textcolse = (TextView) findViewById(R.id.textcolse);
		backtext = (TextView) findViewById(R.id.backtext);
		backtext.setText(getResources().getString(R.string.back));
		if (infosorts.size() > 1) {
			layout_bottom.setVisibility(View.VISIBLE);
		} else {
			layout_bottom.setVisibility(View.GONE);
		}
		layout_top.setBackgroundColor(Color.parseColor(receiveDate.get(0).get(
				"tihuan")));
		releativebar.setBackgroundColor(Color.parseColor(receiveDate.get(0).get(
				"tihuan")));
		layouttopcolor = receiveDate.get(0).get("tihuan");
		// Any value other than "0", or a missing key, keeps the menu on the right.
		if(receiveDate.get(0).containsKey("isRightMenu")&&receiveDate.get(0).get("isRightMenu").equalsIgnoreCase("0")){
			isRightMenu = false;
		}else{
			isRightMenu = true;
		}
		Log.i("abouttag", isRightMenu+"isRightMenu");
		// With RightMenuIsShow "0" both more buttons are hidden but keep their space; otherwise
		// getMAX_WIDTH sizes the panels and the button for the menu's side shows.
		if (receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")) {
			releativeivset.setVisibility(View.INVISIBLE);
			leftreleativeivset.setVisibility(View.INVISIBLE);
		} else {
            getMAX_WIDTH();
			if(!isRightMenu){
				leftreleativeivset.setVisibility(View.VISIBLE);
			}else{
				releativeivset.setVisibility(View.VISIBLE);
			}
			
		}
		
		if (receiveDate.get(0).get("TitleBarIsShow").equalsIgnoreCase("0")) {
			layout_top.setVisibility(View.GONE);
		} else {
			layout_top.setVisibility(View.VISIBLE);
		}

		maintitle = (TextView) findViewById(R.id.maintitle);
		if (receiveDate != null && receiveDate.size()!=0 &&receiveDate.get(0).containsKey("LogoColor")
				&& receiveDate.get(0).get("LogoColor").length() != 0) {
			maintitle.setTextColor(Color.parseColor(receiveDate.get(0).get(
					"LogoColor")));
			maintitletextcolor = receiveDate.get(0).get("LogoColor");
		}
		releativetitle = (RelativeLayout) findViewById(R.id.releativetitle);
		releativemaintitle = (RelativeLayout) findViewById(R.id.releativemaintitle);

		// One adapter serves both lists, so the menu looks the same on either side.
		MyAdapter adapter = new MyAdapter(this, mData, receiveDate,
				imagurlpathunzip);
		right_listview.setAdapter(adapter);
		left_listview.setAdapter(adapter);

		// Double tap on the title bar scrolls the page back to the top
		layout_top.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(final View v, final MotionEvent event) {
			 final int action = event.getAction();
					switch (action & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							if (event.getPointerCount() == 1
									&& event.getEventTime() - lastClickTime < 300l) {
								AboutActivity.webView.scrollTo(0, 0);
								}
							lastClickTime = event.getEventTime();
							break;
					}
				return false;
				}
			});
		// A leftMargin of 0 or more means the right menu is closed: the tap attaches the item
		// listener and slides the content left. Otherwise it detaches the listener and slides
		// back. The cache size is fetched first while still unknown.
		releativeivset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (cachesize == 0) {
					try {
						queryPacakgeSize(packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
						.getLayoutParams();
				layout_right.setVisibility(View.VISIBLE);
				if (layoutParams.leftMargin >= 0) {
					right_listview.setOnItemClickListener(listener);
					new AsynMoveRight().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, -SPEED);
				} else {
					right_listview.setOnItemClickListener(null);
					new AsynMoveRight().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, +SPEED);
				}
			}
		});
		// The mirror image for a left menu: a closed menu slides the content right, and an open
		// one slides it back.
		leftreleativeivset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("abouttag", "onclick");
				if (cachesize == 0) {
					try {
						queryPacakgeSize(packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
						.getLayoutParams();
				layout_left.setVisibility(View.VISIBLE);
				if (layoutParams.leftMargin >= 0) {
					left_listview.setOnItemClickListener(listener);
					new AsynMoveLeft().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, +SPEED);
				} else {
					left_listview.setOnItemClickListener(null);
					new AsynMoveLeft().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, -SPEED);
				}
			}
		});
		
		// The share button uses the same two share paths as delayToStartPlay.
		showreleativeivset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(AboutActivity.myPageTitle==null){
					AboutActivity.myPageTitle="";
				}
				if (getResources().getString(R.string.wechats)
						.equalsIgnoreCase("YOUR_WECHAT_APP_ID")) {
					showshare();
				} else {
					showShare(false, null);
				}
			}
		});
	}

	/**
	 * On KitKat and later, makes the status bar translucent and tints it with a transparent color
	 * through SystemBarTintManager, on the activity stored in activitys.
	 */
	public static void applyKitKatTranslucency() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			setTranslucentStatus(true);
			SystemBarTintManager mTintManager = new SystemBarTintManager(
					activitys);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setStatusBarTintResource(R.color.transparent);
		}
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on the window's attributes and writes them back.
	 */
	public static void setTranslucentStatus(boolean on) {
		Window win = ((Activity) context).getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	/**
	 * Title bar shown, bottom bar hidden (message 6).
	 */
	public static void getTop() {
		mHandler.sendEmptyMessage(6);
	}
	/**
	 * Title bar hidden, bottom bar shown when there are at least two tabs (message 7).
	 */
	public static void getBottom() {
		mHandler.sendEmptyMessage(7);
	}
	public static void getTopvisible(boolean IsVisiable) {
		if (!IsVisiable) {
			mHandler.sendEmptyMessage(0);
		} else {
			mHandler.sendEmptyMessage(1);
		}
	}
	/**
	 * "0" hides both more buttons; any other value remeasures the panels first, then shows the
	 * button message 5 picks.
	 */
	public static void getimageset(String IsMoreVisiable) {
		if (IsMoreVisiable.equalsIgnoreCase("0")) {
			mHandler.sendEmptyMessage(4);
		} else {
			getMAX_WIDTH();
			mHandler.sendEmptyMessage(5);
		}
	}
	public static void getBottomvisible(String IsVisiable) {

		Log.i("abouttag", IsVisiable + "--IsVisiable");
		if (IsVisiable.equalsIgnoreCase("0")) {
			mHandler.sendEmptyMessage(2);
		} else {
			mHandler.sendEmptyMessage(3);
		}

	}
	/**
	 * Case 1 asks before clearing the cache and, on confirm, calls clearsize and forgets
	 * cachesize. Case 2 offers the resource update, its buttons handled by onClick through builds.
	 */
	public void showDialog(Context mcontext, final int id1) {
		switch (id1) {
		case 1:
			final String message = mcontext.getResources().getString(
					R.string.isclear);
			String caches = mcontext.getResources().getString(R.string.cache);
			RelativeLayout layouts = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.layout_submitdialog, null);
			final AlertDialog buildes = new AlertDialog.Builder(this).create();

			// Both dialogs set their content after show, which means the dialog's window already
			// exists when setContentView is called on it.
			buildes.show();
			buildes.setCancelable(false);
			buildes.getWindow().setContentView(layouts);
			TextView savetext = (TextView) buildes.findViewById(R.id.savetext);
			savetext.setText(message + caches);
			RelativeLayout dialogcancels = (RelativeLayout) buildes
					.findViewById(R.id.dialogcancels);
			RelativeLayout dialogconfirms = (RelativeLayout) buildes
					.findViewById(R.id.dialogconfirms);
			dialogcancels.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					buildes.dismiss();
				}
			});
			dialogconfirms.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clearsize(ZitianNewsActivity.this, packageName);
					cachesize = 0;
					buildes.dismiss();
				}
			});
			break;
		case 2:
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.layout_xmldialog, null);

			builds = new AlertDialog.Builder(mcontext).create();
			builds.setCancelable(false);
			builds.show();
			builds.getWindow().setContentView(layout);
			TextView updatetextviews = (TextView) builds
					.findViewById(R.id.updatetextviews);
			if (AlerTexts.length() != 0) {
				updatetextviews.setText(AlerTexts);
			}
			RelativeLayout dialogcancel = (RelativeLayout) builds
					.findViewById(R.id.releativerecancel);
			RelativeLayout dialogconfirm = (RelativeLayout) builds
					.findViewById(R.id.releativereconfirm);
			dialogcancel.setOnClickListener(this);
			dialogconfirm.setOnClickListener(this);
			break;
		}
	}
	/**
	 * Total bytes of the data partition, block count times block size.
	 */
	private static long getEnvironmentSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalSize = stat.getBlockCount() * blockSize;
		return totalSize;
	}
	// Requests nearly the whole data partition so the system trims application caches
	public static void clearsize(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			Method getpackagenums = pm.getClass().getMethod(
					"freeStorageAndNotify", long.class,
					IPackageDataObserver.class);

			// One byte less than the whole partition is requested; the observer's result is
			// ignored.
			getpackagenums.invoke(pm, getEnvironmentSize() - 1, new IPackageDataObserver.Stub() {

				@Override
				public void onRemoveCompleted(String arg0, boolean arg1)
						throws RemoteException {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Asks the package manager by reflection for this package's sizes; PkgSizeObserver fills
	 * cachesize later, and any failure is only printed.
	 */
	public void queryPacakgeSize(String pkgname) throws Exception {
		if (pkgname != null) {
			PackageManager pm = getPackageManager();
			try {
				Method getpackagesizeinfo = pm.getClass().getMethod(
						"getPackageSizeInfo", String.class,
						IPackageStatsObserver.class);
				getpackagesizeinfo.invoke(pm, pkgname, new PkgSizeObserver());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	private String formateFileSize(long size) {
		return Formatter.formatFileSize(this, size);
	}
	/**
	 * Sizes the content and the right panel once the view tree is about to draw. layout_middle
	 * keeps the full display width with a negative right margin, and the right panel takes the
	 * width the content slides by.
	 */
	public static void getMAX_WIDTH() {
		ViewTreeObserver viewTreeObserver = layout_middle.getViewTreeObserver();
		// one measuring listener at a time: the one added before goes
		viewTreeObserver.removeOnPreDrawListener(maxWidthListener);
		maxWidthListener = new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {

				if (!hasMeasured) {
					float SCALE = context.getResources().getDisplayMetrics().density;
					// Example: density 3 gives 450 px for 150 dp; on a 1080 px display MAX_WIDTH
					// is 630. In portrait the right panel is 630 px wide and layout_middle has
					// rightMargin -630; in landscape the panel is half MAX_WIDTH.
					int valuePixels = (int) (150 * SCALE + 0.5f);
					window_width = ((Activity) context).getWindowManager()
							.getDefaultDisplay().getWidth();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
							.getLayoutParams();
					layoutParams.width = window_width;
					layout_middle.setLayoutParams(layoutParams);
					MAX_WIDTH = window_width - valuePixels;
					int rightmargin;
					if (islanfscape) {
						rightmargin = MAX_WIDTH / 2;
					} else {
						rightmargin = MAX_WIDTH;
					}

					ViewGroup.LayoutParams layoutParams_2 = layout_right
							.getLayoutParams();
					layoutParams.width = window_width;
					layoutParams.rightMargin = -rightmargin;
					layout_middle.setLayoutParams(layoutParams);
					layoutParams_2.width = rightmargin;
					layout_right.setLayoutParams(layoutParams_2);
					hasMeasured = true;
				}
				return true;
			}
		};
		viewTreeObserver.addOnPreDrawListener(maxWidthListener);
	}
	/**
	 * Splits parallel comma lists of tab indexes and counts and updates the badge of each tab that
	 * exists.
	 */
	public void getqipaos(String index, String count) {

		String[] indexes = index.split(",");
		String[] countes = count.split(",");
		for (int i = 0; i < indexes.length; i++) {
			int n = Integer.parseInt(indexes[i]);
			if (n < infosorts.size()) {
				getqipao(indexes[i], countes[i]);
			}
		}
	}
	/**
	 * With more than five tabs, an index above 3 goes to message 8, which shifts the view index by
	 * one; all others go to message 9.
	 */
	public static void getqipao(String i, String count) {
		num = Integer.parseInt(i);
		// the tab and its count go with the message, as a later call changes num before it runs
		if (infosorts.size() > 5) {
			if (num > 3) {
				mHandler.sendMessage(mHandler.obtainMessage(8, num, 0, count));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(9, num, 0, count));
			}

		} else {
			mHandler.sendMessage(mHandler.obtainMessage(9, num, 0, count));
		}
	}

	/**
	 * Offers an upgrade that opens app_update_url in a viewer. A version below low_version uses
	 * the server's reminder text, and one below app_version the bundled text. Otherwise it toasts
	 * only when titleversion is set.
	 */
	public void checkVersion(String title) {
		if (local_version < low_version) {
			AlertDialog.Builder lowalert = new AlertDialog.Builder(this);
			lowalert.setTitle(R.string.appupgrade)
					.setMessage(upgraderemindinfos)
					.setPositiveButton(R.string.upgrade,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Uri uri = Uri.parse(app_update_url);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(intent);
									dialog.dismiss();
								}
							})
					.setNegativeButton(R.string.remind,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		} else if (local_version < app_version) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.appupgrade)
					.setMessage(R.string.newversion)
					.setPositiveButton(R.string.upgrade,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Uri uri = Uri.parse(app_update_url);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(intent);
									dialog.dismiss();
								}
							})
					.setNegativeButton(R.string.remind,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			alert.create().show();
		} else if (titleversion != null) {
			Toast.makeText(this, R.string.isnewversion, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Puts the bars and the more button back to their config values; the bottom bar is always
	 * asked to show, subject to the two-tab rule.
	 */
	public void getaboutset() {
		getBottomvisible("1");
		if (receiveDate != null
				&& receiveDate.get(0).get("TitleBarIsShow")
						.equalsIgnoreCase("0")) {
			AboutActivity.isheadbar = false;
			getTopvisible(AboutActivity.isheadbar);
		} else {
			AboutActivity.isheadbar = true;
			getTopvisible(AboutActivity.isheadbar);
		}
		if (receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")) {
			AboutActivity.morebutton = "0";
			getimageset(AboutActivity.morebutton);
		} else {
			AboutActivity.morebutton = "1";
			getimageset(AboutActivity.morebutton);
		}
	}

	/**
	 * Back goes through these steps in order: close an open menu, close the tab overflow, finish
	 * if no child page is current, let the web page go back, leave from the first tab on a second
	 * press, otherwise return to the first tab. It always reports the key as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("abouttag", "zitianfanhui" + isonkeydown);
		if (keyCode == KeyEvent.KEYCODE_BACK && !isonkeydown) {
			sharedPrefrence = getSharedPreferences(FILENAME, MODE_PRIVATE);
			sharedPrefrences = getSharedPreferences(FILENAMES, MODE_PRIVATE);
			String isOpenGps = sharedPrefrence.getString("isOpenGps", "");
			String cookie = sharedPrefrences.getString("cookie", "");
			String BackKeyUseTypes = sharedPrefrences.getString(
					"BackKeyUseTypes", "");
			// Unset values default to "0": back steps through web history, and session cookies are
			// kept on exit.
			if (BackKeyUseTypes.length() == 0) {
				BackKeyUseTypes = "0";
			}
			if (cookie.length() == 0) {
				cookie = "0";
			}
			if (!layout_right.isShown() && !layout_left.isShown()) {
				if (releative.isShown()) {
					releative.setVisibility(View.GONE);
					poses = 0;
				} else {
					name = getLocalActivityManager().getCurrentId();
					if (name == null) {
						finish();
					} else if (AboutActivity.webView != null
							&& AboutActivity.webView.canGoBack()) {
						getaboutset();
						// BackKeyUseTypes "0" steps back through the web history; any other value
						// lets AboutActivity.getpath handle it.
						if (BackKeyUseTypes.equalsIgnoreCase("0")) {
							isgoback = false;
							AboutActivity.webView.goBack();
						} else {
							isgoback = true;
							AboutActivity.getpath();
						}
					} else if (name.equalsIgnoreCase(infosorts.get(0)
							.getName() + "0")) {
						// A second back press within two seconds leaves the app
						if (!isExit) {
							isExit = true;
							Toast.makeText(this, R.string.twoexit,
									Toast.LENGTH_SHORT).show();
							Log.i("zitian1", "zitian1");
							// a TimerTask runs only once, so each first press schedules its own
							tExit.schedule(new TimerTask() {
								@Override
								public void run() {
									isExit = false;
								}
							}, 2000);
							Log.i("zitian2", "zitian2");
						} else {
							// On exit, MyService keeps running only while isOpenGps is "true";
							// cookie "1" also clears session cookies, and the per-session header
							// settings are wiped.
							if (!isOpenGps.equalsIgnoreCase("true")) {
								Intent intent = new Intent(this,
										MyService.class);
								stopService(intent);
							}
							if (cookie.equalsIgnoreCase("1")) {
								CookieSyncManager.createInstance(this);
								CookieSyncManager.getInstance().startSync();
								CookieManager.getInstance()
										.removeSessionCookie();
							}
							SharedPreferences.Editor editor = getSharedPreferences(
									FILENAMES, MODE_PRIVATE).edit();
							editor.putString("HeadBars", "");
							editor.putString("BackKeyUseTypes", "");
							editor.putString("ShowCloseButton", "");
							editor.putString("otherparam", "");
							editor.putString("cookie", "");
							editor.putString("backgroundcolors", "");
							editor.commit();
							SysApplication.getInstance().exit();
							android.os.Process.killProcess(android.os.Process
									.myPid());
							finish();
						}
					} else {
						// Any other page returns to the first tab and checks its radio button.
						radiogroup.check(R.id.radio_first);
						flag = false;
						jumpToPage("0", infosorts.get(0).getName(), infosorts
								.get(0).getWeburl());
					}
				}
			} else {
				// With a menu open, back only closes it.
				isrightlist = false;
				isMenuVisible = true;
				layout_middle_top.setVisibility(View.GONE);
				new AsynMoveBack().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, -SPEED);
				layout_right.setVisibility(View.GONE);
				layout_left.setVisibility(View.GONE);
			}
		}
		return false;
	}

	/**
	 * Tab buttons share one pattern: flag and IsRefreshMenu come from that tab's RefreshMenu ("0",
	 * "1" or "3"); a null or other value clears flag. The tab's page then opens. The ids for tabs
	 * past the fifth also close the overflow panel.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.releative:
			releative.setVisibility(View.GONE);
			poses = 0;
			break;
		case R.id.radio_first:
			flag = true;
			if (infosorts.get(0).getRefreshMenu() != null
					&& infosorts.get(0).getRefreshMenu().equalsIgnoreCase("0")) {
				IsRefreshMenu = "0";
			} else if (infosorts.get(0).getRefreshMenu() != null
					&& infosorts.get(0).getRefreshMenu().equalsIgnoreCase("1")) {
				IsRefreshMenu = "1";
			} else if (infosorts.get(0).getRefreshMenu() != null
					&& infosorts.get(0).getRefreshMenu().equalsIgnoreCase("3")) {
				IsRefreshMenu = "3";
			} else {
				flag = false;
			}
			jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0)
					.getWeburl());
			break;
		case R.id.radio_news:
			flag = true;
			if (infosorts.get(1).getRefreshMenu() != null
					&& infosorts.get(1).getRefreshMenu().equalsIgnoreCase("0")) {
				IsRefreshMenu = "0";
			} else if (infosorts.get(1).getRefreshMenu() != null
					&& infosorts.get(1).getRefreshMenu().equalsIgnoreCase("1")) {
				IsRefreshMenu = "1";
			} else if (infosorts.get(1).getRefreshMenu() != null
					&& infosorts.get(1).getRefreshMenu().equalsIgnoreCase("3")) {
				IsRefreshMenu = "3";
			} else {
				flag = false;
			}
			jumpToPage("1", infosorts.get(1).getName(), infosorts.get(1)
					.getWeburl());
			break;
		case R.id.radio_produce:
			flag = true;
			if (infosorts.get(2).getRefreshMenu() != null
					&& infosorts.get(2).getRefreshMenu().equalsIgnoreCase("0")) {
				IsRefreshMenu = "0";
			} else if (infosorts.get(2).getRefreshMenu() != null
					&& infosorts.get(2).getRefreshMenu().equalsIgnoreCase("1")) {
				IsRefreshMenu = "1";
			} else if (infosorts.get(2).getRefreshMenu() != null
					&& infosorts.get(2).getRefreshMenu().equalsIgnoreCase("3")) {
				IsRefreshMenu = "3";
			} else {
				flag = false;
			}
			jumpToPage("2", infosorts.get(2).getName(), infosorts.get(2)
					.getWeburl());
			break;
		case R.id.radio_about:
			flag = true;
			if (infosorts.get(3).getRefreshMenu() != null
					&& infosorts.get(3).getRefreshMenu().equalsIgnoreCase("0")) {
				IsRefreshMenu = "0";
			} else if (infosorts.get(3).getRefreshMenu() != null
					&& infosorts.get(3).getRefreshMenu().equalsIgnoreCase("1")) {
				IsRefreshMenu = "1";
			} else if (infosorts.get(3).getRefreshMenu() != null
					&& infosorts.get(3).getRefreshMenu().equalsIgnoreCase("3")) {
				IsRefreshMenu = "3";
			} else {
				flag = false;
			}
			jumpToPage("3", infosorts.get(3).getName(), infosorts.get(3)
					.getWeburl());
			break;
		case R.id.radio_more:
			// With more than five tabs this button toggles the overflow panel
			if (infosorts.size() > 5) {
				// poses counts presses since the panel last closed; odd shows it and even hides
				// it, so 1 shows, 2 hides, 3 shows.
				poses++;
				if (poses % 2 == 0) {
					releative.setVisibility(View.GONE);
				} else {
					releative.setVisibility(View.VISIBLE);
				}
				break;
			}
			// With five tabs or fewer this button is simply the fifth tab.
			flag = true;
			if (infosorts.get(4).getRefreshMenu() != null
					&& infosorts.get(4).getRefreshMenu().equalsIgnoreCase("0")) {
				IsRefreshMenu = "0";
			} else if (infosorts.get(4).getRefreshMenu() != null
					&& infosorts.get(4).getRefreshMenu().equalsIgnoreCase("1")) {
				IsRefreshMenu = "1";
			} else if (infosorts.get(4).getRefreshMenu() != null
					&& infosorts.get(4).getRefreshMenu().equalsIgnoreCase("3")) {
				IsRefreshMenu = "3";
			} else {
				flag = false;
			}
			jumpToPage("4", infosorts.get(4).getName(), infosorts.get(4)
					.getWeburl());
			break;
		case R.id.radio_five:
			releative.setVisibility(View.GONE);
			poses = 0;
			flag = true;
			if (infosorts.get(4).getRefreshMenu() != null
					&& infosorts.get(4).getRefreshMenu().equalsIgnoreCase("0")) {
				IsRefreshMenu = "0";
			} else if (infosorts.get(4).getRefreshMenu() != null
					&& infosorts.get(4).getRefreshMenu().equalsIgnoreCase("1")) {
				IsRefreshMenu = "1";
			} else if (infosorts.get(4).getRefreshMenu() != null
					&& infosorts.get(4).getRefreshMenu().equalsIgnoreCase("3")) {
				IsRefreshMenu = "3";
			} else {
				flag = false;
			}
			jumpToPage("4", infosorts.get(4).getName(), infosorts.get(4)
					.getWeburl());
			break;
		case R.id.radio_six:
			releative.setVisibility(View.GONE);
			poses = 0;
			flag = true;
			if (infosorts.get(5).getRefreshMenu() != null
					&& infosorts.get(5).getRefreshMenu().equalsIgnoreCase("0")) {
				IsRefreshMenu = "0";
			} else if (infosorts.get(5).getRefreshMenu() != null
					&& infosorts.get(5).getRefreshMenu().equalsIgnoreCase("1")) {
				IsRefreshMenu = "1";
			} else if (infosorts.get(5).getRefreshMenu() != null
					&& infosorts.get(5).getRefreshMenu().equalsIgnoreCase("3")) {
				IsRefreshMenu = "3";
			} else {
				flag = false;
			}
			jumpToPage("5", infosorts.get(5).getName(), infosorts.get(5)
					.getWeburl());
			break;
		case R.id.radio_seven:
			releative.setVisibility(View.GONE);
			poses = 0;
			flag = true;
			if (infosorts.get(6).getRefreshMenu() != null
					&& infosorts.get(6).getRefreshMenu().equalsIgnoreCase("0")) {
				IsRefreshMenu = "0";
			} else if (infosorts.get(6).getRefreshMenu() != null
					&& infosorts.get(6).getRefreshMenu().equalsIgnoreCase("1")) {
				IsRefreshMenu = "1";
			} else if (infosorts.get(6).getRefreshMenu() != null
					&& infosorts.get(6).getRefreshMenu().equalsIgnoreCase("3")) {
				IsRefreshMenu = "3";
			} else {
				flag = false;
			}
			jumpToPage("6", infosorts.get(6).getName(), infosorts.get(6)
					.getWeburl());
			break;
		case R.id.radio_eight:
			releative.setVisibility(View.GONE);
			poses = 0;
			flag = true;
			if (infosorts.get(7).getRefreshMenu() != null
					&& infosorts.get(7).getRefreshMenu().equalsIgnoreCase("0")) {
				IsRefreshMenu = "0";
			} else if (infosorts.get(7).getRefreshMenu() != null
					&& infosorts.get(7).getRefreshMenu().equalsIgnoreCase("1")) {
				IsRefreshMenu = "1";
			} else if (infosorts.get(7).getRefreshMenu() != null
					&& infosorts.get(7).getRefreshMenu().equalsIgnoreCase("3")) {
				IsRefreshMenu = "3";
			} else {
				flag = false;
			}
			jumpToPage("7", infosorts.get(7).getName(), infosorts.get(7)
					.getWeburl());
			break;
		case R.id.radio_nine:
			releative.setVisibility(View.GONE);
			poses = 0;
			flag = true;
			if (infosorts.get(8).getRefreshMenu() != null
					&& infosorts.get(8).getRefreshMenu().equalsIgnoreCase("0")) {
				IsRefreshMenu = "0";
			} else if (infosorts.get(8).getRefreshMenu() != null
					&& infosorts.get(8).getRefreshMenu().equalsIgnoreCase("1")) {
				IsRefreshMenu = "1";
			} else if (infosorts.get(8).getRefreshMenu() != null
					&& infosorts.get(8).getRefreshMenu().equalsIgnoreCase("3")) {
				IsRefreshMenu = "3";
			} else {
				flag = false;
			}
			jumpToPage("8", infosorts.get(8).getName(), infosorts.get(8)
					.getWeburl());
			break;
		case R.id.radio_ten:
			flag = true;
			releative.setVisibility(View.GONE);
			poses = 0;
			if (infosorts.get(9).getRefreshMenu() != null
					&& infosorts.get(9).getRefreshMenu().equalsIgnoreCase("0")) {
				IsRefreshMenu = "0";
			} else if (infosorts.get(9).getRefreshMenu() != null
					&& infosorts.get(9).getRefreshMenu().equalsIgnoreCase("1")) {
				IsRefreshMenu = "1";
			} else if (infosorts.get(9).getRefreshMenu() != null
					&& infosorts.get(9).getRefreshMenu().equalsIgnoreCase("3")) {
				IsRefreshMenu = "3";
			} else {
				flag = false;
			}
			jumpToPage("9", infosorts.get(9).getName(), infosorts.get(9)
					.getWeburl());
			break;
		// The back image closes the overflow if open, otherwise goes back in the web page,
		// otherwise returns to the first tab; with a menu open it only closes the menu.
		case R.id.image:
			if (!layout_right.isShown() && !layout_left.isShown()) {
				if (releative.isShown()) {
					releative.setVisibility(View.GONE);
					poses = 0;
					break;
				}
				// Leaving a page brings back a placeholder that getreleativebar(true) hid.
				getreleativebar(false);
				if (AboutActivity.webView != null
						&& AboutActivity.webView.canGoBack()) {
					getaboutset();
					name = getLocalActivityManager().getCurrentId();
					isgoback = false;
					AboutActivity.webView.goBack();
					break;
				}
				name = getLocalActivityManager().getCurrentId();
				if (!name.equalsIgnoreCase(infosorts.get(0).getName() + "0")) {
					flag = false;
					radiogroup.check(R.id.radio_first);
					jumpToPage("0", infosorts.get(0).getName(), infosorts
							.get(0).getWeburl());
				}
				break;
			}
			isrightlist = false;
			isMenuVisible = true;
			layout_middle_top.setVisibility(View.GONE);
			new AsynMoveBack().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					-SPEED);
			layout_right.setVisibility(View.GONE);
			layout_left.setVisibility(View.GONE);
			break;
		case R.id.releativerecancel:
			builds.dismiss();
			break;
		// Confirming the resource update passes the same details as update mode "2" to
		// ProgressDialogActivity.
		case R.id.releativereconfirm:
			builds.dismiss();
			Intent intent = new Intent();
			intent.putExtra("xml", "xml");
			intent.putExtra("xmlname", xmlname);
			intent.putExtra("XmlVersions", XmlVersions);
			intent.putExtra("XmlDataRootUrl", XmlDataRootUrl);
			intent.putExtra("xmlRootPath", xmlRootPath);
			intent.putExtra("ResourceVersion", ResourceVersion);
			intent.setClass(this, ProgressDialogActivity.class);
			startActivity(intent);
			break;
		// The close text asks AboutActivity.getpath to leave the page, after restoring bars and
		// buttons.
		case R.id.closetextview:
			getaboutset();
			isgoback = true;
			AboutActivity.getpath();
			break;
		default:
			break;
		}
	}

	// Weighs the first three dotted version parts into one comparable number, each part a thousand times the next
	private float ToVersion(String v) {

		String[] temp = v.split("\\.");
		float version = 0;
		for (int i = 0; i < 3; i++) {
			// For "2.10.3": ((0 * 1000 + 2) * 1000 + 10) * 1000 + 3 = 2010003. A missing part
			// counts as 0, so "2.1" gives 2001000, and parts past the third are ignored.
			version = version * 1000 + (i < temp.length ? Integer.parseInt(temp[i]) : 0);
		}
		return version;
	}

	/**
	 * The versionname resource wins unless it is "0", in which case the installed versionName is
	 * used; failures are only printed and leave the fields unchanged.
	 */
	public void getCurrentVersion() {
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			local_version_name = getResources().getString(R.string.versionname);
			if (local_version_name.equalsIgnoreCase("0")) {
				local_version_name = info.versionName;
			}
			local_version = ToVersion(local_version_name);
			packageName = info.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Watches every touch before the views get it: on release, it opens a menu for an edge swipe,
	 * closes it for a drag starting on the uncovered content strip, and attaches the item listener
	 * after a list touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			ydown = event.getRawY();
			// mEvents is reset here and set to -1 when a second finger lifts, but it is not read
			// anywhere in this class.
			mEvents = 0;
		
			break;
		
		
		case MotionEvent.ACTION_UP:
			// The swipe test below uses the ACTION_DOWN point. A right menu needs a press within
			// 50 px of the right edge that moves left more than 50 px; a left menu, one within 100
			// px of the left edge that moves right. Both need under 100 px of vertical drift, no
			// landscape lock and the more button allowed.
			xUp = event.getRawX();
			// An edge swipe opens the side menu
            if (layoutrightshown()&&window_width - xDown < 50
						&& Math.abs(xUp - xDown) > 50
						&&Math.abs((int) event.getRawY()-ydown) < 100&&
						!isontouch&&ismorebutton&&isRightMenu) {
					issliding = true;
				} else if (layoutleftshown()&&xDown < 100
						&& Math.abs(xUp - xDown) > 50
						&& Math.abs((int) event.getRawY()-ydown) < 100&&
						!isontouch&&ismorebutton&&!isRightMenu) {
					issliding = true;
				}
			
			// A drag starting on the strip an open menu leaves uncovered marks the menu for
			// closing. With width 1080 and MAX_WIDTH 630, a press at x 300 gives 780 > 630 for the
			// right menu. In landscape only MAX_WIDTH / 2 is compared, so a wider strip qualifies.
			if (((window_width - xDown > MAX_WIDTH) && !islanfscape
					|| ((window_width - xDown > MAX_WIDTH / 2) && islanfscape))
					&& (xUp -xDown) > 0 && layout_right.isShown()||((xDown > MAX_WIDTH)&&!islanfscape||(xDown > MAX_WIDTH/2)&&islanfscape)&&(xUp -xDown) < 0 && layout_left.isShown()) {
				
				
				isrightlist = false;
				layout_middle_top.setVisibility(View.GONE);
				isMenuVisible = false;
			}
			// The cache size is fetched while still unknown, then the menu opens only if the
			// content is not already shifted.
			if (issliding) {
				if (cachesize == 0) {
					try {
						queryPacakgeSize(packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				issliding = false;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
						.getLayoutParams();
			
				if (isRightMenu) {
					layout_right.setVisibility(View.VISIBLE);
					layout_left.setVisibility(View.GONE);
					if (layoutParams.leftMargin >= 0) {
						right_listview.setOnItemClickListener(listener);
						new AsynMoveRight().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, -SPEED);
				
					}
				} else {
					layout_left.setVisibility(View.VISIBLE);
					layout_right.setVisibility(View.GONE);
					if (layoutParams.leftMargin >= 0) {
						left_listview.setOnItemClickListener(listener);
						new AsynMoveLeft().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, +SPEED);
					}
		
				}

			}
			// A touch on the menu list, noted by gettopmenu's listeners, attaches the item
			// listener on release.
			if (isrightlist) {
				if(isRightMenu){
				right_listview.setOnItemClickListener(listener);
				}else{
				left_listview.setOnItemClickListener(listener);
				}
			}
			// Closing runs in the same release as the strip test above, since that test cleared
			// isMenuVisible.
			if (layoutmiddleshown()) {
				isrightlist = false;
				isMenuVisible = true;
				layout_middle_top.setVisibility(View.GONE);
				new AsynMoveBack().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, -SPEED);
				layout_right.setVisibility(View.GONE);
				layout_left.setVisibility(View.GONE);

			}

			break;	
		case MotionEvent.ACTION_POINTER_UP:
			mEvents = -1;
			break;
		}
		// The event always goes on to the views and is always reported as handled, whatever they
		// return.
		super.dispatchTouchEvent(event);
		
		return true;
	}
	/**
	 * Opens the menu without a tap or swipe. The panels are measured first, then the content
	 * slides away, and a touch listener on the list sets isrightlist so the next release attaches
	 * the item listener.
	 */
	public static void gettopmenu() {
		getMAX_WIDTH();
		getlayoutright(true);
		if (isRightMenu) {
			new AsynMoveRight().executeOnExecutor(
		     AsyncTask.THREAD_POOL_EXECUTOR, -SPEED);
		
			right_listview.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
				
					isrightlist = true;
					return false;
				}
			});
		}else{
            new AsynMoveLeft().executeOnExecutor(
				     AsyncTask.THREAD_POOL_EXECUTOR, +SPEED);
            left_listview.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
				
					isrightlist = true;
					return false;
				}
			});
		}
	}
	/**
	 * Leftward movement while no close is pending, the direction that opens a right menu.
	 */
	public boolean layoutrightshown() {
		return (xUp - xDown < 0 && isMenuVisible);
	}
	public boolean layoutleftshown() {
		return (xUp - xDown > 0 && isMenuVisible);
	}
	public boolean layoutmiddleshown() {
		return (!isMenuVisible);
	}
	/**
	 * Slides the content back to leftMargin 0, taking MAX_WIDTH / |step| steps rounded up. With
	 * MAX_WIDTH 630 and -60 that is 11 steps, so an open left menu at 630 reaches 0 after 11
	 * clamped steps. An open right menu at -630 jumps to 0 on the first step.
	 */
	class AsynMoveBack extends AsyncTask<Integer, Integer, Void> {
		private boolean flag;

		@Override
		protected Void doInBackground(Integer... params) {
			if (MAX_WIDTH % Math.abs((params[0])) == 0) {
				flag = true;
			} else {
				flag = false;
			}
			// The step count is MAX_WIDTH / |step|, plus one when it does not divide evenly: 630 /
			// 60 gives 10 with a remainder, so 11.
			int times = flag ? MAX_WIDTH / Math.abs(params[0]) : MAX_WIDTH
					/ Math.abs(params[0]) + 1;
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
					.getLayoutParams();
			// A positive step would push the content right up to MAX_WIDTH / 2; every call in this
			// class passes -SPEED.
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin
						+ values[0], MAX_WIDTH / 2);
				layout_middle_top.setVisibility(View.VISIBLE);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0], 0);
			}

			// The cover over the content takes the same margins, so it always lies over the
			// content.
			layout_middle.setLayoutParams(layoutParams);
			layout_middle_top.setLayoutParams(layoutParams);
		}
	}
	/**
	 * Moves the content left to reveal the right menu with a negative step, stopping at -MAX_WIDTH
	 * (-MAX_WIDTH / 2 in landscape); a positive step moves it back, stopping at 0.
	 */
	static class AsynMoveRight extends AsyncTask<Integer, Integer, Void> {
		private boolean flag;

		@Override
		protected Void doInBackground(Integer... params) {

			if (MAX_WIDTH % Math.abs((params[0])) == 0) {
				flag = true;

			} else {
				flag = false;
			}

			int times = flag ? MAX_WIDTH / Math.abs(params[0]) : MAX_WIDTH
					/ Math.abs(params[0]) + 1;
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			int leftmargin;
			if(islanfscape){
				leftmargin = -MAX_WIDTH/2;
			}else{
				leftmargin = -MAX_WIDTH;
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
					.getLayoutParams();
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin
						+ values[0], 0);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0], leftmargin);
				// The cover appears as soon as the content starts moving, so taps on the content
				// strip reach its close listener.
				layout_middle_top.setVisibility(View.VISIBLE);
			
			}
			
			layout_middle.setLayoutParams(layoutParams);
			layout_middle_top.setLayoutParams(layoutParams);



		}

	}
	 /**
	  * Moves the content right to reveal the left menu with a positive step, sleeping between
	  * steps. It stops at MAX_WIDTH, or in landscape at MAX_WIDTH / 2 less 20 dp, so 315 - 60 =
	  * 255 px at density 3 with MAX_WIDTH 630. A negative step returns it to 0.
	  */
	 static class AsynMoveLeft extends AsyncTask<Integer, Integer, Void> {
		private boolean flag;

		@Override
		protected Void doInBackground(Integer... params) {
			if (MAX_WIDTH % Math.abs((params[0])) == 0) {
				flag = true;
			} else {
				flag = false;
			}
			int times = flag ? MAX_WIDTH / Math.abs(params[0]) : MAX_WIDTH
					/ Math.abs(params[0]) + 1;
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]);
				try {
					Thread.sleep(sleep_time);
				} catch (InterruptedException e) {
		
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			  float SCALE = context.getResources().getDisplayMetrics().density;
			  int valuePixels = (int) (20 * SCALE + 0.5f);
				int leftmargin;
				if(islanfscape){
					leftmargin = MAX_WIDTH/2-valuePixels;
				}else{
					leftmargin = MAX_WIDTH;
				}
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
						.getLayoutParams();
				if (values[0] > 0) {
					layoutParams.leftMargin = Math.min(layoutParams.leftMargin
							+ values[0], leftmargin);
				
					layout_middle_top.setVisibility(View.VISIBLE);
				} else {
					layoutParams.leftMargin = Math.max(layoutParams.leftMargin
							+ values[0], 0);
				}
			
				layout_middle.setLayoutParams(layoutParams);
				layout_middle_top.setLayoutParams(layoutParams);
			
		}
	}
	/**
	 * Cancelling tExit drops any pending back-press reset and stops its timer thread.
	 */
	@Override
	protected void onDestroy() {
		tExit.cancel();
		super.onDestroy();
	};

	/**
	 * Shares the current page's title and URL as plain text through the system chooser, using the
	 * app name when the title is empty.
	 */
	public void showshare() {

		String info = AboutActivity.webView.getUrl();
		Intent share_intent = new Intent();
		share_intent.setAction(Intent.ACTION_SEND);
		share_intent.setType("text/plain");
		String contents = AboutActivity.myPageTitle;
		if (contents == null || contents.equalsIgnoreCase("")) {

			contents = getResources().getString(R.string.appname);
		}
		share_intent.putExtra(Intent.EXTRA_TEXT, contents + "\r\n" + info);

		share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(share_intent,
				getResources().getString(R.string.appname)));

	}
	/**
	 * Fills OnekeyShare with the page title, URL, a local image path from ShowShare and the app
	 * name, then shows its panel; a non-null platform picks a single target.
	 */
	private void showShare(boolean silent, String platform) {
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		ShowShare share = new ShowShare(this);
		String imagePath = share.initImagePath(this);


		String info = AboutActivity.webView.getUrl();
		String title = AboutActivity.myPageTitle;
		oks.setTitle("" + title);
		oks.setTitleUrl(info);
		oks.setImagePath(imagePath);

		oks.setUrl(info);
		oks.setComment(getResources().getString(R.string.share));

		oks.setSite(getResources().getString(R.string.appname));
		oks.setSiteUrl("http://www.appbuilder.example");
		oks.setVenueName("appbuilder.example");
		oks.setVenueDescription("www.appbuilder.example");
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setText(getResources().getString(R.string.appname));
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		oks.show(this);

	}

	/**
	 * Adjusts the content per target: SinaWeibo and ShortMessage get the title and URL as text,
	 * and ShortMessage drops the image.
	 */
	public class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			String info = AboutActivity.webView.getUrl();
			String title = AboutActivity.myPageTitle;

			if (SinaWeibo.NAME.equals(platform.getName())
					|| ShortMessage.NAME.equals(platform.getName())) {
				paramsToShare.setText(title + info);
			}
			if (ShortMessage.NAME.equals(platform.getName())) {
				paramsToShare.setImagePath("");
			}

		}
	}

	/**
	 * Receives the stats the reflective size query asks for; cachesize stays 0 until this runs, so
	 * the menu code keeps asking while it is 0.
	 */
	public class PkgSizeObserver extends IPackageStatsObserver.Stub {

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean arg1)
				throws RemoteException {
			cachesize = pStats.cacheSize;
		}

	}


	/**
	 * Pages are the prebuilt views from initPagerChild, created once and never recreated.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private List<View> views = null;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		/**
		 * Each page's key is its own view, so isViewFromObject compares identity, and destroyItem
		 * removes the view that instantiateItem added.
		 */
		@Override
		public void destroyItem(View container, int position, Object arg2) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return (views != null) ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
	/**
	 * Countdown for the ad page: each tick shows the whole seconds left in advertext, and the
	 * finish hides the ad and posts message 20 to end the cover.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		
			Log.i("abouttag", "timefinish");
			isviewpager = true;
			releativeadver.setVisibility(View.GONE);
			getreleativeviewpager(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.i("abouttag", millisUntilFinished + "time");
			advertext.setText((millisUntilFinished/1000)+ "");
		}
	}

}
