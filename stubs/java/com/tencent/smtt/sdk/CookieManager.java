/* Stand-in for Tencent X5's CookieManager (not served here): hands on to android.webkit's own. */
package com.tencent.smtt.sdk;

public class CookieManager {

	private static final CookieManager instance = new CookieManager();

	public static CookieManager getInstance() {
		return instance;
	}

	public void removeSessionCookie() {
		android.webkit.CookieManager.getInstance().removeSessionCookies(null);
	}
}
