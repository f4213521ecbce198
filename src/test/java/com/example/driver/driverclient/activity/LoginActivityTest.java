/*
 * Tests the login screen against the backend. login types the phone and password, taps login,
 * waits for either a started screen or a toast, and pops the started intent. That intent is null
 * when only a toast came. Tests then check where the login leads and what it saved in shared
 * preferences under id, user_type, user_phone and user_password.
 */
package com.example.driver.driverclient.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Intent login(String phone, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        // Waits for either outcome, since success starts a screen and refusal shows a toast.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void approvedUnpaidDriverIsStoredAndSentToTheDeposit() throws Exception {
        Intent next = login("13800000001", "abc12345");
        assertEquals(CheckNotifyActivity.class.getName(), next.getComponent().getClassName());
        // The seeded driver's id and user_type are both stored as 1.
        assertEquals("1", SharedPreferencesUtils.getStringFromSH(activity, "id"));
        assertEquals("1", SharedPreferencesUtils.getStringFromSH(activity, "user_type"));
        assertEquals("13800000001", SharedPreferencesUtils.getStringFromSH(activity, "user_phone"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        assertNull(login("13800000001", "wrong999"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login stores no id, so the key reads back as an empty string.
        assertEquals("", SharedPreferencesUtils.getStringFromSH(activity, "id"));
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyCall() throws Exception {
        // An empty password is caught on the screen itself, so no screen is started.
        assertNull(login("13800000001", ""));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The password is kept for the next launch only when "记住密码" is ticked.
     */
    @Test
    public void passwordIsKeptOnlyWhenRemembered() throws Exception {
        login("13800000001", "abc12345");
        // With the box unticked, the first login leaves user_password empty.
        assertEquals("", SharedPreferencesUtils.getStringFromSH(activity, "user_password"));
        ((CheckBox) activity.findViewById(R.id.remable_password)).setChecked(true);
        // The same screen is reused; with the box now ticked, the second login saves the password.
        login("13800000001", "abc12345");
        assertEquals("abc12345", SharedPreferencesUtils.getStringFromSH(activity, "user_password"));
    }
}
