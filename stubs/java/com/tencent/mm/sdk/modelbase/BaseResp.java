/**
 * Stand-in for the WeChat SDK's BaseResp (the real SDK is not served from Maven): the answer to a
 * request, given to IWXAPIEventHandler.onResp. errCode 0 is success, -2 the user cancelled.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
