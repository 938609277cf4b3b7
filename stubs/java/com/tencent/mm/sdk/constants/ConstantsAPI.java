/* Stand-in for the WeChat SDK's ConstantsAPI (not served here): the command types of its answers. */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

	int COMMAND_SENDAUTH = 1;
	int COMMAND_PAY_BY_WX = 5;
}
