/*
 * Tests the recharge screen's payment flows and its input checks. open and pay are the shared
 * steps: open resets the data, logs in and builds the screen; pay picks a method, types the
 * amount, clears old toasts and presses recharge. Because of that reset, a toast read after pay
 * comes from that press. The Alipay and WeChat runs wait for the asynchronous answer, while the
 * checks test reads each toast right after the click.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.driver.driverclient.activity.AccountBalanceActivityTest.page;
import static com.example.driver.driverclient.activity.AccountBalanceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    /**
     * Set either by open or by the Alipay test, which builds it from the intent the balance screen
     * started; pay always acts on this screen.
     */
    private RechargeActivity activity;

    private void open() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
    }

    /**
     * method is the view id of a payment row; 0 clicks no row, which is how the missing-method
     * check is reached.
     */
    private void pay(int method, String amount) {
        if (method != 0) {
            activity.findViewById(method).performClick();
        }
        ((EditText) activity.findViewById(R.id.money)).setText(amount);
        // Reset before the click, so a toast read afterwards belongs to this press.
        ShadowToast.reset();
        activity.findViewById(R.id.recharge).performClick();
    }

    /**
     * J26: 余额 tab "充值" → Alipay 0.01: the server hands out the pay order, the Alipay stand-in
     * answers unpaid, so "支付失败" shows, the screen stays and the balance is unchanged.
     */
    @Test
    public void alipayRechargeAnswersUnpaid() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        AccountBalanceActivity balance = AccountBalanceActivityTest.open();
        // Page 0 of the balance screen holds the recharge button; the recharge screen is then
        // built from the intent that click started.
        page(balance, 0).findViewById(R.id.recharge).performClick();
        activity = Robolectric.buildActivity(RechargeActivity.class, shadowOf(balance).getNextStartedActivity()).setup().get();
        pay(R.id.zfb_ll, "0.01");
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A new balance screen reads the balance again; the expected figure is the balance with
        // nothing added, so the failed payment changed nothing.
        assertEquals("￥ 1280.50", text(page(AccountBalanceActivityTest.open(), 0), R.id.yu_e));
    }

    /**
     * WeChat: the pay request comes back through WXPayEntryActivity as cancelled → "支付失败"; a
     * paid answer (sent here by the test) closes the screen with RESULT_OK, so the balance reloads.
     */
    @Test
    public void weChatResultReachesTheScreen() throws Exception {
        open();
        pay(R.id.wx_ll, "50");
        // The WeChat entry screen is started only after the server answers, so the test waits;
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity below.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity().getComponent().getClassName().endsWith("WXPayEntryActivity"));
        Intent wx = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // Building the entry screen from the captured intent lets it run; the 支付失败 toast that
        // follows is its answer reaching the recharge screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A paid answer is sent as a local broadcast on Constant.PAY_RESULT_RECIVER with result
        // true; the screen closing with RESULT_OK shows that it listens for that action.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(Constant.PAY_RESULT_RECIVER).putExtra("result", true));
        Backend.await(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * The checks in their order: no method, no amount, an amount of 0, then 银联 (not open).
     */
    @Test
    public void methodAndAmountChecks() throws Exception {
        open();
        // No payment row is clicked, so the method check fires even though the amount is valid.
        pay(0, "10");
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
        // An amount of a single space gets the same toast as an empty one.
        pay(R.id.zfb_ll, " ");
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        pay(R.id.zfb_ll, "0");
        assertEquals("请输入合法金额", ShadowToast.getTextOfLatestToast());
        // 银联 is refused only after both amount checks pass, and the screen stays open.
        pay(R.id.yl_ll, "10");
        assertEquals("暂时未开放", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
