package com.example.driver.driverclient.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.myview.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountBalanceActivityTest {

    /**
     * The page (0 balance, 1 money history) that the screen's ViewPager shows.
     */
    static View page(AccountBalanceActivity activity, int index) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the screen and waits for the balance and the first page of the money history.
     */
    static AccountBalanceActivity open() throws Exception {
        final AccountBalanceActivity activity = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        Backend.await(() -> text(page(activity, 0), R.id.yu_e).length() > 0
                && ((ListView) page(activity, 1).findViewById(R.id.listview)).getCount() > 0);
        return activity;
    }

    /**
     * J25: the 余额 tab shows balance + deposit, the balance and the deposit; the 明细 tab lists the
     * money notes newest first, ten a page, and says when there are no more.
     */
    @Test
    public void balanceAndPagedMoneyHistory() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        AccountBalanceActivity activity = open();
        View balance = page(activity, 0);
        assertEquals("￥ 6280.50\n账户余额", text(balance, R.id.balance_tv));
        assertEquals("￥ 1280.50", text(balance, R.id.yu_e));
        assertEquals("￥ 5000.00", text(balance, R.id.bao_zheng_jin));

        activity.findViewById(R.id.stream_tv).performClick();
        View stream = page(activity, 1);
        final ListView list = (ListView) stream.findViewById(R.id.listview);
        assertEquals(10, list.getCount());
        assertEquals("提现到工商银行(尾号5678)", text(list.getAdapter().getView(0, null, list), R.id.order_id));
        assertEquals("200.00 元", text(list.getAdapter().getView(0, null, list), R.id.money));

        PullToRefreshView pull = (PullToRefreshView) stream.findViewById(R.id.pull_refresh_view);
        Backend.pullUp(pull);
        Backend.await(() -> list.getCount() == 12);
        Backend.pullUp(pull);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getCount());
    }
}
