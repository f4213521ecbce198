/*
 * Completes registration for a new driver account: the password is checked for at least 8
 * characters, a letter, a digit and a match with the repeat field, then one location fix is taken
 * and the phone, password, account type and coordinates are posted to the register endpoint.
 * myNext validates and calls location, whose listener sets jd and wd and calls regiest2Service
 * only when a fix succeeds. On success the returned driver data is saved to shared preferences and
 * the next setup screen is opened for a result, whose RESULT_OK is passed on before this screen
 * closes.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseRegister;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView typeTV;

    private EditText passwordET;
    private EditText rePasswordET;
    private Button next;

    /**
     * Account type from the launching intent: 1 shows the merchant label and is sent as "1"; any
     * other value, including the default 0 when the extra is absent, shows the individual-operator
     * label and is sent as "2".
     */
    private int chooseType = 0;
    private String password;
    /**
     * Phone number passed in under "phone"; it is sent with the registration and stored as
     * user_phone on success.
     */
    private String invedatePhone;
    private Context context;

    /**
     * One client per attempt: location() stops and replaces it on each tap, and onDestroy stops
     * the last one so no fix arrives after the screen is gone.
     */
    private LocationClient locationClient;
    private BDLocationListener listener;
    private double jd;//经度
    private double wd;//纬度

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_password;
    }

    @Override
    protected void initView() {
        setTitleTV("设置密码");
        isNeedTitleOption(false);
        isNeedTitleBack(true);

        context = this;
        typeTV = (TextView) findViewById(R.id.type);
        passwordET = (EditText) findViewById(R.id.password);
        rePasswordET = (EditText) findViewById(R.id.re_password);
        next = (Button) findViewById(R.id.next);

        chooseType = getIntent().getIntExtra("type", 0);

        if (chooseType == 1) {
            typeTV.setText("您选择的是商家");
        } else {
            typeTV.setText("您选择的是个人经营者");
        }

        invedatePhone = getIntent().getStringExtra("phone");

        next.setOnClickListener(this);
    }


    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                myNext();
                break;
            default:
                break;
        }
    }

    /**
     * Only REQUEST_CODE with RESULT_OK matters: the next setup screen finished, so the OK is
     * forwarded to whoever opened this screen and it closes too. A cancel leaves the user here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case Constant.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks stop at the first failure, each with its own toast: empty, fewer than 8 characters,
     * no letter, no digit, mismatch with the repeat field. All use trimmed text, so surrounding
     * spaces neither count toward the length nor cause a mismatch.
     */
    private void myNext() {
        if (passwordET.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(this, "请输入密码");
        } else if (passwordET.getText().toString().trim().length() < 8) {
            ToastUtils.shortToast(this, "密码长度应不少于8位");
        } else {
            password = passwordET.getText().toString().trim();
            Pattern p = Pattern.compile("[A-Z]+");
            Pattern q = Pattern.compile("[a-z]+");
            Pattern r = Pattern.compile("[0-9]+");
            Matcher m1 = p.matcher(password);
            Matcher m2 = q.matcher(password);
            Matcher m3 = r.matcher(password);

            // find(0) scans from the start for any match, so one ASCII letter of either case and
            // one digit anywhere are enough. Example: "abcdefg1" passes, "12345678" fails here and
            // "abcdefgh" fails the digit check below.
            if (!m1.find(0) && !m2.find(0)) {
                ToastUtils.shortToast(context, "密码由数字和字母组成");
            } else if (!m3.find(0)) {
                ToastUtils.shortToast(context, "密码由数字和字母组成");
            } else {
                if (!passwordET.getText().toString().trim().equals(rePasswordET.getText().toString().trim())) {
                    ToastUtils.shortToast(this, "两次输入密码不一致");
                } else {
                    // Registration is not sent from here; it starts only from the location
                    // callback once a fix succeeds.
                    location();
                }
            }
        }
    }

    /**
     * Uses values set earlier: password by myNext, jd and wd by the location listener just before
     * this call. Coordinates are sent as String.valueOf of the doubles.
     */
    private void regiest2Service() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("phone", invedatePhone);
        parmas.put("pwd", password);
        parmas.put("type", chooseType == 1 ? "1" : "2");
        parmas.put("jd", String.valueOf(jd));
        parmas.put("wd", String.valueOf(wd));
        // 日志中不输出密码
        Map<String, String> logParams = new HashMap<>(parmas);
        logParams.remove("pwd");
        Logger.log(logParams.toString());

        showDialog();

        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.REGISTER, parmas, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseRegister.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                ResponseRegister response = (ResponseRegister) base;
                SharedPreferencesUtils.putString2SH(SettingPasswordActivity.this, "id", response.getDriver().getD_id());
                SharedPreferencesUtils.putString2SH(SettingPasswordActivity.this, "user_name", response.getDriver().getD_name());
                SharedPreferencesUtils.putString2SH(SettingPasswordActivity.this, "user_phone", invedatePhone);
                // The password is kept only when remember_password is already true in preferences;
                // otherwise an empty string replaces any earlier value.
                SharedPreferencesUtils.putString2SH(SettingPasswordActivity.this, "user_password", SharedPreferencesUtils.getBooleanFromSH(context, "remember_password") ? password : "");
                SharedPreferencesUtils.putInt2SH(SettingPasswordActivity.this,"user_type",chooseType);

                Intent intent = new Intent(context, SettingGuoAreaActivity.class);
                intent.putExtra("type", chooseType);
                startActivityForResult(intent, Constant.REQUEST_CODE);
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(SettingPasswordActivity.this,base.getMessage());
            }
        });
    }

    /**
     * Each call builds a fresh client and listener, and stopping the previous client first keeps
     * an older request from calling regiest2Service again. The dialog shown before start is hidden
     * on failure here or by the response handlers.
     */
    private void location() {
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(getApplicationContext());
        initLocation();

        listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    // GPS定位结果
                    Logger.log("gps定位成功");
                    jd = location.getLongitude();
                    wd = location.getLatitude();

                    regiest2Service();
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    // 网络定位结果
                    Logger.log("网络定位成功");
                    jd = location.getLongitude();
                    wd = location.getLatitude();

                    regiest2Service();
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    // 离线定位结果
                    Logger.log("离线定位成功，离线定位结果也是有效的");
                    jd = location.getLongitude();
                    wd = location.getLatitude();

                    regiest2Service();
                } else {
                    if (location.getLocType() == BDLocation.TypeServerError) {
                        Logger.log("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                        Logger.log("网络不同导致定位失败，请检查网络是否通畅");
                    } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                        Logger.log("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    }

                    hideDialog();
                    ToastUtils.shortToast(context, "定位失败，请重试");
                }
            }
        };
        locationClient.registerLocationListener(listener);

        showDialog();
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * High-accuracy mode with GPS on, coordinates in bd09ll, and a scan span of 0, which requests
     * a single fix rather than periodic updates, so the listener normally runs once per tap.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//返回bd09ll坐标系的定位结果
        option.setScanSpan(0);
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        locationClient.setLocOption(option);
    }
}
