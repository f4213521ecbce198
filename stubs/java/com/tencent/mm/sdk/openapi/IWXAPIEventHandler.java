/**
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (the real SDK is not served from Maven): gets
 * what IWXAPI.handleIntent reads from the intent WeChat started.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
