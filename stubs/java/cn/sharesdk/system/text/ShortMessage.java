/* Stand-in for ShareSDK's short message platform (not served here). */
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

	public static final String NAME = "ShortMessage";

	public String getName() {
		return NAME;
	}
}
