/*
 * Handles push broadcasts from the JPush SDK for the driver app. Custom messages carry a
 * comma-separated type, order id and optional speech text. By type, the receiver updates the
 * accept-order list through AcceptOrderUitls, may post a JPush local notification, relays the
 * order id to in-app listeners as a local broadcast, and then speaks the text. Other SDK actions
 * are only logged, except that opening a notification starts LoginActivity.
 */
package com.example.driver.driverclient.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.example.driver.driverclient.MyApplication;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.LoginActivity;
import com.example.driver.driverclient.activity.WellcomeActivity;
import com.example.driver.driverclient.util.AcceptOrderUitls;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.TTSUtil;

import java.util.Date;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	/**
	 * Id of the last custom message that passed the duplicate check; it is set before the type
	 * switch, so even an unknown type blocks a repeat of its id.
	 */
	private  String orderId = "";

	@Override
	public void onReceive(Context context, Intent intent) {

		// These three actions are the ones sent to local listeners below; intents carrying them
		// are ignored here.
		if("get_new_order".equals(intent.getAction())) {

		} else if ("got_a_new_order".equals(intent.getAction())) {

		} else if ("got_lost_order".equals(intent.getAction())) {

		} else {
			Bundle bundle = intent.getExtras();
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				Logger.log("---------------->Registration Id:" + regId);
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				Logger.log("------------------->接收到推送下来的自定义消息: " + content);
				// message format: type,orderId[,speech text]
				String[] result = content.split(",");
				if (result.length < 2) {
					return ;
				}
				int type;
				try {
					// A non-numeric type such as "x,42" ends handling silently.
					type = Integer.valueOf(result[0]);
				} catch (Exception e) {
					return;
				}
				String id = result[1];
				// Within one receiver instance only a repeat of the immediately preceding id is
				// skipped: ids 42, 42 are handled once, but 42, 7, 42 handle 42 twice.
				if (id != null && !id.equals(orderId)) {
					orderId = id;
					String speek = null;
					// Text after a third comma is cut off: "1,42,a,b" speaks only "a".
					if (result.length >= 3) {
						speek = result[2];
					}
					Logger.log("return type:" + type);
					switch (type) {
						//有新订单
						case 1: {
							// New order: record it, post a notification and pass its id and the
							// notification id (a time in ms) to local listeners.
							AcceptOrderUitls.addAcceptOrder(id);
							long notificationId = showNotifcation2(context, type);
							Intent newOrder = new Intent();
							newOrder.setAction("get_new_order");
							newOrder.putExtra("id", id);
							newOrder.putExtra("notificationId", notificationId);
							LocalBroadcastManager.getInstance(context).sendBroadcast(newOrder);
							break;
						}
						//订单已停止竞价
						case 2: {
							// Bidding stopped: the order leaves the accept list and listeners are
							// told, with no notification.
							AcceptOrderUitls.removeAcceptOrder(id);
							Intent cancleOrder = new Intent();
							cancleOrder.setAction("got_lost_order");
							cancleOrder.putExtra("id", id);
							LocalBroadcastManager.getInstance(context).sendBroadcast(cancleOrder);
							break;
						}
						//订单成功
						case 3: {
							//已接单
							long notificationId = showNotifcation2(context, type);
							Intent gotOrder = new Intent();
							gotOrder.setAction("got_a_new_order");
							gotOrder.putExtra("id",id);
							gotOrder.putExtra("notificationId", notificationId);
							LocalBroadcastManager.getInstance(context).sendBroadcast(gotOrder);
							break;
						}
						// Type 4 does nothing here but still reaches the speech step below.
						case 4: {
							break;
						}
						//司机收到支付完成
						case 5: {
							Intent payFinish = new Intent();
							payFinish.setAction("pay_order");
							payFinish.putExtra("id", id);
							LocalBroadcastManager.getInstance(context).sendBroadcast(payFinish);
							break;
						}
						// Unknown types return before the speech step, so their text is never
						// spoken.
						default:
							return;
					}
					if (speek != null) {
						TTSUtil.getINSTANCE().play(speek);
					}
				}
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				Logger.log("----------->接收到推送下来的通知");
				Logger.log("EXTRA_NOTIFICATION_ID:" + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
				Logger.log("EXTRA_NOTIFICATION_TITLE:" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
				String content = bundle.getString(JPushInterface.EXTRA_ALERT);
				Logger.log("EXTRA_ALERT:" + content);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				Logger.log("用户点击打开了通知");
				// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
				// activity; CLEAR_TOP reuses a LoginActivity already in the task by closing those
				// above it, and the push extras go along.
				Intent i = new Intent(context, LoginActivity.class);
				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				Logger.log("用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Logger.log(intent.getAction() + " connected state change to " + connected);
			} else {
				Logger.log("Unhandled intent :" + intent.getAction());
			}
		}
	}

	/**
	 * Posts a JPush local notification whose text is picked by type and returns its id, the
	 * current time in milliseconds; types other than 1 to 3 post nothing and return -1.
	 */
	private long showNotifcation2(Context context,int type) {
		String title = "旅的司导端";
		String content = "";
		switch (type) {
			case 1: {
				content = "有新的订单可以参与竞价";
				break;
			}
			case 2: {
				content = "有订单已停止竞价";
				break;
			}
			case 3: {
				content = "您有订单竞价成功";
				break;
			}
			default:
				return -1;
		}
		long notificationId = System.currentTimeMillis();
		JPushLocalNotification notification = new JPushLocalNotification();
		notification.setBroadcastTime(new Date());
		notification.setContent(content);
		notification.setTitle(title);
		notification.setNotificationId(notificationId);
		JPushInterface.addLocalNotification(context, notification);
		return notificationId;
	}
	/**
	 * Builds a system notification instead, opening WellcomeActivity on tap; an unmatched type
	 * leaves the text empty.
	 */
	private void showNotifcation(Context context,int type) {
		String content = "";
		switch (type) {
			case 1: {
				content = "有新的订单可以参与竞价";
				break;
			}
			case 2: {
				content = "有订单已停止竞价";
				break;
			}
			case 3: {
				content = "您有订单竞价成功";
				break;
			}
		}
		NotificationManager nm = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, WellcomeActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent, 0);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.mipmap.logo) // 设置状态栏里面的图标（小图标）
				.setTicker("TickerText:" + "您有新短消息，请注意查收！") // 设置状态栏的显示的信息
				.setContentTitle("旅的") // 设置通知的标题
				.setContentText(content) // 设置通知的内容
				.setContentIntent(pendingIntent) // 关联PendingIntent
				.setNumber(1) // 在TextView的右方显示的数字
				.getNotification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // FLAG_AUTO_CANCEL表明当通知被用户点击时，通知将被清除。
		// The fixed id 1 makes each call replace the previous notification rather than add
		// another.
		nm.notify(1, notification);// 通过通知管理器来发起通知
	}
}
