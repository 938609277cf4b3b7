/* Stand-in for the WeChat SDK's IWXAPI (not served here; WeChat is a sign-in and payment service). */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
