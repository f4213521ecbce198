/*
 * An entry screen that starts Baidu navigation engine initialisation, then at once opens
 * LoginActivity and closes itself. Engine success is recorded only in the shared flag
 * Constant.DAO_HANG_IS_READY. The key authentication result is only logged.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.util.Logger;

/**
 * 欢迎页：非首次启动的入口，初始化百度导航后进入登录
 */
public class WellcomeActivity extends BaseActivity {
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wellcome;
    }

    @Override
    protected void initView() {
        context = this;
        // The external storage root is passed as the engine directory; it is null when storage is
        // not mounted.
        BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, new LBSAuthManagerListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                // Status 0 is treated as a passed key check; any other status logs the
                // accompanying message.
                if (0 == status) {
                    Logger.log("key校验成功!");
                } else {
                    Logger.log("key校验失败, " + msg);
                }
            }
        });
        // Login is opened without waiting for either callback, so DAO_HANG_IS_READY has to be read
        // later rather than assumed at this point.
        startActivity(new Intent(context, LoginActivity.class));
        finish();
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
        @Override
        public void engineInitStart() {}

        @Override
        public void engineInitFail() {}

        @Override
        public void engineInitSuccess() {
            // Only this success callback sets the flag; the start and failure callbacks leave it
            // untouched.
            Constant.DAO_HANG_IS_READY = true;
        }
    };

    private String getSdcardDir() {
        // Any state other than MEDIA_MOUNTED, including read-only media, returns null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
}
