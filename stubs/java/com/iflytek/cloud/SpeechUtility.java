/**
 * Stand-in for the iFlytek SDK's SpeechUtility (the real SDK is not served from Maven): the SDK
 * set-up with the app id; the stand-in needs none.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
