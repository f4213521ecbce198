/*
 * Opens chats with two customers from two screens, then finds both in the chat list. chat checks
 * that the last started screen is ChatActivity for the expected peer, and waits until the LitePal
 * ChatRecord table holds the given number of rows. Order matters: the bid-success screen gives the
 * first record, the order screen the second, and the list built afterwards shows both. One chat is
 * then reopened from the list and a message sent.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.chat.chatdemo.ChatActivity;
import com.example.driver.driverclient.db.ChatRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.driver.driverclient.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chatting with a customer (J32): from a won bid (J12) and from an order, then again from the
 * chat list that the order hall's title button opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {

    /**
     * peers is the expected total of ChatRecord rows after this start, not the number this start
     * adds.
     */
    private static Intent chat(Activity from, String peer, final int peers) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(peer, intent.getStringExtra("userId"));
        Backend.await(() -> DataSupport.findAll(ChatRecord.class).size() == peers);
        return intent;
    }

    @Test
    public void chatButtonsOpenTheCustomersChatAndTheListReopensIt() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        final BiddingSuccessActivity won = Robolectric.buildActivity(BiddingSuccessActivity.class,
                new Intent().putExtra("id", "20160000101")).setup().get();
        // BiddingSuccessActivity loads the order by its id extra; the order id is awaited before
        // the address and price are read.
        Backend.await(() -> "20160000101".equals(text(won.getWindow().getDecorView(), R.id.order_id)));
        assertEquals("南京禄口国际机场T2", text(won.getWindow().getDecorView(), R.id.start_address));
        assertEquals("￥ 380.00 元", text(won.getWindow().getDecorView(), R.id.price_bidding));
        // On this screen the title button opens the chat.
        won.findViewById(R.id.title_option).performClick();
        chat(won, "u13900000001", 1);

        // OrderInfoActivityTest.order builds the order screen for that id.
        OrderInfoActivity order = OrderInfoActivityTest.order("20160000102");
        order.findViewById(R.id.chat_custom).performClick();
        chat(order, "u13900000002", 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hall's title button opens the chat list, which is built from that started intent.
        main.findViewById(R.id.title_option).performClick();
        ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView peers = (ListView) list.findViewById(R.id.listview);
        // Two peers are listed, with the won bid's customer in row 0.
        assertEquals(2, peers.getChildCount());
        assertEquals("u13900000001", text(peers.getChildAt(0), R.id.name));
        peers.performItemClick(peers.getChildAt(1), 1, 1);
        // Reopening the second peer from the list adds no record, so the count stays at two.
        ChatActivity talk = Robolectric.buildActivity(ChatActivity.class, chat(list, "u13900000002", 2)).setup().get();
        // Sending with empty content is refused with a toast.
        talk.findViewById(R.id.send).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        ((EditText) talk.findViewById(R.id.content)).setText("您好，明天九点到");
        talk.findViewById(R.id.send).performClick();
        ListView messages = (ListView) talk.findViewById(R.id.listview);
        // The adapter's last item is the sent text prefixed with 我：, added when it is sent.
        assertEquals("我：您好，明天九点到", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));
    }
}
