/*
 * Checks the review screens against the Backend helper's reviews. open builds the review summary
 * for a freshly logged-in driver and waits for its recent list; the tests go on from there into
 * one review's details, and into the tabbed review list. Text is read through
 * AccountBalanceActivityTest.text, either from a screen's decor view or from a row view built
 * straight from the adapter. tap ties a tab click to the adapter's next change notification, so
 * the assertions after it see that tab's answer and not the one shown before.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.chat.chatdemo.ChatActivity;
import com.example.driver.driverclient.myview.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppraiseManagerActivityTest {

    /**
     * Every test starts here with a fresh backend and a login. The recent list fills
     * asynchronously, so this waits for at least one row before returning.
     */
    private AppraiseManagerActivity open() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        final AppraiseManagerActivity manager = Robolectric.buildActivity(AppraiseManagerActivity.class).setup().get();
        Backend.await(() -> ((ListView) manager.findViewById(R.id.listview)).getCount() > 0);
        return manager;
    }

    private static String text(Activity a, int id) {
        // Searches the activity's decor view, so any view in the window can be found by id.
        return AccountBalanceActivityTest.text(a.getWindow().getDecorView(), id);
    }

    private static String row(ListView rows, int position) {
        // Builds the row with getView and no view to recycle, so the text comes from the adapter's
        // item at that position even when the list has not laid that row out.
        return AccountBalanceActivityTest.text(rows.getAdapter().getView(position, null, rows), R.id.appraise);
    }

    /**
     * Taps a review tab and waits until the list has taken the server's answer.
     */
    private static void tap(Activity list, int tab, ListView rows) throws Exception {
        // A one-element array lets the anonymous observer set a flag that the lambda below reads.
        // The observer is registered before the click, so a change that lands at once is not
        // missed.
        final boolean[] changed = {false};
        rows.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        list.findViewById(tab).performClick();
        // Returns on the first onChanged after the click, whatever the new content is.
        Backend.await(() -> changed[0]);
    }

    /**
     * J30: the counts by age and level and the last month's reviews; a review opens its details
     * (photos, the order and its route, the customer), from where the driver can call or chat.
     */
    @Test
    public void countsRecentReviewsAndOneReviewWithCallAndChat() throws Exception {
        AppraiseManagerActivity manager = open();
        // The 60.0% good rate matches 3 good reviews out of 5 in all, the figures shown in
        // good_total and total_total.
        assertEquals("60.0%", text(manager, R.id.good_lv));
        assertEquals("2", text(manager, R.id.good_1_week));
        assertEquals("1", text(manager, R.id.good_1_moon));
        assertEquals("3", text(manager, R.id.good_total));
        assertEquals("1", text(manager, R.id.zhong_6_moon));
        assertEquals("1", text(manager, R.id.cha_max_moon));
        assertEquals("5", text(manager, R.id.total_total));
        ListView recent = (ListView) manager.findViewById(R.id.listview);
        assertEquals(3, recent.getCount());

        // Clicking row 0 starts AppraiseInfoActivity, which is built from that intent. Its order
        // loads after setup, so the order id is awaited before any field is read.
        shadowOf(recent).performItemClick(0);
        final AppraiseInfoActivity info = Robolectric.buildActivity(AppraiseInfoActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        Backend.await(() -> text(info, R.id.order_id).length() > 0);
        assertEquals("司机准时，车内干净，服务很好！", text(info, R.id.appraise));
        assertEquals("20160000107", text(info, R.id.order_id));
        assertEquals("已完成已评价", text(info, R.id.state));
        // Two photos show and the third slot is gone; the route section holds three child views.
        assertEquals(View.VISIBLE, info.findViewById(R.id.image_2).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.image_3).getVisibility());
        assertEquals(3, ((LinearLayout) info.findViewById(R.id.road_ll)).getChildCount());
        assertEquals("fangfang", text(info, R.id.name_custom));

        // The call button opens the dialer with the customer's number rather than calling. The
        // chat button opens ChatActivity with a userId made of "u" followed by the same number.
        info.findViewById(R.id.call_custom).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
        info.findViewById(R.id.chat_custom).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u13900000002", chat.getStringExtra("userId"));
    }

    /**
     * AppraiseListActivity: 好评/中评/差评 list their reviews; tapping the shown tab again shows the
     * same first page; a pull past the end says there is no more.
     */
    @Test
    public void reviewTabsAndPaging() throws Exception {
        AppraiseManagerActivity manager = open();
        // appraise_ll opens the full review list. The first load shows three rows, and a pull-up
        // past them brings the no-more-data toast.
        manager.findViewById(R.id.appraise_ll).performClick();
        final AppraiseListActivity list = Robolectric.buildActivity(AppraiseListActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        Backend.await(() -> rows.getCount() == 3);
        Backend.pullUp((PullToRefreshView) list.findViewById(R.id.pull_refresh_view));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        // Each tap waits for the adapter's change, so the counts read after it belong to the
        // tapped tab. Tapping the shown tab a second time must give the same single-row first
        // page, not an appended copy.
        tap(list, R.id.zhong_tv, rows);
        assertEquals(1, rows.getCount());
        assertEquals("车有点旧，空调不太凉。", row(rows, 0));
        tap(list, R.id.zhong_tv, rows);
        assertEquals(1, rows.getCount());
        assertEquals("车有点旧，空调不太凉。", row(rows, 0));
        // The cha_tv tab lists the late-arrival review first.
        tap(list, R.id.cha_tv, rows);
        assertEquals("迟到了二十分钟。", row(rows, 0));
    }
}
