/*
 * Tests the main screen's tab pager and the order hall that pushed messages fill. setUp logs in,
 * clears the static order list in AcceptOrderUitls and resets Constant.isOrderInfoShow so the hall
 * starts empty. It then builds MainActivity and drops the intents started while the screen opened.
 * Backend.push sends a comma-separated message whose first field is the type and second an id.
 * assertHall checks the hall by reading the start address of each laid-out card. rows and text are
 * static so that OrderInfoActivityTest can reuse them.
 */
package com.example.driver.driverclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.util.AcceptOrderUitls;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen of a logged-in driver: its four pages and the order hall that push messages
 * fill (J10, J11; push types 1, 2, 3 and 5).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private ListView hall;

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        AcceptOrderUitls.clearOrderList();
        Constant.isOrderInfoShow = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops intents started while the screen opened, so the push tests see only what the
        // pushes start.
        shadowOf(main).clearNextStartedActivities();
        hall = (ListView) main.findViewById(R.id.listview);
    }

    /**
     * Waits until the hall's cards show these start addresses ("a|b"), each card having loaded
     * its ride request (a reused card shows the old one until then).
     */
    static void assertHall(final ListView hall, String expected) throws Exception {
        // A one-element array lets the lambda keep the last text it read, for use in the failure
        // message.
        final String[] shown = {null};
        try {
            Backend.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the list's layout pass
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < hall.getChildCount(); i++) {
                    s.append(i > 0 ? "|" : "").append(text(hall.getChildAt(i), R.id.start_address));
                }
                shown[0] = s.toString();
                // Requiring the adapter count to equal the child count rejects a state where the
                // text already matches but more cards exist than are laid out.
                return shown[0].equals(expected) && hall.getAdapter().getCount() == hall.getChildCount();
            });
        } catch (AssertionError e) {
            // On timeout this assert always fails, because the actual value carries a card count,
            // for example "a|b (3 cards)" against "a|b"; that shows both what was seen and how
            // many cards there were.
            assertEquals(expected, shown[0] + " (" + hall.getAdapter().getCount() + " cards)");
        }
    }

    /**
     * Waits until the list has loaded n rows and laid out those that fit the screen.
     */
    static void rows(final ListView list, final int n) throws Exception {
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // isLayoutRequested being false means the last layout pass has finished, so the
            // children reflect the adapter.
            return list.getAdapter().getCount() == n && !list.isLayoutRequested() && list.getChildCount() > 0;
        });
    }

    static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int colour(int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void tabsAndSwipesSwitchPagesAndColourTheSelectedTab() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // The selected tab's text turns blue and every other tab turns gray.
        int blue = Color.parseColor("#1E6FD9"), gray = Color.parseColor("#888888");
        assertEquals(0, pager.getCurrentItem());
        assertEquals(blue, colour(R.id.message_tv));

        main.findViewById(R.id.car_page).performClick();
        // car_page selects page 2, while order_page selects page 1.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(blue, colour(R.id.car_tv));
        assertEquals(gray, colour(R.id.message_tv));

        // Changing the page in code recolours the tabs just as a tap does.
        pager.setCurrentItem(3, true);
        assertEquals(blue, colour(R.id.person_tv));
        assertEquals(gray, colour(R.id.car_tv));
        main.findViewById(R.id.order_page).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(blue, colour(R.id.order_tv));
        assertEquals(gray, colour(R.id.person_tv));
    }

    @Test
    public void pushedRideRequestsFillTheHallAndSpeakAndAClosedOneLeaves() throws Exception {
        // Type 1 carries a ride-request id and optional text; that third field is what the speech
        // synthesizer is asked to say.
        Backend.push("1,501,您有新的订单");
        assertEquals("您有新的订单", SpeechSynthesizer.getLastText());
        assertHall(hall, "南京禄口国际机场T2");
        // Pushing 501 a second time adds no second card.
        Backend.push("1,501");
        Backend.push("1,502");
        assertHall(hall, "南京禄口国际机场T2|苏州站");
        // Type 2 closes a request and removes its card.
        Backend.push("2,501");
        assertHall(hall, "苏州站");
    }

    @Test
    public void dismissedRequestLeavesAndItsLaterCloseHidesNoOther() throws Exception {
        Backend.push("1,501");
        Backend.push("1,502");
        assertHall(hall, "南京禄口国际机场T2|苏州站");
        // give_up removes the card from the hall without any push.
        hall.getChildAt(0).findViewById(R.id.give_up).performClick();
        assertHall(hall, "苏州站");
        // the request the driver gave up closes later: the other one stays in the hall
        Backend.push("2,501");
        // After that close, the hall still shows only the request the driver did not give up.
        assertHall(hall, "苏州站");
    }

    @Test
    public void wonBidAndPaidOrderPushesOpenTheOrder() throws Exception {
        // Type 3 carries an order id and opens BiddingSuccessActivity for it.
        Backend.push("3,20160000101,竞价成功");
        Intent won = shadowOf(main).getNextStartedActivity();
        assertEquals(BiddingSuccessActivity.class.getName(), won.getComponent().getClassName());
        assertEquals("20160000101", won.getStringExtra("id"));

        // Type 5 opens OrderInfoActivity for the paid order.
        Backend.push("5,20160000103");
        Intent paid = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("20160000103", paid.getStringExtra("id"));
        // Each of the two pushes started exactly one screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
