/* Stand-in for the WeChat SDK's BaseReq (not served here). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
