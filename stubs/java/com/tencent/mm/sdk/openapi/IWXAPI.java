/**
 * Stand-in for the WeChat SDK's IWXAPI (the real SDK is not served from Maven): the object made by
 * WXAPIFactory.createWXAPI, which sends requests to WeChat and reads its answers back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
