package com.example.driver.driverclient.chat.chatdemo;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Holds the chat login (user name and password) of the current run. Made in a static field of
 * MyApplication, before any Context exists; the constructor registers the object for getInstance().
 */
public class DemoHXSDKHelper {

    private static DemoHXSDKHelper instance;

    private String hxId;
    private String password;

    public DemoHXSDKHelper() {
        instance = this;
    }

    public static DemoHXSDKHelper getInstance() {
        return instance;
    }

    /**
     * Called from MyApplication.onCreate before EMChatManager is used; the chat service needs no
     * setup with a Context.
     */
    public void onInit(Context context) {
    }

    public String getHXId() {
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * True once a login stored the user name.
     */
    public boolean isLogined() {
        return hxId != null;
    }

    /**
     * Logs out of the chat service and forgets the login. callback may be null.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        hxId = null;
        password = null;
        EMChatManager.getInstance().logout(callback);
    }
}
