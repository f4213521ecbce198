/**
 * Stand-in for the WeChat SDK's BaseReq (the real SDK is not served from Maven): a request sent
 * with IWXAPI.sendReq; getType() is a ConstantsAPI command.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
