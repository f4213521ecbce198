/*
 * Shows a notice that the account passed review and asks for a deposit, with the amount read from
 * the "regiest_pay" preference, then lets the user pick one of three payment options and pay. The
 * ZFB option asks the server for order data with paytype "1" and runs the Alipay SDK's PayTask on
 * a background thread. The raw result goes back through mHandler to the UI thread, where status
 * "9000" sets the "is_pay" flag and opens PaySuccessActivity. The WX option asks for data with
 * paytype "3" and hands it to WeiXinPay. The outcome of that payment arrives later as a local
 * broadcast, and PayResultReceiver turns a success into a WX_PAY_SUCCESS message that finishes the
 * screen with RESULT_OK. The receiver is registered in initView and unregistered in onDestroy.
 */
package com.example.driver.driverclient.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.alipay.Result;
import com.example.driver.driverclient.alipay.SetPayInfo;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseRegiestPay;
import com.example.driver.driverclient.response.ResponseRegiestPayWX;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;
import com.example.driver.driverclient.wxapi.WeiXinPay;

import java.util.HashMap;
import java.util.Map;

public class CheckNotifyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Message code for a finished PayTask call; msg.obj carries the raw result string that
     * handleMessage parses.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int CHOOSE_ZFB = 1;
    private static final int CHOOSE_YL = 2;
    private static final int CHOOSE_WX = 3;
    /**
     * This is a Handler message code, separate from the CHOOSE_* selection codes. The handler only
     * compares msg.what, so sharing the value 3 with CHOOSE_WX has no effect.
     */
    private static final int WX_PAY_SUCCESS = 3;
    /**
     * -1 means no option picked yet, and myPay refuses to start a payment in that state. Otherwise
     * it holds one of CHOOSE_ZFB, CHOOSE_YL or CHOOSE_WX.
     */
    private int currentChoose = -1;

    /**
     * Assigned in initView. The handler and the network and receiver callbacks use it for toasts
     * and intents, because inside those anonymous classes "this" is not the activity.
     */
    private Context context;

    private LinearLayout chooseYL;
    private LinearLayout chooseWX;
    private LinearLayout chooseZFB;
    private TextView content;

    private ImageView zfbIV;
    private ImageView ylIV;
    private ImageView wxIV;
    private Button pay;

    private PayResultReceiver payResultReceiver;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw PayTask string; only the status code is used below.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.getResultStatus();

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.shortToast(context, "支付成功");
                        // Records the paid state under the key "is_pay" before leaving the screen.
                        SharedPreferencesUtils.putBoolean2SH(context, "is_pay", true);
                        startActivity(new Intent(context, PaySuccessActivity.class));
                        // Finishing after starting PaySuccessActivity keeps back navigation from
                        // returning to this payment screen.
                        finish();
                    } else {
                        // “8000”代表支付结果确认中，其余视为支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.shortToast(context, "支付结果确认中");

                        } else {
                            ToastUtils.shortToast(context, "支付失败");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ToastUtils.shortToast(context, "检查结果为");
                    break;
                }
                // Sent only by PayResultReceiver. A caller that started this activity for a result
                // receives RESULT_OK.
                case WX_PAY_SUCCESS:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_notify;
    }

    @Override
    protected void initView() {
        setTitleTV("审核通知");

        isNeedTitleOption(false);
        isNeedTitleBack(true);

        // Set before any listener is attached, so every click path and callback sees a non-null
        // context.
        this.context = this;

        this.chooseYL = (LinearLayout) findViewById(R.id.yl_ll);
        this.chooseWX = (LinearLayout) findViewById(R.id.wx_ll);
        this.chooseZFB = (LinearLayout) findViewById(R.id.zfb_ll);
        this.content = (TextView) findViewById(R.id.content);
        this.zfbIV = (ImageView) findViewById(R.id.zfb_iv);
        this.ylIV = (ImageView) findViewById(R.id.yl_iv);
        this.wxIV = (ImageView) findViewById(R.id.wx_iv);
        this.pay = (Button) findViewById(R.id.pay);

        this.content.setText("您认证的商家账户审核通过，" +
                "需要您交纳" + SharedPreferencesUtils.getStringFromSH(
                this, "regiest_pay") + "元的保证金，才能使用全部功能");

        // Registered through LocalBroadcastManager, so only in-process broadcasts with this exact
        // action reach the receiver. The action string must match the one the sender uses, and
        // this registration is paired with the unregister in onDestroy.
        this.payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.driver.driverclient.pay_result_reciver");
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, filter);

        this.chooseZFB.setOnClickListener(this);
        this.chooseYL.setOnClickListener(this);
        this.chooseWX.setOnClickListener(this);
        this.pay.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zfb_ll:
                myChooseZFB();
                break;
            case R.id.yl_ll:
                myChooseYL();
                break;
            case R.id.wx_ll:
                myChooseWX();
                break;
            case R.id.pay:
                myPay();
                break;
            default:
                break;
        }
    }

    /**
     * All three selection methods set currentChoose and give the checked image to exactly one
     * icon. Tapping the option that is already selected changes nothing.
     */
    private void myChooseZFB() {
        if (currentChoose != CHOOSE_ZFB){
            currentChoose = CHOOSE_ZFB;

            zfbIV.setBackgroundResource(R.mipmap.checked);
            ylIV.setBackgroundResource(R.mipmap.uncheck);
            wxIV.setBackgroundResource(R.mipmap.uncheck);
        }
    }

    private void myChooseYL(){
        if (currentChoose != CHOOSE_YL){
            currentChoose = CHOOSE_YL;

            zfbIV.setBackgroundResource(R.mipmap.uncheck);
            ylIV.setBackgroundResource(R.mipmap.checked);
            wxIV.setBackgroundResource(R.mipmap.uncheck);
        }
    }

    private void myChooseWX() {
        if (currentChoose != CHOOSE_WX){
            currentChoose = CHOOSE_WX;

            zfbIV.setBackgroundResource(R.mipmap.uncheck);
            ylIV.setBackgroundResource(R.mipmap.uncheck);
            wxIV.setBackgroundResource(R.mipmap.checked);
        }
    }

    /**
     * Dispatches on the current selection. ZFB goes through myRegiestToService("1") and then
     * alipay, WX goes through wxPay, and YL only shows a toast saying it is not yet available.
     */
    private void myPay() {
        if (currentChoose == -1){
            ToastUtils.shortToast(this, "请选择一种支付方式");
        } else {
            switch (currentChoose) {
                case CHOOSE_ZFB:
                    myRegiestToService("1");
                    break;
                case CHOOSE_YL:
                    ToastUtils.shortToast(context, "暂时未开放");
                    break;
                case CHOOSE_WX:
                    wxPay();
                    break;
                default:
                    break;
            }
        }
    }

    private void wxPay() {
        Map<String, String> params = new HashMap<>();
        // The driver id stored under the "id" preference identifies the payer to the server.
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("paytype", "3");
        Logger.log(params.toString());
        // The dialog is hidden in both the success and the failure callback, so each request
        // closes it exactly once.
        showDialog();
        NetWorkService.post(this, UrlPath.BASE_PATH + UrlPath.GET_PAY_MESSAGE, params,
                new VolleyHandleResponse() {
                    @Override
                    protected Class<?> getObjectClass() {
                        return ResponseRegiestPayWX.class;
                    }

                    @Override
                    protected void onResponseSuccess(ResponseBase base) {
                        ResponseRegiestPayWX response = (ResponseRegiestPayWX) base;
                        hideDialog();
                        // WeiXinPay is only started when a non-empty prepay id came back. This
                        // callback never learns whether the payment succeeded; that arrives later
                        // through PayResultReceiver.
                        if (response != null && response.getPay() != null &&
                                response.getPay().getPrepay_id() != null &&
                                !response.getPay().getPrepay_id().isEmpty()) {
                            WeiXinPay pay = new WeiXinPay(context);
                            pay.sendPayReq(response);
                        } else {
                            ToastUtils.shortToast(context, "获取支付信息失败");
                        }
                    }

                    @Override
                    protected void onResponseFailed(ResponseBase base) {
                        hideDialog();
                        ToastUtils.shortToast(context, base.getMessage());
                    }
                });
    }

    /**
     * PayTask.pay blocks until the payment UI returns, so it runs on a new thread and must not
     * touch views. The order string combines the server's orderid, partner, seller, price and
     * notify_url with a fixed subject and body. The result is handed back to mHandler under
     * SDK_PAY_FLAG.
     */
    private void alipay(final ResponseRegiestPay payali){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CheckNotifyActivity.this);
                String result = alipay.pay(SetPayInfo.payMoney(payali.getOrderid(), payali.getPay().getPartner(),
                        payali.getPay().getSeller(), "示例出行", "示例司机端充值",
                        String.valueOf(payali.getPrice()), payali.getPay().getNotify_url()));

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Posts to the same GET_PAY_MESSAGE endpoint as wxPay, but the response is parsed as
     * ResponseRegiestPay. Alipay is only launched when partner is non-null and seller is
     * non-empty; otherwise the user gets a failure toast.
     */
    private void myRegiestToService(final String payType){
        Map<String, String> params = new HashMap<String, String>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("paytype", payType);

        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_PAY_MESSAGE, params,
                new VolleyHandleResponse() {
                    @Override
                    protected Class<?> getObjectClass() {
                        return ResponseRegiestPay.class;
                    }

                    @Override
                    protected void onResponseSuccess(ResponseBase base) {
                        // Hiding the dialog first means it closes whichever branch follows.
                        hideDialog();
                        ResponseRegiestPay response = (ResponseRegiestPay) base;
                        if (response != null && response.getPay() != null && response.getPay().getPartner() != null &&
                            response.getPay().getSeller() != null &&
                            !response.getPay().getSeller().isEmpty()) {
                            alipay(response);
                        } else {
                            ToastUtils.shortToast(context, "获取支付信息失败");
                        }

                    }

                    @Override
                    protected void onResponseFailed(ResponseBase base) {
                        hideDialog();
                        ToastUtils.shortToast(context, base.getMessage());
                    }
                });
    }

    /**
     * When BaseActivity invokes myFinish, this screen goes to LoginActivity instead of just
     * closing.
     */
    @Override
    protected void myFinish() {
        startActivity(new Intent(context, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here keeps the receiver, which holds a reference to this activity, from
        // outliving it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    private class PayResultReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case "com.example.driver.driverclient.pay_result_reciver":
                    // An intent without the "result" extra counts as a failure because the default
                    // is false.
                    boolean isSuccess = intent.getBooleanExtra("result", false);
                    if (isSuccess){
                        ToastUtils.shortToast(context, "支付成功");
                        // Finishing is routed through mHandler so that it uses the same
                        // WX_PAY_SUCCESS path as the handler's switch.
                        mHandler.sendEmptyMessage(WX_PAY_SUCCESS);
                    } else {
                        ToastUtils.shortToast(context, "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
