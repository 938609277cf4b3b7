/* Stand-in for the WeChat SDK's SendAuth (not served here): a login's answer carries its code. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	public static class Resp extends BaseResp {

		public String code;

		public Resp() {
			super(ConstantsAPI.COMMAND_SENDAUTH);
		}
	}
}
