/*
 * Runs the bid flow from MainActivity's order hall. A pushed request shows as a hall card, and its
 * bid button starts BiddingCompanyActivity; that screen is built from the started intent, a car is
 * chosen, a price typed, and the bid button's toast read. After a successful bid, the result is
 * fed back to MainActivity, which empties the hall, and the bid is found again in
 * MyBiddingMessageActivity and its details. assertHall, rows and text come from MainActivityTest.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.CarInfo;
import com.example.driver.driverclient.util.AcceptOrderUitls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.driver.driverclient.activity.MainActivityTest.assertHall;
import static com.example.driver.driverclient.activity.MainActivityTest.rows;
import static com.example.driver.driverclient.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bidding on a ride request from the order hall (J10) and reviewing the bid afterwards (J31).
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingCompanyActivityTest {

    private MainActivity main;
    private ListView hall;
    /**
     * The intent of the bid screen opened by the latest open call. The result is sent back to main
     * against it, so it must come from the same open as the bid.
     */
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        // Cleared before the hall screen is built. A test that pushes twice then sees exactly its
        // two cards.
        AcceptOrderUitls.clearOrderList();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        hall = (ListView) main.findViewById(R.id.listview);
    }

    /**
     * The (last) hall card of this pushed request: "竞标" opens the bid screen with the driver's cars.
     */
    private BiddingCompanyActivity open(String infoId, String start) throws Exception {
        // Earlier starts are cleared, so getNextStartedActivity below returns the screen this
        // click opens.
        shadowOf(main).clearNextStartedActivities();
        // The push payload is "1," followed by the request id. start lists the expected cards'
        // start addresses, separated by | (a test's second push gives two).
        Backend.push("1," + infoId);
        assertHall(hall, start);
        // The last card is the request just pushed.
        hall.getChildAt(hall.getChildCount() - 1).findViewById(R.id.bidding).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(infoId, intent.getStringExtra("id"));
        final BiddingCompanyActivity bid = Robolectric.buildActivity(BiddingCompanyActivity.class, intent).setup().get();
        final ListView cars = (ListView) bid.findViewById(R.id.listview);
        // The bid screen is returned only once its car list shows three rows.
        rows(cars, 3);
        return bid;
    }

    private static View car(Activity bid, int position) {
        // Returns the laid-out row at position, so only rows on screen are reachable.
        return ((ListView) bid.findViewById(R.id.listview)).getChildAt(position);
    }

    private static String bid(Activity bid) throws Exception {
        // Toasts are reset, so the wait ends on the toast raised by this bid. That toast comes at
        // once for an on-screen check, or later for the server's answer.
        ShadowToast.reset();
        bid.findViewById(R.id.bidding).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bidWithACarAndPriceIsRecordedAndLeavesTheHall() throws Exception {
        BiddingCompanyActivity bid = open("501", "南京禄口国际机场T2");
        assertEquals("奔驰威霆|别克GL8|丰田考斯特", text(car(bid, 0), R.id.car_name) + "|"
                + text(car(bid, 1), R.id.car_name) + "|" + text(car(bid, 2), R.id.car_name));
        // choose selects this car's row, and the price is typed into the same row's field.
        car(bid, 0).findViewById(R.id.choose).performClick();
        ((EditText) car(bid, 0).findViewById(R.id.price_bidding)).setText("260");
        assertEquals("提交成功，请等待结果", bid(bid));

        // the dialog offers the customer's contact; closing it ends the bid
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the requesting customer's name and phone.
        assertEquals("张三", text(dialog.getWindow().getDecorView(), R.id.name));
        assertEquals("13900000001", text(dialog.getWindow().getDecorView(), R.id.phone));
        dialog.findViewById(R.id.cancel).performClick();
        // Cancelling the dialog finishes the bid screen with RESULT_OK. That result is handed to
        // main by hand, after which the hall shows no card.
        assertTrue(bid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bid).getResultCode());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        assertHall(hall, "");

        // my bids list it first; its details show the car and price
        final MyBiddingMessageActivity mine = Robolectric.buildActivity(MyBiddingMessageActivity.class).setup().get();
        final ListView rows = (ListView) mine.findViewById(R.id.listview);
        // My bids list has two rows, and the new bid is first, as its start address shows.
        rows(rows, 2);
        assertEquals("南京禄口国际机场T2", text(rows.getChildAt(0), R.id.start_address));
        rows.getChildAt(0).findViewById(R.id.info).performClick();
        final BiddingMessageInfoActivity info = Robolectric.buildActivity(BiddingMessageInfoActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // The details load after setup; the end address is awaited before the other fields are
        // read.
        Backend.await(() -> "新街口".equals(text(info.getWindow().getDecorView(), R.id.end_address)));
        assertEquals("奔驰威霆 7座", text(info.getWindow().getDecorView(), R.id.car_type));
        assertEquals("未成功", text(info.getWindow().getDecorView(), R.id.state));
        // The price typed as 260 shows as ￥260.0元, the form a double takes.
        assertEquals("￥260.0元", text(info.getWindow().getDecorView(), R.id.money_1));
    }

    @Test
    public void bidNeedsACarAndAPriceAndAClosedRequestShowsTheServersMessage() throws Exception {
        BiddingCompanyActivity bid = open("501", "南京禄口国际机场T2");
        // Checks come car first, then price. No car chosen, a chosen car with no price, and a
        // non-numeric price are each refused on screen with no wait for the server.
        assertEquals("请选择一辆车", bid(bid));
        car(bid, 0).findViewById(R.id.choose).performClick();
        assertEquals("请输入竞标价格", bid(bid));
        ((EditText) car(bid, 0).findViewById(R.id.price_bidding)).setText("abc");
        assertEquals("请输入竞标价格", bid(bid));

        // The second push adds a second hall card. The bid on request 504 is refused with the
        // server's message, and the screen stays open.
        BiddingCompanyActivity closed = open("504", "南京禄口国际机场T2|南京南站");
        car(closed, 1).findViewById(R.id.choose).performClick();
        assertEquals("该竞价已结束", bid(closed));
        assertTrue(!closed.isFinishing());
    }

    /**
     * A row that scrolls onto another car takes only that car's price: the car it showed before
     * keeps its own.
     */
    @Test
    public void recycledRowSetsOnlyItsOwnCarsPrice() throws Exception {
        BiddingCompanyActivity bid = open("501", "南京禄口国际机场T2");
        ListView cars = (ListView) bid.findViewById(R.id.listview);
        car(bid, 0).findViewById(R.id.choose).performClick();
        ((EditText) car(bid, 0).findViewById(R.id.price_bidding)).setText("260");
        // getView is given row 0 to recycle, so that same row view now shows car 1. Typing into it
        // must change only car 1's price, and the adapter items confirm car 0 keeps 260.
        View row = cars.getAdapter().getView(1, car(bid, 0), cars);
        ((EditText) row.findViewById(R.id.price_bidding)).setText("300");
        assertEquals(260.0, ((CarInfo) cars.getAdapter().getItem(0)).getC_price(), 0);
        assertEquals(300.0, ((CarInfo) cars.getAdapter().getItem(1)).getC_price(), 0);
    }

    /**
     * The personal bid screen hands the request's id on to the success page, which loads by it.
     */
    @Test
    public void personalBidHandsTheRequestOnToTheSuccessPage() throws Exception {
        // Built directly with the id extra, bypassing the hall. The started BiddingSuccessActivity
        // is checked right after the click, carrying the same id.
        BiddingPersonActivity bid = Robolectric.buildActivity(BiddingPersonActivity.class,
                new Intent().putExtra("id", "501")).setup().get();
        ((EditText) bid.findViewById(R.id.price_bidding)).setText("260");
        bid.findViewById(R.id.bidding).performClick();
        Intent success = shadowOf(bid).getNextStartedActivity();
        assertEquals(BiddingSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("501", success.getStringExtra("id"));
    }
}
