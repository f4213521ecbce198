/*
 * onCreate hands its intent to the WeChat API, which calls back onReq or onResp on this handler.
 * Only pay responses are passed on, as a local broadcast, and the activity finishes once the
 * intent is handled.
 */
package com.example.driver.driverclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.example.driver.driverclient.constant.Constant;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：把结果以 Constant.PAY_RESULT_RECIVER 广播（boolean "result"）发给等待的界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
        // Finishing here leaves no screen of this activity behind; the result travels only through
        // the broadcast.
        finish();
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other command type send no broadcast.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(Constant.PAY_RESULT_RECIVER);
            // errCode 0 为支付成功
            intent.putExtra("result", resp.errCode == 0);
            // Only receivers registered with this process's LocalBroadcastManager get the result.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
