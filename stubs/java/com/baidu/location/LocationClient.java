/**
 * Stand-in for the Baidu location SDK's LocationClient (the real SDK is not served from Maven):
 * there is no positioning here. Each start() hands every registered listener one GPS fix
 * (BDLocation.TypeGpsLocation), posted to the main thread. The point is read at start() from the
 * JVM system properties stub.location.longitude and stub.location.latitude, by default Beijing
 * (116.404, 39.915). stop() drops the fixes not yet handed over.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        final BDLocation location = new BDLocation(BDLocation.TypeGpsLocation,
                Double.parseDouble(System.getProperty("stub.location.longitude", "116.404")),
                Double.parseDouble(System.getProperty("stub.location.latitude", "39.915")));
        Handler handler = new Handler(Looper.getMainLooper());
        for (final BDLocationListener listener : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (started) {
                        listener.onReceiveLocation(location);
                    }
                }
            });
        }
    }

    public void stop() {
        started = false;
    }
}
