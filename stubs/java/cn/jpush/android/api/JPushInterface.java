/**
 * Stand-in for the JPush SDK's JPushInterface (the real SDK is not served from Maven): there is no
 * push server here. The ACTION_ and EXTRA_ strings are the SDK's values, so a manifest receiver and
 * a broadcast sent by a test meet as they would on a device. Alias and tag calls always succeed,
 * and local notifications are only kept in a list.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final List<JPushLocalNotification> localNotifications = new ArrayList<>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    /**
     * Answers at once, on the calling thread, with code 0 (success).
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /**
     * The callback may be null. Keep this the only (Context, String, reference) overload, or
     * setAlias(context, alias, null) becomes ambiguous.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        synchronized (localNotifications) {
            localNotifications.add(notification);
        }
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        synchronized (localNotifications) {
            Iterator<JPushLocalNotification> it = localNotifications.iterator();
            while (it.hasNext()) {
                if (it.next().getNotificationId() == notificationId) {
                    it.remove();
                }
            }
        }
    }

    public static void clearLocalNotifications(Context context) {
        synchronized (localNotifications) {
            localNotifications.clear();
        }
    }
}
