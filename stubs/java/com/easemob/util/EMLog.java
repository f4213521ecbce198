/**
 * Stand-in for the Easemob 2.x SDK's EMLog (the real SDK is not served from Maven): writes to
 * android.util.Log.
 */
package com.easemob.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
