/**
 * Stand-in for the Alipay SDK's PayTask (the real SDK is not served from Maven): there is no
 * payment here. pay() always answers "not paid", as the user cancelling (resultStatus 6001), in
 * the SDK's result form resultStatus={...};memo={...};result={...}. Nothing makes it answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消支付};result={}";
    }
}
