/*
 * Process-wide setup: onCreate stores the singleton, initializes the push SDK and immediately
 * stops push, creates the speech utility, initializes the chat helper and TCAgent, then registers
 * a connection listener on EMChatManager. The username and password accessors and logout all
 * delegate to the static hxSDKHelper.
 */
package com.example.driver.driverclient;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.example.driver.driverclient.chat.chatdemo.DemoHXSDKHelper;
import com.example.driver.driverclient.util.ToastUtils;
import com.iflytek.cloud.SpeechUtility;
import com.tendcloud.tenddata.TCAgent;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {
	private static MyApplication instance;
	final public String PREF_USERNAME = "username";
	
	public static String currentUserNick = "";
	/**
	 * Created at class load, before onCreate runs, but initialized only in onCreate via onInit.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance, which returns null before onCreate, is usable by
		// everything started below.
		instance=this;

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		JPushInterface.stopPush(this);

		//科大讯飞语音SDK初始化代码
		SpeechUtility.createUtility(this, "appid=IFLYTEK_APP_ID");

		hxSDKHelper.onInit(this);

		//data report
		TCAgent.LOG_ON = false;
		// Set before TCAgent.init so that crash reporting is on from initialization.
		TCAgent.setReportUncaughtExceptions(true); // report uncaught exceptions
		TCAgent.init(this);

		EMChatManager.getInstance().addConnectionListener(new MyConnectListener());
	}
	
	public static MyApplication getInstance() {
        return instance;
    }
	
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}
	
	public void logout(boolean isGCM, final EMCallBack emCallBack) {
		hxSDKHelper.logout(isGCM,emCallBack);
	}
	
	
	private class MyConnectListener implements EMConnectionListener {
		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(int error) {
			// Only -1014 acts: it shows a toast and sends a local quit_user broadcast; every other
			// code is ignored.
			if (error == -1023) {

			} else if (error == -1014) {
				// the account has logged in on another device
				ToastUtils.shortToast(instance,"当前账号在其他设备登录！");
				Intent intent=new Intent();
				intent.setAction("quit_user");
				LocalBroadcastManager.getInstance(MyApplication.instance).sendBroadcast(intent);
			} else {

			}

		}
	}


	
}
