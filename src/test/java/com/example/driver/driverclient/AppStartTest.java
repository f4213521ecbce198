package com.example.driver.driverclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.example.driver.driverclient.activity.CheckNotifyActivity;
import com.example.driver.driverclient.activity.HelloActivity;
import com.example.driver.driverclient.activity.LoginActivity;
import com.example.driver.driverclient.activity.WellcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as a user runs it: the manifest's launcher through MyApplication, first launch
 * (the guide pages, then the login screen) and a later launch (through WellcomeActivity). Each
 * screen is saved under target/screens. The app talks to the stand-in server (stubs/server). README: mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void firstLaunchShowsGuideThenLoginLaterLaunchGoesThroughWellcome() throws Exception {
        Backend.fresh();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(HelloActivity.class.getName(), launch.getComponent().getClassName());

        // first launch: three guide pages, the third page's picture opens the login screen
        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class, launch).setup().get();
        ViewPager pager = (ViewPager) hello.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            Screens.shoot(hello, "start-1-guide-" + (page + 1));
        }
        hello.findViewById(R.id.imageview).performClick();
        Activity login = next(hello, LoginActivity.class);
        assertTrue(hello.isFinishing());
        assertNotNull(login.findViewById(R.id.phone));
        assertNotNull(login.findViewById(R.id.password));
        assertNotNull(login.findViewById(R.id.regiest));
        assertNotNull(login.findViewById(R.id.forget_password));
        Screens.shoot(login, "start-1-login");

        // later launch: the launcher hands on to WellcomeActivity, which brings the login screen;
        // a seeded driver logs in against the stand-in server and is asked for the deposit
        HelloActivity again = Robolectric.buildActivity(HelloActivity.class, launch).setup().get();
        Activity wellcome = next(again, WellcomeActivity.class);
        final Activity login2 = next(wellcome, LoginActivity.class);
        Screens.shoot(login2, "start-2-login");
        ((EditText) login2.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) login2.findViewById(R.id.password)).setText("abc12345");
        login2.findViewById(R.id.login).performClick();
        Backend.await(() -> shadowOf(login2).peekNextStartedActivity() != null);
        Activity deposit = next(login2, CheckNotifyActivity.class);
        Screens.shoot(deposit, "start-3-deposit");
    }

    /**
     * Builds the activity that from started last, checking its class.
     */
    static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
