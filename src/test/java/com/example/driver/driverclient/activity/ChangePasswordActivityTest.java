/*
 * Tests ChangePasswordActivity for a logged-in driver. change types the old password, the new one
 * and its repeat, sends them, and returns the toast, waiting because the server's answer comes
 * after the click. The success path then logs in again with the new password through
 * LoginActivity. The other test walks a table of wrong inputs on one screen, which stays open
 * throughout.
 */
package com.example.driver.driverclient.activity;

import android.widget.EditText;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the login password (J9): the old one must match on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private ChangePasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the deposit screen the login opened
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    /** Types the three fields, taps "确定" and returns the toast. */
    private String change(String old, String password, String repeat) throws Exception {
        ((EditText) activity.findViewById(R.id.old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.re_new_password)).setText(repeat);
        // Reset first, so the wait below ends on this attempt's toast and not the previous row's.
        ShadowToast.reset();
        activity.findViewById(R.id.sure).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void oldPasswordThenNewOneTwiceAndLoginTakesTheNewOne() throws Exception {
        // abc12345 passes the server's old-password check here; after success the screen closes.
        assertEquals("修改成功", change("abc12345", "new12345", "new12345"));
        assertTrue(activity.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.password)).setText("new12345");
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        // Waits for either a started screen or a toast, so a refused login also ends the wait and
        // then fails the assertion.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        assertEquals(CheckNotifyActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongInputIsRefused() throws Exception {
        // Each row gives the old password, the new one, the repeat, and the expected toast.
        // "abc1234 " is refused for length, so its trailing space does not count toward the 8.
        // Letters-only and digits-only passwords are refused, as is a repeat that differs; only
        // the last row reaches the server's wrong-old-password answer.
        String[][] wrong = {{"", "new12345", "new12345", "请输入旧密码"}, {"abc12345", "", "", "请输入新密码"},
                {"abc12345", "abc1234 ", "abc1234 ", "密码长度应不少于8位"}, {"abc12345", "abcdefgh", "abcdefgh", "密码由数字和字母组成"},
                {"abc12345", "12345678", "12345678", "密码由数字和字母组成"}, {"abc12345", "new12345", "new12346", "两次输入密码不一致"},
                {"wrong999", "new12345", "new12345", "原密码错误"}};
        for (String[] w : wrong) {
            // The message names the old and new values, so a failing row can be told apart.
            assertEquals(w[0] + "/" + w[1], w[3], change(w[0], w[1], w[2]));
        }
        assertFalse(activity.isFinishing());
    }
}
