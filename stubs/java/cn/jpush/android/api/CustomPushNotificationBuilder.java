/**
 * Stand-in for the JPush SDK's CustomPushNotificationBuilder (the real SDK is not served from
 * Maven): holds the layout ids of a custom notification style; the stand-in draws nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

    public int layoutIconDrawable;
    public String developerArg0;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
    }
}
