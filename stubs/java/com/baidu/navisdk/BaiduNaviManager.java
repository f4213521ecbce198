/**
 * Stand-in for the Baidu navigation SDK's BaiduNaviManager (the real SDK is not served from
 * Maven): there is no navigation engine here. initEngine reports the engine ready and the key
 * valid; launchNavigator hands its listener, on the calling thread, a Bundle with the two points:
 *   "start_name" (String), "start_lon" (double), "start_lat" (double),
 *   "end_name" (String), "end_lon" (double), "end_lat" (double).
 * The guidance screen that the app starts with that Bundle reads these keys.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {

    public interface OnStartNavigationListener {

        void onJumpToNavigator(Bundle bundle);

        void onJumpToDownloader();
    }

    private static final BaiduNaviManager instance = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return instance;
    }

    /**
     * Calls engineInitStart, engineInitSuccess, then onAuthResult(0, ...), on the calling thread.
     * sdcardRoot may be null.
     */
    public void initEngine(Activity activity, String sdcardRoot, BNaviEngineManager.NaviEngineInitListener engineListener,
                           LBSAuthManagerListener authListener) {
        engineListener.engineInitStart();
        engineListener.engineInitSuccess();
        authListener.onAuthResult(0, "key ok");
    }

    public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int mode, boolean realGps,
                                int strategy, OnStartNavigationListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("start_name", start.getName());
        bundle.putDouble("start_lon", start.getLongitude());
        bundle.putDouble("start_lat", start.getLatitude());
        bundle.putString("end_name", end.getName());
        bundle.putDouble("end_lon", end.getLongitude());
        bundle.putDouble("end_lat", end.getLatitude());
        listener.onJumpToNavigator(bundle);
    }
}
