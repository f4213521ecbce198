package com.example.driver.driverclient.wxapi;

import android.content.Context;

import com.example.driver.driverclient.response.ResponseRegiestPayWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands the pay parameters from the server to WeChat. The result comes back to WXPayEntryActivity,
 * which sends the pay_result_reciver broadcast.
 */
public class WeiXinPay {

    private Context context;

    public WeiXinPay(Context context) {
        this.context = context;
    }

    /**
     * The WeChat API object is registered with the app id the server sent with the order.
     */
    public void sendPayReq(ResponseRegiestPayWX response) {
        ResponseRegiestPayWX.WXPayInfo pay = response.getPay();
        IWXAPI api = WXAPIFactory.createWXAPI(context, pay.getAppid());
        api.registerApp(pay.getAppid());

        PayReq req = new PayReq();
        req.appId = pay.getAppid();
        req.partnerId = pay.getPartnerid();
        req.prepayId = pay.getPrepay_id();
        req.packageValue = pay.getPackageValue();
        req.nonceStr = pay.getNoncestr();
        req.timeStamp = pay.getTimestamp();
        req.sign = pay.getSign();
        api.sendReq(req);
    }
}
