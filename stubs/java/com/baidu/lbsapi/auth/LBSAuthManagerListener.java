/**
 * Stand-in for the Baidu LBS key check's LBSAuthManagerListener (the real SDK is not served from
 * Maven): the key check's answer; status 0 means the key is valid.
 */
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {

    void onAuthResult(int status, String msg);
}
