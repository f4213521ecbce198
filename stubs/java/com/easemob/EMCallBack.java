/**
 * Stand-in for the Easemob 2.x SDK's EMCallBack (the real SDK is not served from Maven): the answer
 * to an EMChatManager call. The stand-in calls it on the calling thread.
 */
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
