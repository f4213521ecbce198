/*
 * Drives one refund request from the refund list through its detail screen: the first row is
 * opened and agreed, and that result is handed back to the list by hand so the row shows its new
 * state. A second detail screen is then built from the same intent; it shows the settled state,
 * and its reject click gets the server's refusal toast. The same list screen then opens the policy
 * screen, whose web view must have received the policy text before its confirm button closes it.
 * Backend.fresh and Backend.login run first, so the list holds the orders seeded for that phone.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.driver.driverclient.activity.MainActivityTest.rows;
import static com.example.driver.driverclient.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Answering a refund request from the refund list (J16), and the refund policy.
 */
@RunWith(RobolectricTestRunner.class)
public class QuitOrderInfoActivityTest {

    @Test
    public void refundIsAgreedFromTheListAndThePolicyShowsItsText() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        QuitManagerActivity manager = Robolectric.buildActivity(QuitManagerActivity.class).setup().get();
        final ListView rows = (ListView) manager.findViewById(R.id.listview);
        rows(rows, 3);
        assertEquals("20160000112", text(rows.getChildAt(0), R.id.order_id));
        assertEquals("申请退款中", text(rows.getChildAt(0), R.id.state));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.run_state).getVisibility());
        rows.getChildAt(0).findViewById(R.id.info).performClick();
        // The info click starts the detail screen; this intent is kept and reused below, so both
        // detail screens show the same order.
        Intent intent = shadowOf(manager).getNextStartedActivity();
        final QuitOrderInfoActivity info = Robolectric.buildActivity(QuitOrderInfoActivity.class, intent).setup().get();
        // Agree is clicked only once the reason text is on screen, so the screen has loaded the
        // order before it answers.
        Backend.await(() -> "行程取消，不需要用车了".equals(text(info.getWindow().getDecorView(), R.id.reason)));
        info.findViewById(R.id.agree_quit).performClick();
        Backend.await(info::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Robolectric does not pass results between activities built this way, so the RESULT_OK
        // the detail screen set is delivered to the list here; the row's state text is read after
        // that.
        shadowOf(manager).receiveResult(intent, Activity.RESULT_OK, null);
        Backend.await(() -> "同意退款".equals(text(rows.getChildAt(0), R.id.state)));

        // the answer stands: a second one gets the server's refusal
        final QuitOrderInfoActivity again = Robolectric.buildActivity(QuitOrderInfoActivity.class, intent).setup().get();
        Backend.await(() -> "同意退款".equals(text(again.getWindow().getDecorView(), R.id.state)));
        // Reset so the await below ends on this click's toast, not on the success toast left over
        // from the first answer.
        ShadowToast.reset();
        again.findViewById(R.id.disagree_quit).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该订单不在申请退款状态", ShadowToast.getTextOfLatestToast());

        manager.findViewById(R.id.quit_policy_ll).performClick();
        // The policy screen is built from the intent the list screen's policy click started.
        final QuitPolicyAcitvity policy = Robolectric.buildActivity(QuitPolicyAcitvity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        final WebView web = (WebView) policy.findViewById(R.id.webview);
        // The page text arrives later, so the test waits for loadDataWithBaseURL to be called and
        // then checks the data it was given.
        Backend.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("出发前24小时以上申请退订，全额退款"));
        policy.findViewById(R.id.sure).performClick();
        assertTrue(policy.isFinishing());
    }
}
