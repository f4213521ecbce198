/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code and
 * submits it for validation. Sending the code remembers the trimmed number in invedatePhone and,
 * on success, starts a 30-second TimeCount that disables the send button and counts down on it.
 * myNext refuses to continue if the phone field no longer matches that remembered number, then
 * validates the code and opens SettingPasswordActivity with the chosen type and phone. A RESULT_OK
 * from that screen is passed on to this activity's caller and closes it.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private Button next;
    private EditText phone,code;
    private TextView sendCode;
    /**
     * Starts empty, so pressing next before any code request fails the phone match unless the
     * field is also blank.
     */
    private String invedatePhone = "";


    /** 总时间*/
    private static final long TIME_COUNT = 30*1000; //30S

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    private TextView type;
    private int chooseType = 0;//1 商家 2 个人
    @Override
    protected void initView() {
        setTitleTV("注册");
        isNeedTitleOption(false);
        isNeedTitleBack(true);

        // Counts down 30 s in 1 s ticks. It is created once and started again by each successful
        // code request.
        time = new TimeCount(TIME_COUNT,1000);
        next = (Button)findViewById(R.id.next);
        phone = (EditText)findViewById(R.id.phone);
        code = (EditText)findViewById(R.id.code);
        sendCode = (TextView)findViewById(R.id.send_code);
        type = (TextView)findViewById(R.id.type);
        // Any value other than 1, including the default 0 when the extra is absent, shows the
        // individual-operator label. The raw value is still forwarded to SettingPasswordActivity
        // unchanged.
        chooseType = getIntent().getIntExtra("type",0);

        if(chooseType==1)type.setText("您选择的是商家");
        else type.setText("您选择的是个人经营者");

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
            case R.id.next:myNext();break;
            case R.id.send_code:mySendCode();break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the password screen is relayed; any other result leaves the user on
        // this screen.
        switch (resultCode){
            case Activity.RESULT_OK:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    //发送短信验证码
    private void mySendCode() {
        if(phone.getText()==null||phone.getText().toString().isEmpty())ToastUtils.shortToast(this,"请输入手机号码");
        else{
            // The trimmed number saved here is what myNext later compares against and submits, not
            // whatever the field holds at that time.
            invedatePhone = phone.getText().toString().trim();
            Map<String,String> parmas = new HashMap<>();
            parmas.put("phone",invedatePhone);
            NetWorkService.post(this, UrlPath.BASE_PATH + UrlPath.SEND_SMS, parmas, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBase.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    hideDialog();
                    // The send button is disabled only after the server accepts the request, and
                    // TimeCount.onFinish enables it again.
                    sendCode.setEnabled(false);
                    sendCode.setTextColor(getResources().getColor(R.color.text_gray));
                    time.start();//开始计时
                    ToastUtils.shortToast(RegisterActivity.this,"发送成功");
                }

                @Override
                protected void onResponseFailed(ResponseBase base) {
                    hideDialog();
                    ToastUtils.shortToast(RegisterActivity.this,base.getMessage());
                }
            });
        }
    }

    //点击下一步时
    private void myNext() {
        // The comparison uses the trimmed field text. For example, requesting a code for one
        // number and then editing a digit forces a new code request.
        if(!invedatePhone.equals(phone.getText().toString().trim()))ToastUtils.shortToast(this,"您已更换手机号，请重新验证");
        else{
            if(code.getText()==null||code.getText().toString().trim().isEmpty())ToastUtils.shortToast(this,"请输入验证码");
            else{
                Map<String,String> parmas = new HashMap<>();
                parmas.put("phone",invedatePhone);
                parmas.put("smscode",code.getText().toString().trim());
                showDialog();
                NetWorkService.post(this, UrlPath.BASE_PATH + UrlPath.VALIDATE_SMS, parmas, new VolleyHandleResponse() {
                    @Override
                    protected Class<?> getObjectClass() {
                        return ResponseBase.class;
                    }

                    @Override
                    protected void onResponseSuccess(ResponseBase base) {
                        hideDialog();
                        Intent intent = new Intent(RegisterActivity.this,SettingPasswordActivity.class);
                        intent.putExtra("type",chooseType);
                        intent.putExtra("phone",invedatePhone);
                        // Started for a result so that onActivityResult can close this screen once
                        // the rest of registration reports success.
                        startActivityForResult(intent,Constant.REQUEST_CODE);
                    }

                    @Override
                    protected void onResponseFailed(ResponseBase base) {
                        hideDialog();
                        ToastUtils.shortToast(RegisterActivity.this,base.getMessage());
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks still waiting to run, which would otherwise keep updating
        // sendCode after the screen is destroyed.
        time.cancel();
    }

    private TimeCount time;
    class TimeCount extends CountDownTimer {
        String msg = null;
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the time left, so with 29,500 ms remaining the label
            // shows 29 seconds.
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
