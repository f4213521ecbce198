/*
 * Tests the order list pages and OrderInfoActivity with its child screens against seeded orders.
 * order builds the details screen from an intent carrying the order id, then waits until the
 * order_id field shows that id. toast resets toasts, clicks and returns the next toast's text.
 * Results from child screens are fed back with receiveResult so the details screen reloads.
 * Reopening an order shows what the server now stores. rows and text come from MainActivityTest.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.HomeViewPagerAdapter;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.fragment.OrderFragment;
import com.example.driver.driverclient.myview.PullToRefreshView;

import org.junit.Before;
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
 * My orders (J13), an order's details (J14), its price (J15), a refund answer from it (J16) and
 * navigation to its pickup point (J33).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
    }

    /**
     * OrderInfoActivity for this order, once loaded.
     */
    static OrderInfoActivity order(final String orderId) throws Exception {
        // Static so that other tests can open an order the same way.
        final OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent().putExtra("id", orderId)).setup().get();
        // The details come from the server, so other fields are read only once order_id shows the
        // requested id.
        Backend.await(() -> orderId.equals(text(info.getWindow().getDecorView(), R.id.order_id)));
        return info;
    }

    private static String toast(View button) throws Exception {
        // Reset so the wait ends on this click's toast and not an earlier one.
        ShadowToast.reset();
        button.performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void ordersPageAndMyOrdersPageThroughTheListAndFilterByState() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.order_page).performClick();
        // Item 1 of the pager adapter is the order fragment that the order_page tab selects.
        OrderFragment page = (OrderFragment) ((HomeViewPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager))
                .getAdapter()).getItem(1);
        final ListView orders = (ListView) page.getView().findViewById(R.id.listview);
        PullToRefreshView pull = (PullToRefreshView) page.getView().findViewById(R.id.pull_refresh_view);
        // The first page holds 10 orders, and one footer load brings the count to 14. A further
        // load finds no more.
        Backend.await(() -> orders.getAdapter().getCount() == 10);
        page.onFooterRefresh(pull);
        Backend.await(() -> orders.getAdapter().getCount() == 14);
        // Reset so the no-more toast below can only come from the third load.
        ShadowToast.reset();
        page.onFooterRefresh(pull);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        // type 2 opens my orders on a filter that shows 2 orders. The first is unpaid, with
        // change_price visible.
        final MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        final ListView rows = (ListView) mine.findViewById(R.id.listview);
        rows(rows, 2);
        assertEquals("未付款", text(rows.getChildAt(0), R.id.state));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.change_price).getVisibility());
        // The finished filter shows 6 orders; a finished, rated order hides change_price and shows
        // check_appraise.
        mine.findViewById(R.id.finished).performClick();
        rows(rows, 6);
        assertEquals("已完成已评价", text(rows.getChildAt(0), R.id.state));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.check_appraise).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.change_price).getVisibility());
        // Tapping info opens the details for that row's order id.
        rows.getChildAt(0).findViewById(R.id.info).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20160000107", next.getStringExtra("id"));
    }

    @Test
    public void unpaidOrderTakesANewPrice() throws Exception {
        OrderInfoActivity info = order("20160000101");
        assertEquals("未付款", text(info.getWindow().getDecorView(), R.id.state));
        assertEquals(View.VISIBLE, shown(info, R.id.change_price));
        assertEquals(View.GONE, shown(info, R.id.money_option));
        info.findViewById(R.id.change_price).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        ChangePriceActivity change = Robolectric.buildActivity(ChangePriceActivity.class, intent).setup().get();
        EditText price = (EditText) change.findViewById(R.id.discuss_price);
        View submit = change.findViewById(R.id.change_price);
        // Submitting checks the price in order: empty, not a number, negative, and only then sends
        // it to the server.
        assertEquals("请输入商定价格", toast(submit));
        price.setText("abc");
        assertEquals("请输入有效价格", toast(submit));
        price.setText("-5");
        assertEquals("请输入正确的价格", toast(submit));
        price.setText("88.5");
        assertEquals("提交成功", toast(submit));
        assertTrue(change.isFinishing());

        shadowOf(info).receiveResult(intent, shadowOf(change).getResultCode(), null);
        // After the result, the details reload and show the price with two decimals, so 88.5
        // becomes 88.50.
        Backend.await(() -> "￥88.50元".equals(text(info.getWindow().getDecorView(), R.id.price)));
    }

    @Test
    public void refundRequestIsRefusedFromTheOrder() throws Exception {
        // An order with a pending refund request shows money_option in place of change_price.
        OrderInfoActivity info = order("20160000112");
        assertEquals("申请退款中", text(info.getWindow().getDecorView(), R.id.state));
        assertEquals(View.VISIBLE, shown(info, R.id.money_option));
        assertEquals(View.GONE, shown(info, R.id.change_price));
        // Refusing the refund closes the details screen with RESULT_OK.
        assertEquals("提交成功", toast(info.findViewById(R.id.disagree_quit_money)));
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        // Reopening reads the new state from the server, and the refund buttons are gone.
        OrderInfoActivity again = order("20160000112");
        assertEquals("拒绝退款", text(again.getWindow().getDecorView(), R.id.state));
        assertEquals(View.GONE, shown(again, R.id.money_option));
    }

    @Test
    public void navigationToThePickupPointStartsOnceTheEngineIsReady() throws Exception {
        // DAO_HANG_IS_READY is static, so it is set false first to make the refusal certain.
        Constant.DAO_HANG_IS_READY = false;
        OrderInfoActivity info = order("20160000101");
        // While the flag is false, the tap only shows a toast and starts nothing.
        assertEquals("百度导航初始化失败，请重新进入应用", toast(info.findViewById(R.id.dao_hang)));

        // the app's first start readies the navigation engine
        Robolectric.buildActivity(HelloActivity.class).setup();
        // After HelloActivity has started, the same tap starts MapDaoHangActivity. The idle lets
        // posted work run before the started intent is read.
        info.findViewById(R.id.dao_hang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(MapDaoHangActivity.class.getName(), intent.getComponent().getClassName());
        MapDaoHangActivity map = Robolectric.buildActivity(MapDaoHangActivity.class, intent).setup().get();
        // The start is the driver's own position and the end is the order's pickup point, each
        // with its coordinates.
        assertEquals("我的位置", text(map.getWindow().getDecorView(), R.id.start_name));
        assertEquals("经度: 116.404  纬度: 39.915", text(map.getWindow().getDecorView(), R.id.start_point));
        assertEquals("南京禄口国际机场T2", text(map.getWindow().getDecorView(), R.id.end_name));
        assertEquals("经度: 118.8746  纬度: 31.7423", text(map.getWindow().getDecorView(), R.id.end_point));
    }
}
