/*
 * Runs a payment test. onCreate starts a worker thread that builds an Alipay PayTask and posts an
 * SDK_PAY_FLAG message to mHandler, and the handler turns the message's result string into a
 * toast.
 */
package com.example.driver.driverclient.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.example.driver.driverclient.util.ToastUtils;

public class TestActivity extends Activity {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created as a field on the main thread, so handleMessage runs on the main looper and can show
     * toasts even though the messages are posted from the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:{
                    // Only "8000" is treated as still being confirmed; every status other than
                    // "8000" and "9000" falls through to the failure toast.
                    Result resultObj = new Result((String) msg.obj);
                    //获取交易状态码
                    String resultStatus = resultObj.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.shortToast(TestActivity.this,"支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.shortToast(TestActivity.this,"支付结果确认中");
                    } else {
                        ToastUtils.shortToast(TestActivity.this,"支付失败");
                    }
                    break;
                }
                case SDK_CHECK_FLAG:{
                    ToastUtils.shortToast(TestActivity.this,"检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(TestActivity.this);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                mHandler.sendMessage(msg);
            }
        };

        // The work runs off the main thread, and its only way back to the UI is the message posted
        // to mHandler.
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
