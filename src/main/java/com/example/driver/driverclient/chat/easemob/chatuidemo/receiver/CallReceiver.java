/*
 * Handles an incoming-call broadcast. It returns at once unless the chat helper reports a
 * logged-in user; otherwise it reads the from and type extras and writes one debug log line.
 */
package com.example.driver.driverclient.chat.easemob.chatuidemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.example.driver.driverclient.chat.chatdemo.DemoHXSDKHelper;

public class CallReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DemoHXSDKHelper.getInstance().isLogined()) {
			return;
		}

		intent.getStringExtra("from");
		intent.getStringExtra("type");
		EMLog.d("CallReceiver", "app received a incoming call");
	}
}
