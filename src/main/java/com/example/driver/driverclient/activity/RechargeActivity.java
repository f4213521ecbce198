/*
 * Lets a driver pick a payment channel, enter an amount and top up their balance. Tapping pay
 * checks the channel and amount, stores the amount in rechargeMoney, then posts to the add-money
 * endpoint with a paytype code: "1" for the Alipay path, "3" for WeiXinPay. The server reply
 * supplies the data each payment library needs. The Alipay PayTask runs on a worker thread and
 * hands its raw result back through mHandler. The WeiXinPay outcome arrives later as a local
 * broadcast to PayResultReceiver, which also routes success into mHandler, and on success the
 * screen returns RESULT_OK to its caller and finishes.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout chooseYL;//银联，暂没有
    private LinearLayout chooseWX;//微信
    private LinearLayout chooseZFB;//支付宝

    private ImageView zfbIV;
    private ImageView ylIV;
    private ImageView wxIV;
    private Button pay;
    private EditText money;

    private static final int CHOOSE_ZFB = 1;
    private static final int CHOOSE_YL = 2;
    private static final int CHOOSE_WX = 3;
    /**
     * Holds one of the CHOOSE_* codes; -1 means no channel has been picked yet, and myPay rejects
     * that before it reads the amount.
     */
    private int currentChoose = -1;
    private Context context;
    private PayResultReceiver payResultReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        setTitleTV("充值");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;
        chooseYL = (LinearLayout) findViewById(R.id.yl_ll);
        chooseWX = (LinearLayout) findViewById(R.id.wx_ll);
        chooseZFB = (LinearLayout) findViewById(R.id.zfb_ll);
        money = (EditText) findViewById(R.id.money);

        zfbIV = (ImageView) findViewById(R.id.zfb_iv);
        ylIV = (ImageView) findViewById(R.id.yl_iv);
        wxIV = (ImageView) findViewById(R.id.wx_iv);
        pay = (Button) findViewById(R.id.recharge);

        // The receiver stays registered until onDestroy, and the action added to the filter must
        // match the action PayResultReceiver switches on, or results would be ignored.
        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.driver.driverclient.pay_result_reciver");
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver,filter);

        chooseZFB.setOnClickListener(this);
        chooseYL.setOnClickListener(this);
        chooseWX.setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zfb_ll://选择支付宝
                myChooseZFB();
                break;
            case R.id.yl_ll://选择银联
                myChooseYL();
                break;
            case R.id.wx_ll://选择微信支付
                myChooseWX();
                break;
            case R.id.recharge:
                myPay();
                break;
        }
    }

    //选择支付宝
    private void myChooseZFB() {
        // Tapping the channel that is already selected does nothing; otherwise all three check
        // images are reset so exactly one shows as checked.
        if (currentChoose != CHOOSE_ZFB) {
            currentChoose = CHOOSE_ZFB;
            zfbIV.setBackgroundResource(R.mipmap.checked);
            ylIV.setBackgroundResource(R.mipmap.uncheck);
            wxIV.setBackgroundResource(R.mipmap.uncheck);
        }
    }

    //选择银联
    private void myChooseYL() {
        // Selecting this channel is allowed, but myPay answers it with a not-yet-open toast
        // instead of starting a payment.
        if (currentChoose != CHOOSE_YL) {
            currentChoose = CHOOSE_YL;
            zfbIV.setBackgroundResource(R.mipmap.uncheck);
            ylIV.setBackgroundResource(R.mipmap.checked);
            wxIV.setBackgroundResource(R.mipmap.uncheck);
        }
    }

    //选择微信支付
    private void myChooseWX() {
        if (currentChoose != CHOOSE_WX) {
            currentChoose = CHOOSE_WX;
            zfbIV.setBackgroundResource(R.mipmap.uncheck);
            ylIV.setBackgroundResource(R.mipmap.uncheck);
            wxIV.setBackgroundResource(R.mipmap.checked);
        }
    }

    //支付
    private void myPay() {
        // Checks run in this order: channel first, then an empty amount, then an amount that is
        // not a positive number.
        if (currentChoose == -1) {
            ToastUtils.shortToast(this, "请选择一种支付方式");
        } else {
            if (money.getText() == null || money.getText().toString().trim().isEmpty()) {
                ToastUtils.shortToast(context,"请输入充值金额");
                return;
            }
            // The field is reset before parsing, so an entry that fails to parse leaves 0 and
            // falls into the <=0 check. For example, "abc" and "-5" both end in the invalid-amount
            // toast, while "12.5" goes on with 12.5.
            rechargeMoney = 0;
            try{
                rechargeMoney = Double.valueOf(money.getText().toString().trim());
            }catch (Exception e){
            }
            if (rechargeMoney<=0){
                ToastUtils.shortToast(context,"请输入合法金额");
                return;
            }
            // The amount lives in the field because the Alipay path reads rechargeMoney later, in
            // myRegiestToService and again in alipay, while the WeiXinPay path gets it as an
            // argument.
            switch (currentChoose) {
                case CHOOSE_ZFB:
                    myRegiestToService("1");
                    break;
                case CHOOSE_YL:
                    ToastUtils.shortToast(context, "暂时未开放");
                    break;
                case CHOOSE_WX:
                    wxPay(rechargeMoney);
                    break;
            }
        }
    }

    //微信支付
    private void wxPay(double rechargeMoney) {
        // Sends did (the stored id), money and paytype "3". The final payment result does not come
        // back to this callback; it arrives later through PayResultReceiver.
        Map<String,String> params = new HashMap<>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context,"id"));
        params.put("money",String.valueOf(rechargeMoney));
        params.put("paytype","3");
        Logger.log(params.toString());
        showDialog();
        NetWorkService.post(this, UrlPath.BASE_PATH + UrlPath.ADD_MONEY, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseRegiestPayWX.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                ResponseRegiestPayWX response = (ResponseRegiestPayWX) base;
                hideDialog();
                // Every level of the reply is null-checked, and an empty prepay id counts as
                // missing, because WeiXinPay cannot send a request without it.
                if (response == null || response.getPay() == null || response.getPay().getPrepay_id() == null || response.getPay().getPrepay_id().isEmpty()) {
                    ToastUtils.shortToast(context, "获取支付信息失败");
                } else {
                    WeiXinPay pay = new WeiXinPay(context);
                    pay.sendPayReq(response);
                }
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(context, base.getMessage());
            }
        });

    }

    //阿里支付
    private void alipay(final ResponseRegiestPay payali){
        // PayTask.pay blocks until the payment flow ends, so it runs on a new thread. Its result
        // string is posted to mHandler as SDK_PAY_FLAG, so the toasts and finish() run on the main
        // thread, where mHandler was created.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                // The order info combines the server's order id, partner, seller and notify URL
                // with the amount that myPay already checked.
                String result = alipay.pay(SetPayInfo.payMoney(payali.getOrderid(), payali.getPay().getPartner(), payali.getPay().getSeller(),"示例打车", "示例司机端充值", String.valueOf(rechargeMoney), payali.getPay().getNotify_url()));
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //充值信息提交到服务器，获取支付信息
    private double rechargeMoney;//充值 金额
    /**
     * Uses the same endpoint as wxPay but takes the paytype from the caller. The reply must carry
     * a partner and a non-empty seller before alipay starts, and rechargeMoney must already hold
     * the amount that myPay checked.
     */
    private void myRegiestToService(String payType) {
        Map<String, String> params = new HashMap<>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("paytype", payType);
        params.put("money", String.valueOf(rechargeMoney));
        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.ADD_MONEY, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseRegiestPay.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                ResponseRegiestPay response = (ResponseRegiestPay) base;
                if (response == null || response.getPay() == null || response.getPay().getPartner() == null || response.getPay().getSeller() == null || response.getPay().getSeller().isEmpty()) {
                    ToastUtils.shortToast(context, "获取支付信息失败");
                } else {
                    alipay(response);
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
     * These are the message codes for mHandler: 1 carries the Alipay result string, and 3 signals
     * WeiXinPay success from PayResultReceiver.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    private static final int WX_PAY_SUCCESS = 3;

    /**
     * 支付宝交易结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw library string. "9000" stores the regiest_pay flag and
                    // finishes with RESULT_OK. "8000" is reported as still being confirmed, and
                    // any other status is reported as a failure. In both of those cases the screen
                    // stays open, so the user can try again.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.shortToast(context, "支付成功");
                        SharedPreferencesUtils.putBoolean2SH(context,"regiest_pay",true);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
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
                // PayResultReceiver has already shown the success toast by the time this is
                // handled, so this case only returns RESULT_OK and closes the screen.
                case WX_PAY_SUCCESS:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A true result extra posts WX_PAY_SUCCESS to mHandler instead of finishing here. A
            // false or missing extra only shows a failure toast and leaves the screen open.
            switch (intent.getAction()) {
                case "com.example.driver.driverclient.pay_result_reciver":
                    if (intent.getBooleanExtra("result", false)) {
                        ToastUtils.shortToast(context, "支付成功");
                        mHandler.sendEmptyMessage(WX_PAY_SUCCESS);
                    } else {
                        ToastUtils.shortToast(context, "支付失败");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The guard keeps onDestroy from unregistering a receiver that was never created.
        if(payResultReceiver!=null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }
}
