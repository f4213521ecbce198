/*
 * Lets a user reset a forgotten password by phone. Tapping send-code posts the trimmed phone
 * number to the SMS endpoint; on success it disables the send link and starts a 30-second
 * countdown. Tapping next validates the form and posts phone, new password and SMS code to the
 * reset endpoint. The phone captured at send time (invedatePhone) is shared by both flows, so the
 * reset only proceeds while the field still matches the number the code went to. After a
 * successful reset it opens LoginActivity and finishes.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordAcitivity extends BaseActivity implements View.OnClickListener{
    private Context context;

    /**
     * Countdown created once in initView, started by the send-code success callback and cancelled
     * in onDestroy, so repeated sends reuse the same timer.
     */
    private TimeCount time;
    /**
     * 30 000 ms in total; with the 1000 ms interval given in initView, the label updates about
     * once a second.
     */
    private final static long TIME_COUNT = 30 * 1000;
    private EditText phone, password, code;
    private Button next;
    private TextView sendCode;
    /**
     * Phone number the last code request was sent for. It starts empty and is set before the
     * request is posted, whether or not the request succeeds.
     */
    private String invedatePhone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void initView() {
        setTitleTV("找回密码");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        context = this;
        time = new TimeCount(TIME_COUNT, 1000);
        next = (Button) findViewById(R.id.next);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        code = (EditText) findViewById(R.id.code);
        sendCode = (TextView) findViewById(R.id.send_code);
        next.setOnClickListener(this);
        sendCode.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next:
                myNext();
                break;
            case R.id.send_code:
                mySendCode();
                break;
        }
    }

    private void mySendCode() {
        if(phone.getText() != null && !phone.getText().toString().isEmpty()){
            invedatePhone = phone.getText().toString().trim();
            Map<String, String> parmas = new HashMap<>();
            parmas.put("phone", invedatePhone);
            NetWorkService.post(this, UrlPath.BASE_PATH + UrlPath.SEND_SMS, parmas, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBase.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase responseBase) {
                    hideDialog();
                    // Disabling the link blocks further requests until TimeCount.onFinish
                    // re-enables it and restores the blue colour.
                    sendCode.setEnabled(false);
                    sendCode.setTextColor(getResources().getColor(R.color.text_gray));
                    time.start();
                    ToastUtils.shortToast(context, "发送成功");
                }

                @Override
                protected void onResponseFailed(ResponseBase responseBase) {
                    hideDialog();
                    ToastUtils.shortToast(context, responseBase.getMessage());
                }
            });
        } else {
            ToastUtils.shortToast(this, "请输入手机号码");
        }
    }

    private void myNext() {
        // Rejects the form when the field no longer equals the number the code was sent to. With
        // no code sent yet, invedatePhone is empty, so any non-empty phone entry is rejected here.
        if(!invedatePhone.equals(phone.getText().toString().trim())){
            ToastUtils.shortToast(context, "您已更换手机号，请重新验证");
        } else {
            if(code.getText() != null && !code.getText().toString().trim().isEmpty()){
                if(password.getText() != null && !password.getText().toString().trim().isEmpty()){
                    String pass = password.getText().toString().trim();
                    // Password rules, checked in order: at least 8 characters after trimming, at
                    // least one letter, at least one digit; other characters are not rejected. For
                    // example, "abcdefg1" passes, "12345678" fails the letter check and "abcdefgh"
                    // fails the digit check.
                    if(pass.length() < 8){
                        ToastUtils.shortToast(this, "密码长度应不少于8位");
                    } else {
                        Pattern p = Pattern.compile("[A-Z]+");
                        Pattern q = Pattern.compile("[a-z]+");
                        Pattern r = Pattern.compile("[0-9]+");
                        Matcher m1 = p.matcher(pass);
                        Matcher m2 = q.matcher(pass);
                        Matcher m3 = r.matcher(pass);
                        // find(0) searches from the start of the string, so each test only asks
                        // whether that character class appears anywhere. This branch fires only
                        // when there is neither an upper-case nor a lower-case letter.
                        if (!m1.find(0) && !m2.find(0)) {
                            ToastUtils.shortToast(context, "密码由数字和字母组成");
                        } else {
                            if (!m3.find(0)) {
                                ToastUtils.shortToast(context, "密码由数字和字母组成");
                            } else {
                                //添加修改密码逻辑
                                Map<String, String> parmas = new HashMap<>();
                                // Posts the phone captured at send time rather than re-reading the
                                // field; the check at the top of the method guarantees they are
                                // equal.
                                parmas.put("phone", invedatePhone);
                                parmas.put("newpwd", password.getText().toString().trim());
                                parmas.put("smscode", code.getText().toString().trim());
                                showDialog();
                                NetWorkService.post(this, UrlPath.BASE_PATH + UrlPath.FIND_PASSWORD, parmas, new VolleyHandleResponse() {
                                    @Override
                                    protected Class<?> getObjectClass() {
                                        return ResponseBase.class;
                                    }

                                    @Override
                                    protected void onResponseSuccess(ResponseBase responseBase) {
                                        hideDialog();
                                        // The new password is saved under user_password only when
                                        // the remember_password flag is set; otherwise the stored
                                        // value is overwritten with an empty string.
                                        SharedPreferencesUtils.putString2SH(context, "user_password", SharedPreferencesUtils.getBooleanFromSH(context, "remember_password") ? pass : "");
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    protected void onResponseFailed(ResponseBase responseBase) {
                                        hideDialog();
                                        ToastUtils.shortToast(context, responseBase.getMessage());
                                    }
                                });
                            }
                        }
                    }

                } else {
                    ToastUtils.shortToast(context, "请输入新密码");
                }
            } else {
                ToastUtils.shortToast(context, "请输入验证码");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating sendCode after the activity is destroyed.
        time.cancel();
    }

    /**
     * Drives the resend label: each tick shows the remaining whole seconds, and finishing restores
     * the enabled, blue resend link.
     */
    class TimeCount extends CountDownTimer {
        String msg = null;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 29 500 ms left shows 29 seconds.
            msg = "重新发送(" + millisUntilFinished / 1000 + "秒)";
            sendCode.setText(msg);
        }

        @Override
        public void onFinish() {
            sendCode.setText("重新发送");
            sendCode.setEnabled(true);
            sendCode.setTextColor(getResources().getColor(R.color.text_blue));
        }
    }
}
