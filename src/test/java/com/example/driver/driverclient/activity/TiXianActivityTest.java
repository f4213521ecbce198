package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;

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
public class TiXianActivityTest {

    private TiXianActivity open(Intent intent) throws Exception {
        final TiXianActivity activity = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
        Backend.await(() -> ((ListView) activity.findViewById(R.id.listview)).getCount() > 0);
        return activity;
    }

    /**
     * Types into the amount field as a keyboard does (the field's input rules apply).
     */
    private void type(TiXianActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.money)).getText().clear();
        ((EditText) activity.findViewById(R.id.money)).getText().append(amount);
    }

    /**
     * J27: 余额 tab "提现" → 200 to the first card → the server takes it from the balance, and the
     * balance and the money history show it.
     */
    @Test
    public void withdrawToACard() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        AccountBalanceActivity balance = AccountBalanceActivityTest.open();
        page(balance, 0).findViewById(R.id.get_money).performClick();
        Intent intent = shadowOf(balance).getNextStartedActivity();
        final TiXianActivity activity = open(intent);

        activity.findViewById(R.id.choose_card).performClick();
        ListView cards = (ListView) activity.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, cards.getVisibility());
        shadowOf(cards).performItemClick(0);
        assertEquals("建设银行", text(activity.getWindow().getDecorView(), R.id.card));
        type(activity, "200");
        activity.findViewById(R.id.get_money).performClick();
        Backend.await(activity::isFinishing);
        assertEquals("申请成功，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        final View page = page(balance, 0);
        shadowOf(balance).receiveResult(intent, Activity.RESULT_OK, null);
        Backend.await(() -> text(page, R.id.yu_e).equals("￥ 1080.50"));
        AccountBalanceActivity again = AccountBalanceActivityTest.open();
        ListView notes = (ListView) page(again, 1).findViewById(R.id.listview);
        assertEquals("提现到建设银行(尾号4567)", text(notes.getAdapter().getView(0, null, notes), R.id.order_id));
    }

    /**
     * The checks in their order: no amount, an amount not in hundreds (150; a decimal point can't
     * be typed, so 150.5 arrives as 1505), no card; nothing reaches the server.
     */
    @Test
    public void amountAndCardChecks() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        TiXianActivity activity = open(null);
        View withdraw = activity.findViewById(R.id.get_money);
        withdraw.performClick();
        assertEquals("请输入需要提现金额", ShadowToast.getTextOfLatestToast());
        type(activity, "150");
        withdraw.performClick();
        assertEquals("提现金额必须为100的倍数", ShadowToast.getTextOfLatestToast());
        type(activity, "150.5");
        assertEquals("1505", ((EditText) activity.findViewById(R.id.money)).getText().toString());
        ShadowToast.reset();
        withdraw.performClick();
        assertEquals("提现金额必须为100的倍数", ShadowToast.getTextOfLatestToast());
        type(activity, "300");
        withdraw.performClick();
        assertEquals("请选择要提现的银行卡", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * Back from "管理" the cards load again, so the card chosen before has to be chosen again: the
     * money never goes to whatever card now stands at its place in the list.
     */
    @Test
    public void cardChoiceIsDroppedWhenTheCardsReload() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        final TiXianActivity activity = open(null);
        activity.findViewById(R.id.choose_card).performClick();
        shadowOf((ListView) activity.findViewById(R.id.listview)).performItemClick(0);
        activity.findViewById(R.id.manager).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        Backend.await(() -> "请选择银行卡".equals(text(activity.getWindow().getDecorView(), R.id.card)));
        type(activity, "200");
        activity.findViewById(R.id.get_money).performClick();
        assertEquals("请选择要提现的银行卡", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
