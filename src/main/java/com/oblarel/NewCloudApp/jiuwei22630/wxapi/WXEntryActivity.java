/*
 * Receives the result of a WeChat login or share request that the WeChat SDK delivers to this
 * activity, and passes it back to AboutActivity and NewAboutActivity through their static fields
 * or a private preference file. onCreate and onNewIntent both hand the incoming intent to the SDK,
 * which calls onResp, and onResp branches on the error code and on the static isWXLogin flags of
 * the two classes. A successful login copies the authorization code into both classes' WX_CODE
 * fields. A share outcome is stored as "sharestate" in the "filename" preferences, but only when
 * one of the two sharecallbacks fields is set. Every branch finishes the activity.
 */
package com.oblarel.NewCloudApp.jiuwei22630.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.activity.AboutActivity;
import com.oblarel.NewCloudApp.activity.NewAboutActivity;
import com.oblarel.NewCloudApp.jiuwei22630.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	EditText result_tv;
	String WX_APP_ID;
	String WX_APP_SECRET;
	String WX_CODE;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WX_APP_ID = getResources().getString(R.string.WX_APP_ID);
		WX_APP_SECRET = getResources().getString(R.string.WX_SECRET);
		result_tv = (EditText) findViewById(R.id.result_tv);
		// The API object must exist before handleIntent, which passes the intent to onReq or
		// onResp of this handler.
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.handleIntent(getIntent(), this);

	}

	/**
	 * Requests coming from WeChat are not acted on; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// This editor is used by the success branch for shares; the other cases build a new editor
		// on the same file.
		SharedPreferences.Editor editor = getSharedPreferences("filename", Context.MODE_PRIVATE)
				.edit();
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// The cast to SendAuth.Resp is made only when one of the login flags is set; with
			// neither flag set, a success is treated as a share.
			if (AboutActivity.isWXLogin||NewAboutActivity.isWXLogin) {
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
				WX_CODE = sendResp.code;
				AboutActivity.WX_CODE = WX_CODE;
				NewAboutActivity.WX_CODE = WX_CODE;
				Toast.makeText(this, "\u6210\u529f!", Toast.LENGTH_LONG).show();
				WXEntryActivity.this.finish();
			} else {
				// commit writes synchronously, so the state is stored before the activity
				// finishes.
				if (AboutActivity.sharecallbacks!=null||NewAboutActivity.sharecallbacks!=null) {
					editor.putString("sharestate", "success");
					editor.commit();					
				}
				WXEntryActivity.this.finish();
			}
			break;
		// Cancel, denial and send failure store "cancel", "fail" and "fail" only for a share that
		// has a callback; during a login nothing is stored.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (!(AboutActivity.isWXLogin||NewAboutActivity.isWXLogin)
					&& (AboutActivity.sharecallbacks!=null||NewAboutActivity.sharecallbacks!=null)) {
				editor = getSharedPreferences("filename",
						Context.MODE_PRIVATE).edit();
				editor.putString("sharestate", "cancel");
				editor.commit();					
			}
			WXEntryActivity.this.finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (!(AboutActivity.isWXLogin||NewAboutActivity.isWXLogin)
					&& (AboutActivity.sharecallbacks!=null||NewAboutActivity.sharecallbacks!=null)) {
				editor = getSharedPreferences("filename",
						Context.MODE_PRIVATE).edit();
				editor.putString("sharestate", "fail");
				editor.commit();					
			}
			Toast.makeText(this, "\u88ab\u62d2\u7edd", Toast.LENGTH_LONG).show();
			WXEntryActivity.this.finish();
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			if (!(AboutActivity.isWXLogin||NewAboutActivity.isWXLogin)
					&& (AboutActivity.sharecallbacks!=null||NewAboutActivity.sharecallbacks!=null)) {
				editor = getSharedPreferences("filename",
						Context.MODE_PRIVATE).edit();
				editor.putString("sharestate", "fail");
				editor.commit();					
			}
			WXEntryActivity.this.finish();
			break;
		// Any other error code closes the activity without storing a state.
		default:
			WXEntryActivity.this.finish();
			break;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes getIntent return the latest intent when the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

}
