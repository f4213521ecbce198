/*
 * Checks that the about and contact screens show text from the server in their WebView.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /**
     * Builds the screen, waits until its WebView has been given HTML through loadDataWithBaseURL,
     * and returns that HTML. Both screens must use R.id.webview.
     */
    private static String shown(Class<? extends Activity> screen) throws Exception {
        final ShadowWebView web = shadowOf((WebView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.webview));
        // The text arrives with a network answer on the main looper, so await runs the looper
        // until it does and fails after about 10 s.
        Backend.await(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    /**
     * J37: 关于我们 and 联系我们 show the server's texts.
     */
    @Test
    public void aboutUsAndContactUsShowTheServersTexts() throws Exception {
        // A fresh seed makes the server's texts the ones asserted below.
        Backend.fresh();
        // The login fills the preferences the way a real login does before either screen opens.
        Backend.login("13800000001");
        assertTrue(shown(AboutUsActivity.class).contains("示例出行是一个连接乘客与包车司机的出行平台"));
        assertTrue(shown(ContactUsActivity.class).contains("客服电话：400-000-0000"));
    }
}
