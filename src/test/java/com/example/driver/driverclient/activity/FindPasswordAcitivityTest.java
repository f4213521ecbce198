/*
 * Tests the password-reset screen reached by tapping forget_password on a fresh login screen;
 * setUp builds FindPasswordAcitivity from the intent the login screen started. click resets
 * toasts, taps a view and waits for a toast or a started screen, then returns the toast text, so
 * each check reads the answer to that one tap. The SMS code is read back from the backend with
 * Backend.smsCode after send_code has succeeded.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Resetting a forgotten password (J6) from the login screen, with the SMS code from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordAcitivityTest {

    private FindPasswordAcitivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        // Building from the login screen's started intent opens the reset screen the same way the
        // app does.
        activity = Robolectric.buildActivity(FindPasswordAcitivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks id and waits for a toast or a started screen; returns the toast's text. */
    private static String click(final Activity activity, int id) throws Exception {
        // Without the reset, an older toast would end the wait at once and its text would be
        // returned.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private void sendCode(String phone) throws Exception {
        type(activity, R.id.phone, phone);
        assertEquals("发送成功", click(activity, R.id.send_code));
    }

    @Test
    public void newPasswordWithTheSmsCodeThenLoginTakesIt() throws Exception {
        sendCode("13800000002");
        type(activity, R.id.code, Backend.smsCode("13800000002"));
        type(activity, R.id.password, "new12345");
        // A correct code and password lead back to the login screen, and the reset screen finishes
        // itself.
        click(activity, R.id.next);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.phone, "13800000002");
        type(login, R.id.password, "new12345");
        click(login, R.id.login);
        // Logging in with the new password reaches the deposit screen, which shows the server
        // stored it.
        assertEquals(CheckNotifyActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongInputIsRefused() throws Exception {
        assertEquals("请输入手机号码", click(activity, R.id.send_code));
        sendCode("13800000002");
        // Changing the phone after the code was sent is refused before the code is checked.
        type(activity, R.id.phone, "13800000003");
        assertEquals("您已更换手机号，请重新验证", click(activity, R.id.next));
        type(activity, R.id.phone, "13800000002");
        assertEquals("请输入验证码", click(activity, R.id.next));
        type(activity, R.id.code, Backend.smsCode("13800000002"));
        assertEquals("请输入新密码", click(activity, R.id.next));
        // Each pair is a password and the toast it must get. The first is seven characters plus a
        // trailing space and is still too short; the others are digits only or letters only.
        String[][] wrong = {{"abc1234 ", "密码长度应不少于8位"}, {"12345678", "密码由数字和字母组成"}, {"abcdefgh", "密码由数字和字母组成"}};
        for (String[] w : wrong) {
            type(activity, R.id.password, w[0]);
            assertEquals(w[1], click(activity, R.id.next));
        }
        type(activity, R.id.password, "new12345");
        // Appending a digit spoils the sent code, so every other check passes and only the
        // server's code check can fail.
        type(activity, R.id.code, Backend.smsCode("13800000002") + "0");
        assertEquals("验证码错误", click(activity, R.id.next));
    }
}
