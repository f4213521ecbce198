/*
 * Drives the deposit screen through Robolectric. Each test resets the backend, logs in the first
 * seeded driver and builds CheckNotifyActivity from the intent that login started. It then picks a
 * way to pay and taps the pay button. The pay helper waits for either a toast or a newly started
 * screen: the Alipay path answers with a toast, while the WeChat path first starts
 * WXPayEntryActivity. An unpaid outcome is confirmed by logging in again and seeing the deposit
 * screen started once more. The paid outcomes check the toast, the stored preferences, the result
 * code and the screens that follow.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying the deposit (J7): the pay stand-ins answer unpaid, so the driver stays unpaid; the paid
 * branch is checked with answers made here, among the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckNotifyActivityTest {

    /**
     * Rebuilt in setUp for every test; pay and assertStillUnpaid both act on it.
     */
    private CheckNotifyActivity activity;

    /** Alipay answering paid, for the paid branch only; keeps the order it was handed. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Static so the test can read the order string after the activity has called pay. Nothing
         * here clears it between tests, so only the test that installs this shadow should read it.
         */
        static String order;

        @Implementation
        protected String pay(String orderInfo) {
            order = orderInfo;
            // The fixed reply the activity must treat as paid; memo and result are left empty.
            return "resultStatus={9000};memo={};result={}";
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        // getNextStartedActivity pops the intent the login step started on the application. The
        // deposit screen is built with that intent, and the queue is left empty for the later
        // login check.
        activity = Robolectric.buildActivity(CheckNotifyActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Chooses a way to pay (0: none) and taps "支付"; waits for a toast or a started screen. */
    private void pay(int choice) throws Exception {
        // Reset first so the wait below cannot be ended by a toast left over from an earlier tap.
        ShadowToast.reset();
        // 0 skips the choice, so the screen's own refusal when nothing is selected can be tested.
        if (choice != 0) {
            activity.findViewById(choice).performClick();
        }
        activity.findViewById(R.id.pay).performClick();
        // peek leaves the intent in the queue, so the WeChat tests can still pop it afterwards.
        Backend.await(() -> ShadowToast.getLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** A login again is still sent to the deposit. */
    private void assertStillUnpaid() throws Exception {
        // A second login makes the login flow start its next screen; getting CheckNotifyActivity
        // again shows the server still holds the deposit as unpaid.
        Backend.login("13800000001");
        assertEquals(CheckNotifyActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayAnswersUnpaidAndTheDriverStaysUnpaid() throws Exception {
        // Before paying, the content text must name the 5000.00 deposit.
        assertTrue(((TextView) activity.findViewById(R.id.content)).getText().toString().contains("需要您交纳5000.00元的保证金"));
        pay(R.id.zfb_ll);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves the screen open so the driver can try again.
        assertFalse(activity.isFinishing());
        assertStillUnpaid();
    }

    @Test
    public void wechatAnswersUnpaidThroughWXPayEntryActivity() throws Exception {
        // a deposit screen closed earlier hears no more answers
        Robolectric.buildActivity(CheckNotifyActivity.class).setup().destroy();
        // An extra deposit screen was built and destroyed just before this. The toast count of one
        // checked below therefore shows that only the live screen reacts to the WeChat answer.
        pay(R.id.wx_ll);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The WeChat entry screen hands on its answer and closes itself at once.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
        // The toast comes only after the entry screen has passed its answer back, so it is awaited
        // separately.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        assertStillUnpaid();
    }

    @Test
    public void noChoiceAndUnionPayAreRefused() throws Exception {
        // With no choice made, the refusal comes before any payment call.
        pay(0);
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
        // The UnionPay choice can be selected but is answered as not yet open.
        pay(R.id.yl_ll);
        assertEquals("暂时未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPaidClosesTheScreenWithOk() throws Exception {
        pay(R.id.wx_ll);
        // Setting stub_wx_resp_err_code to 0 turns the answer into the paid one. The earlier
        // WeChat test leaves it unset and gets a failure.
        Intent answer = shadowOf(activity).getNextStartedActivity().putExtra("stub_wx_resp_err_code", 0);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        // On the paid answer the deposit screen finishes itself, with RESULT_OK as its result.
        Backend.await(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * The Config installs PaidPayTask and instruments com.alipay.sdk.app, so Robolectric swaps in
     * its pay method for this test only.
     */
    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void alipayPaidOpensPaySuccessThenMain() throws Exception {
        pay(R.id.zfb_ll);
        // The order string handed to PayTask must carry the partner and seller fields. The order
        // itself is the failure message, so a mismatch shows what was sent.
        assertTrue(PaidPayTask.order, PaidPayTask.order.contains("partner=\"2088000000000001\"&seller_id=\"pay@driverapp.example\""));
        // The fee is written with one decimal in the order, while the stored amount checked below
        // has two.
        assertTrue(PaidPayTask.order, PaidPayTask.order.contains("&total_fee=\"5000.0\""));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // A paid answer makes the activity record is_pay and the deposit amount in shared
        // preferences.
        assertTrue(SharedPreferencesUtils.getBooleanFromSH(activity, "is_pay"));
        assertEquals("5000.00", SharedPreferencesUtils.getStringFromSH(activity, "regiest_pay"));
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        // go_home leads from the success screen to MainActivity and closes the success screen.
        paid.findViewById(R.id.go_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        assertTrue(paid.isFinishing());
    }
}
