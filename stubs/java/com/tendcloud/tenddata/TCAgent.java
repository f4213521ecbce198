/**
 * Stand-in for the TalkingData SDK's TCAgent (the real SDK is not served from Maven): analytics,
 * so nothing is recorded or sent.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {

    public static boolean LOG_ON = true;

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
