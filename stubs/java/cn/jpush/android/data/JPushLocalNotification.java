/**
 * Stand-in for the JPush SDK's JPushLocalNotification (the real SDK is not served from Maven): the
 * data of one local notification, which JPushInterface keeps in a list.
 */
package cn.jpush.android.data;

import java.util.Date;

public class JPushLocalNotification {

    private Date broadcastTime;
    private String content;
    private String title;
    private long notificationId;

    public void setBroadcastTime(Date broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getNotificationId() {
        return notificationId;
    }
}
