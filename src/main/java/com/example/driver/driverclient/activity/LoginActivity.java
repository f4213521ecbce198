/*
 * Login screen for a driver account. It checks that a phone number and password were typed, posts
 * them to the login endpoint, and on success saves the returned driver profile to shared
 * preferences. It then opens a screen based on the account's progress: the first registration
 * upload that is still missing, or a status screen, or the main screen. initView reads back the
 * phone, password and remember flag saved by an earlier successful login, so that login and the
 * next launch share those preference keys.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseLogin;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One listener serves the login button and both text links, and onClick chooses the action by view
 * id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Button login;
    private EditText phone;
    private EditText password;
    private TextView regiest;
    private TextView forgetPassword;
    private CheckBox rememberPassword;
    /**
     * Holds the activity so the anonymous response handler in myLogin can pass it to the
     * preference and toast helpers. It is set in initView, before any click can reach myLogin.
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setTitleTV("登录");
        isNeedTitleBack(false);
        isNeedTitleOption(false);
        context=this;
        login=(Button)findViewById(R.id.login);
        phone=(EditText)findViewById(R.id.phone);
        password=(EditText)findViewById(R.id.password);
        regiest=(TextView)findViewById(R.id.regiest);
        forgetPassword=(TextView)findViewById(R.id.forget_password);
        rememberPassword=(CheckBox)findViewById(R.id.remable_password);
        // The underline makes the two text views look like links, since they are the only way to
        // reach registration and password recovery.
        forgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        regiest.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The phone field is always filled from the value saved at the last successful login,
        // whether or not the password was remembered.
        phone.setText(SharedPreferencesUtils.getStringFromSH(this,"user_phone"));
        // The password is filled in only when the last successful login stored the remember flag
        // as true; with the box unchecked, that login also stored an empty password.
        if(SharedPreferencesUtils.getBooleanFromSH(this,"remember_password")){
            password.setText(SharedPreferencesUtils.getStringFromSH(this,"user_password"));
            rememberPassword.setChecked(true);
        }
        login.setOnClickListener(this);
        regiest.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Any view id other than these three falls through and does nothing.
        switch (view.getId()){
            case R.id.login:
                myLogin();
                break;
            case R.id.regiest:
                gotoRegiest();
                break;
            case R.id.forget_password:
                gotoFindPassword();
                break;
        }
    }

    private void gotoRegiest(){
        // Registration is started for a result with Constant.REQUEST_CODE, while password recovery
        // below is a plain start.
        this.startActivityForResult(new Intent(this,ProtocolActivity.class),Constant.REQUEST_CODE);
    }

    private void gotoFindPassword(){
        startActivity(new Intent(this,FindPasswordAcitivity.class));
    }

    private void myLogin(){
        // The phone is checked before the password, so if both are empty only the phone prompt
        // appears. Only an empty field is caught here; a field of spaces passes and is sent as an
        // empty string after trim.
        if(phone.getText()==null||phone.getText().toString().isEmpty()) {
            ToastUtils.shortToast(this, "请输入手机号码");
        }else  if(password.getText()==null||password.getText().toString().isEmpty()) {
            ToastUtils.shortToast(this, "请输入密码");
        }else{
            Map<String,String> params=new HashMap<>();
            params.put("phone",phone.getText().toString().trim());
            params.put("pwd",password.getText().toString().trim());
            // The progress dialog is shown before the request, and both the success and the
            // failure callback hide it.
            showDialog();
            NetWorkService.post(this, UrlPath.BASE_PATH + UrlPath.LOGIN, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    // This class tells the handler which response type to build, so the cast to
                    // ResponseLogin in onResponseSuccess depends on it.
                    return ResponseLogin.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase result) {
                    ResponseLogin response=(ResponseLogin)result;
                    hideDialog();
                    SharedPreferencesUtils.putString2SH(context,"id",response.getDriver().getD_id());
                    SharedPreferencesUtils.putString2SH(context,"user_name", response.getDriver().getD_name());
                    SharedPreferencesUtils.putString2SH(context,"user_phone",phone.getText().toString().trim());
                    // The password is stored only when the box is checked and an empty string
                    // otherwise. The flag stored on the next line is what initView reads to decide
                    // whether to restore it.
                    SharedPreferencesUtils.putString2SH(context,"user_password",rememberPassword.isChecked()?password.getText().toString().trim():"");
                    SharedPreferencesUtils.putBoolean2SH(context,"remember_password",rememberPassword.isChecked());
                    SharedPreferencesUtils.putString2SH(context,"user_type", response.getDriver().getD_type());
                    SharedPreferencesUtils.putString2SH(context,"user_head",response.getDriver().getD_logo());

                    // The registration price is formatted with Constant.MONEY_FORMAT and stored as
                    // text, not as a number.
                    SharedPreferencesUtils.putString2SH(context, "regiest_pay",Constant.MONEY_FORMAT.format(response.getDriver().getD_pay_price()));

                    SharedPreferencesUtils.putString2SH(context,"image_1",response.getDriver().getD_img1());
                    SharedPreferencesUtils.putString2SH(context,"image_2",response.getDriver().getD_img2());
                    SharedPreferencesUtils.putString2SH(context,"image_3",response.getDriver().getD_img3());
                    SharedPreferencesUtils.putString2SH(context,"image_4",response.getDriver().getD_img4());
                    // The stored flag is true only when d_issh equals "1"; "0", any other value or
                    // null give false.
                    SharedPreferencesUtils.putBoolean2SH(context,"is_pay","1".equals(response.getDriver().getD_issh()));
                    // The first missing image, checked in order from 1 to 4, decides the upload
                    // screen. A user_type of "1" (read back from the value saved just above)
                    // selects the company screens, and any other value selects the person screens.
                    // Example: images 1 and 2 present, image 3 empty and type "2" opens
                    // UploadPersonIDCardActivity.
                    if(response.getDriver().getD_img1()==null||response.getDriver().getD_img1().isEmpty()){
                        ToastUtils.shortToast(context,"请先完成注册");
                        if("1".equals(SharedPreferencesUtils.getStringFromSH(context,"user_type"))){
                            startActivity(new Intent(context,UploadComanyYingYeZhiZhaoctivity.class));
                        }else{
                            startActivity(new Intent(context,UploadPersonXingShiZhengActivity.class));
                        }

                    } else  if(response.getDriver().getD_img2()==null||response.getDriver().getD_img2().isEmpty()){
                        ToastUtils.shortToast(context,"请先完成注册");
                        if("1".equals(SharedPreferencesUtils.getStringFromSH(context,"user_type"))){
                            startActivity(new Intent(context,UploadCompanyZuZhiDaiMaActivity.class));
                        }else{
                            startActivity(new Intent(context,UploadPersonJiaShiZhengActivity.class));
                        }
                    } else  if(response.getDriver().getD_img3()==null||response.getDriver().getD_img3().isEmpty()){
                        ToastUtils.shortToast(context,"请先完成注册");
                        if("1".equals(SharedPreferencesUtils.getStringFromSH(context,"user_type"))){
                            startActivity(new Intent(context,UploadCompanyKaiHuXuKeActivity.class));
                        }else{
                            startActivity(new Intent(context,UploadPersonIDCardActivity.class));
                        }
                    } else  if(response.getDriver().getD_img4()==null||response.getDriver().getD_img4().isEmpty()){
                        ToastUtils.shortToast(context,"请先完成注册");
                        if("1".equals(SharedPreferencesUtils.getStringFromSH(context,"user_type"))){
                            startActivity(new Intent(context,UploadCompanyTaxDengJiActivity.class));
                        }else{
                            startActivity(new Intent(context,InputCarCodeActivity.class));
                        }
                    } else {
                        // With all four images present, d_issh "0" opens FinishRegisterActivity
                        // with a type extra of 1 when d_type is "1" and 2 otherwise. Failing that,
                        // d_pay "0" opens CheckNotifyActivity, and only when neither applies does
                        // the main screen open.
                        if("0".equals(response.getDriver().getD_issh())){
                            startActivity(new Intent(context,FinishRegisterActivity.class).putExtra("type","1".equals(response.getDriver().getD_type())?1:2));
                        }else if("0".equals(response.getDriver().getD_pay())){
                            startActivity(new Intent(context,CheckNotifyActivity.class));
                        }else{
                            startActivity(new Intent(context,MainActivity.class ));
                            // Only the main-screen path closes this activity. Every other path
                            // leaves login on the back stack, so pressing back returns here.
                            finish();
                        }

                    }
                }

                @Override
                protected void onResponseFailed(ResponseBase result) {
                    // On failure the server's message is shown as a toast and nothing is written
                    // to preferences, so the previously saved values stay.
                    hideDialog();
                    ToastUtils.shortToast(LoginActivity.this,result.getMessage());
                }
            });
        }
    }
}
