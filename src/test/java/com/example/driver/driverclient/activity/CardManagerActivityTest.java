/*
 * Covers the bank card screens. open builds CardManagerActivity for a freshly logged-in driver and
 * waits for its two cards. add goes through the add button to a built AddCardActivity and submits
 * the three fields. Results of the add and delete screens are handed back to the manager by hand
 * with receiveResult, and the list is then awaited at its new size. The last test turns the
 * network off before the manager is built and checks the row shown in place of cards.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.example.driver.driverclient.activity.AccountBalanceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardManagerActivityTest {

    /**
     * The manager screen and its card list, both set by open or by the offline test before use.
     */
    private CardManagerActivity manager;
    private ListView list;

    private void open() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        manager = Robolectric.buildActivity(CardManagerActivity.class).setup().get();
        list = (ListView) manager.findViewById(R.id.listview);
        // The cards load after setup; the list holds two of them before any test step runs.
        Backend.await(() -> list.getCount() == 2);
    }

    private AddCardActivity add(String bank, String number, String holder) {
        manager.findViewById(R.id.add).performClick();
        // The add screen is built from the intent the add click started, so it carries the
        // manager's extras.
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.card_name)).setText(bank);
        ((EditText) add.findViewById(R.id.card_num)).setText(number);
        ((EditText) add.findViewById(R.id.card_person)).setText(holder);
        // Submits and returns the screen without waiting. A caller awaits isFinishing for a server
        // success, or reads the toast for a refusal.
        add.findViewById(R.id.sure).performClick();
        return add;
    }

    /**
     * J29 then J28: "添加" → AddCardActivity adds a card, the list reloads with it; its row opens
     * CardInfoActivity (bank, number, holder), whose "删除" removes it from the server's list.
     */
    @Test
    public void addOpenAndDeleteACard() throws Exception {
        open();
        AddCardActivity add = add("农业银行", "6228480010012345678", "王建国");
        // The add screen finishes only after the server's answer, hence the wait.
        Backend.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The add screen's intent and the result code it set are delivered to the manager, which
        // then reloads to three cards.
        shadowOf(manager).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        Backend.await(() -> list.getCount() == 3);
        assertEquals("农业银行", text(list.getAdapter().getView(2, null, list), R.id.card_name));
        // Only the last four digits of the number show, after three masked groups.
        assertEquals("**** **** **** 5678", text(list.getAdapter().getView(2, null, list), R.id.card_num));

        // Row 2 is the new card. Its click starts CardInfoActivity, which shows the full number
        // and the holder with their labels.
        shadowOf(list).performItemClick(2);
        Intent open = shadowOf(manager).getNextStartedActivity();
        CardInfoActivity info = Robolectric.buildActivity(CardInfoActivity.class, open).setup().get();
        assertEquals("农业银行", text(info.getWindow().getDecorView(), R.id.card_name));
        assertEquals("账号: 6228480010012345678", text(info.getWindow().getDecorView(), R.id.card_num));
        assertEquals("持卡人姓名: 王建国", text(info.getWindow().getDecorView(), R.id.card_person));
        // The delete finishes the screen only after the server's answer. Its result, sent back
        // like the add's, leaves two cards, with 工商银行 at row 1.
        info.findViewById(R.id.delete).performClick();
        Backend.await(info::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).receiveResult(open, shadowOf(info).getResultCode(), null);
        Backend.await(() -> list.getCount() == 2);
        assertEquals("工商银行", text(list.getAdapter().getView(1, null, list), R.id.card_name));
    }

    /**
     * A field left empty is caught on the screen; a card number the server refuses shows its
     * message, and the screen stays open.
     */
    @Test
    public void addCardChecks() throws Exception {
        open();
        // An empty bank name is caught before any request, so its toast is already there right
        // after the click.
        AddCardActivity add = add("", "6228480010012345678", "王建国");
        assertEquals("请输入银行名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.card_name)).setText("农业银行");
        ((EditText) add.findViewById(R.id.card_num)).setText("1234");
        add.findViewById(R.id.sure).performClick();
        Backend.await(() -> "请输入正确的银行卡号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    /**
     * Offline the cards can't load, and the row shown in their place is no card of the driver's:
     * a tap on it opens nothing (a delete there would send no card id).
     */
    @Test
    public void rowShownWhenTheCardsCantLoadOpensNothing() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        // With no active network the cards fail to load, and the list holds a row that is not a
        // card.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        manager = Robolectric.buildActivity(CardManagerActivity.class).setup().get();
        // Earlier starts are cleared, so the null below means the tap itself started nothing.
        shadowOf(manager).clearNextStartedActivities();
        ((ListView) manager.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertNull(shadowOf(manager).getNextStartedActivity());
        assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
    }
}
