/*
 * Receives the WeChat pay result and, on success, opens NewAboutActivity with a "weburl" extra
 * built from static payment fields of AboutActivity and NewAboutActivity. The launch intent and
 * any reuse intent both go through the SDK's handleIntent, which calls onResp. The return URL is
 * chosen in order: first the returnurl of a class whose iswxpaynew flag is set, then one whose
 * iswxpay flag is set, and otherwise the WX_return_url resource with outtradeno and attach added.
 * Both outcomes clear the order number and attach fields of both classes. Success clears only the
 * flags of the branch it took, while failure clears all four.
 */
package com.oblarel.NewCloudApp.jiuwei22630.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.activity.AboutActivity;
import com.oblarel.NewCloudApp.activity.NewAboutActivity;
import com.oblarel.NewCloudApp.jiuwei22630.R;
import com.oblarel.NewCloudApp.utility.Detail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	String WX_APP_ID;
	List<Map<String, String>> receiveDate = new ArrayList<Map<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WX_APP_ID = getResources().getString(R.string.WX_APP_ID);
		receiveDate = Detail.getCache(null);
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only responses to a pay command are handled; responses of other types are not acted on.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				Intent intent = new Intent();
				String returnurl = "";
				// The two classes' values are joined, so when one of them is empty the other is
				// used as is.
				String WX_Outtradeno = AboutActivity.WX_Outtradeno
						+ NewAboutActivity.WX_Outtradeno;
				String WX_attach = AboutActivity.WX_attach
						+ NewAboutActivity.WX_attach;
				// iswxpaynew is checked before iswxpay, and AboutActivity's returnurl wins when
				// its flag is set, even if NewAboutActivity's flag is set too.
				if (AboutActivity.iswxpaynew || NewAboutActivity.iswxpaynew) {
					if (AboutActivity.iswxpaynew) {
						returnurl = AboutActivity.returnurl;
					} else {
						returnurl = NewAboutActivity.returnurl;
					}
					// The separator depends on whether the URL already has a query: with attach
					// "a1", "pay/done" becomes "pay/done?attach=a1" and "pay/done?x=1" becomes
					// "pay/done?x=1&attach=a1".
					if (returnurl.contains("?")) {
						if (!WX_attach.equalsIgnoreCase("")) {
							returnurl += "&attach=" + WX_attach;
						}

					} else {
						if (!WX_attach.equalsIgnoreCase("")) {
							returnurl += "?attach=" + WX_attach;
						}
					}
					AboutActivity.iswxpaynew = false;
					NewAboutActivity.iswxpaynew = false;
				} else {
					// This resource URL is only the default; when iswxpay is set it is replaced by
					// a class's returnurl, and no outtradeno or attach is added.
					returnurl = getResources().getString(
							R.string.WX_return_url);
					if (AboutActivity.iswxpay || NewAboutActivity.iswxpay) {

						if (AboutActivity.iswxpay) {
							returnurl = AboutActivity.returnurl;
						} else {
							returnurl = NewAboutActivity.returnurl;
						}
						AboutActivity.iswxpay = false;
						NewAboutActivity.iswxpay = false;
					} else {
						// For example, on "ret" with order "42" and an empty attach the result is
						// "ret?outtradeno=42"; with attach "a1" it is
						// "ret?outtradeno=42&attach=a1".
						if (!WX_Outtradeno.equalsIgnoreCase("")) {
							if (returnurl.contains("?")) {
								returnurl += "&";
								returnurl += "outtradeno=" + WX_Outtradeno;
								if (!WX_attach.equalsIgnoreCase("")) {
									returnurl += "&attach=" + WX_attach;
								}
							} else {
								returnurl += "?";
								returnurl += "outtradeno=" + WX_Outtradeno;
								if (!WX_attach.equalsIgnoreCase("")) {
									returnurl += "&attach=" + WX_attach;
								}
							}

						} else {
							if (returnurl.contains("?")) {
								if (!WX_attach.equalsIgnoreCase("")) {
									returnurl += "&attach=" + WX_attach;
								}
							} else {
								if (!WX_attach.equalsIgnoreCase("")) {
									returnurl += "?attach=" + WX_attach;
								}
							}
						}
					}

				}
				Toast.makeText(WXPayEntryActivity.this, "\u652f\u4ed8\u6210\u529f",
						Toast.LENGTH_LONG).show();
				// The target page receives the built URL as the "weburl" extra.
				intent.putExtra("weburl", returnurl);
				intent.setClass(this, NewAboutActivity.class);
				startActivity(intent);
				// These fields are cleared after use so that a later payment starts from empty
				// values.
				AboutActivity.WX_Outtradeno = "";
				NewAboutActivity.WX_Outtradeno = "";
				AboutActivity.WX_attach = "";
				NewAboutActivity.WX_attach = "";
				finish();
			} else {
				// Unlike the success path, failure clears all four pay flags.
				AboutActivity.WX_Outtradeno = "";
				NewAboutActivity.WX_Outtradeno = "";
				AboutActivity.WX_attach = "";
				NewAboutActivity.WX_attach = "";
				Toast.makeText(WXPayEntryActivity.this, "\u652f\u4ed8\u5931\u8d25",
						Toast.LENGTH_LONG).show();
				AboutActivity.iswxpay = false;
				NewAboutActivity.iswxpay = false;
				AboutActivity.iswxpaynew = false;
				NewAboutActivity.iswxpaynew = false;
				finish();
			}
		}
	}
}
