/*
 * Stand-in for the WeChat SDK's WXAPIFactory (not served here; WeChat is a sign-in and payment
 * service, not rebuilt). Its IWXAPI reads WeChat's answer from the intent's extras, under this
 * stand-in's own keys: the command type, the error code and, for a login, its code. An intent
 * without a command type holds no answer; one without an error code is taken as failed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	public static final String EXTRA_COMMAND_TYPE = "wx_command_type";
	public static final String EXTRA_ERR_CODE = "wx_err_code";
	public static final String EXTRA_CODE = "wx_code";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
					return false;
				}
				int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
				BaseResp resp;
				if (type == ConstantsAPI.COMMAND_SENDAUTH) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra(EXTRA_CODE);
					resp = auth;
				} else {
					resp = new BaseResp(type);
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_SENT_FAILED);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
