/*
 * Entry screen that runs the first-launch introduction once. When the stored preference flag is
 * already true, it forwards straight to WellcomeActivity and finishes. Otherwise it plays a spoken
 * greeting and sets the flag so later launches skip this path. It then fills a ViewPager with
 * three intro fragments and starts initialising the Baidu navigation engine, whose listener sets
 * Constant.DAO_HANG_IS_READY on success.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.HomeViewPagerAdapter;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.fragment.Hello1Fragment;
import com.example.driver.driverclient.fragment.Hello2Fragment;
import com.example.driver.driverclient.fragment.Hello3Fragment;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.TTSUtil;

import java.util.ArrayList;
import java.util.List;

public class HelloActivity extends BaseActivity {
    private ViewPager viewPager;
    private Context context;
    private HomeViewPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hello;
    }

    @Override
    protected void initView() {
        context = this;
        if(SharedPreferencesUtils.getBooleanFromSH(context, "")){
            startActivity(new Intent(context, WellcomeActivity.class));
            finish();
        } else {
            TTSUtil.getINSTANCE().play("示例出行，新的出行方式！我们的评价将会伴随我们一生，需认真对待我们的每一位客人");
            // The flag is written before the pager and engine are set up, so the intro branch is
            // skipped on the next launch regardless of what happens after this line.
            SharedPreferencesUtils.putBoolean2SH(context, "", true);
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            Hello1Fragment hello1Fragment = new Hello1Fragment();
            Hello2Fragment hello2Fragment = new Hello2Fragment();
            Hello3Fragment hello3Fragment = new Hello3Fragment();
            fragments.add(hello1Fragment);
            fragments.add(hello2Fragment);
            fragments.add(hello3Fragment);
            adapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // getSdcardDir returns null when external storage is not mounted, and that null is
            // passed to the engine unchanged.
            BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, new LBSAuthManagerListener() {
                @Override
                public void onAuthResult(int status, String msg) {
                    // A status of 0 counts as a successful key check; any other value is logged
                    // together with the message.
                    if (0 == status) {
                        Logger.log("key校验成功!");
                    } else {
                        Logger.log("key校验失败, " + msg);
                    }
                }
            });
        }
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Start and failure callbacks do nothing, so when initialisation fails the ready flag keeps
     * whatever value it already held.
     */
    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
        @Override
        public void engineInitStart() {}

        @Override
        public void engineInitFail() {}

        @Override
        public void engineInitSuccess() {
            Constant.DAO_HANG_IS_READY = true;
        }
    };

    private String getSdcardDir() {
        // The state string must equal MEDIA_MOUNTED ignoring case; read-only or absent storage
        // yields null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
}
