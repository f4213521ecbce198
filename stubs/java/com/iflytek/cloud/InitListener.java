/**
 * Stand-in for the iFlytek SDK's InitListener (the real SDK is not served from Maven): told when a
 * SpeechSynthesizer is ready; code 0 means success.
 */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
