/**
 * Stand-in for LitePal's LitePalApplication (LitePal is not served from Maven): the Application
 * base that makes the app's Context reachable for DataSupport. It reads no litepal.xml.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
