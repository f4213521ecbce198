/*
 * Opens MainActivity's person page for a logged-in driver on a reset backend and waits for the
 * driver's name to load. It then checks the shown name and balance, that each entry starts its
 * screen, and that logging out starts the login screen and finishes the main screen.
 */
package com.example.driver.driverclient.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.AboutUsActivity;
import com.example.driver.driverclient.activity.AccountBalanceActivity;
import com.example.driver.driverclient.activity.AppraiseManagerActivity;
import com.example.driver.driverclient.activity.CardManagerActivity;
import com.example.driver.driverclient.activity.ContactUsActivity;
import com.example.driver.driverclient.activity.LoginActivity;
import com.example.driver.driverclient.activity.MainActivity;
import com.example.driver.driverclient.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerSonFragmentTest {

    private MainActivity openPersonPage() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.person_page).performClick();
        final TextView name = (TextView) main.findViewById(R.id.user_name);
        // A non-empty name shows that the server's reply has reached the page. The asserts that
        // follow depend on it.
        Backend.await(() -> name.getText().length() > 0);
        return main;
    }

    /**
     * The person page of MainActivity shows the driver's name and balance from the server and
     * opens each entry of the money, card, profile, review and about jobs.
     */
    @Test
    public void personPageShowsTheDriverAndOpensEachEntry() throws Exception {
        MainActivity main = openPersonPage();
        assertEquals("金陵示例客运有限公司", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // The balance is shown with a ￥ sign, a space and two decimals.
        assertEquals("￥ 1280.50", ((TextView) main.findViewById(R.id.account)).getText().toString());

        // entries and screens are paired by index and must keep the same length and order. An
        // extra entry would overrun screens.
        int[] entries = {R.id.account_ll, R.id.card_ll, R.id.head_iv, R.id.appraise_ll, R.id.about_us_ll, R.id.contact_us_ll};
        Class<?>[] screens = {AccountBalanceActivity.class, CardManagerActivity.class, UserInfoActivity.class,
                AppraiseManagerActivity.class, AboutUsActivity.class, ContactUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Each call takes the next started intent, so every click is checked against its own
            // intent. A click that started nothing would give null here.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    /**
     * J8: "退出登录" opens the login screen and closes the main screen.
     */
    @Test
    public void logOutGoesBackToTheLoginScreen() throws Exception {
        MainActivity main = openPersonPage();
        main.findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The main screen finishes as well, so returning from login does not land on it.
        assertTrue(main.isFinishing());
    }
}
