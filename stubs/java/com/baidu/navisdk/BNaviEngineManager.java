/**
 * Stand-in for the Baidu navigation SDK's BNaviEngineManager (the real SDK is not served from
 * Maven): only its listener for the engine start-up, which BaiduNaviManager.initEngine reports to.
 */
package com.baidu.navisdk;

public class BNaviEngineManager {

    public interface NaviEngineInitListener {

        void engineInitStart();

        void engineInitSuccess();

        void engineInitFail();
    }
}
