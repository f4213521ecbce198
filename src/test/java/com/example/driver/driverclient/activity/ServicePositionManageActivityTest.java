/*
 * Tests adding and deleting a driver's service areas on one management screen. setUp resets the
 * data, logs in and waits for the three seeded rows; the tall-screen qualifier gives the list room
 * to lay out every row, which getChildAt needs. choose opens one level's picker and picks a named
 * entry once the server has filled it. Levels must be chosen country, then province, then city,
 * and each tap before that is refused with a toast. The other tests check the server's duplicate
 * refusal and deletion.
 */
package com.example.driver.driverclient.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.PositionInfo;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Service areas (J20, J21). The seeded company driver has 江苏省南京市, 江苏省苏州市姑苏区 and 广东省
 * (under review).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ServicePositionManageActivityTest {

    private ServicePositionManageActivity manage;
    /**
     * Rows are read as child views, so only laid-out rows can be reached.
     */
    private ListView areas;

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        manage = Robolectric.buildActivity(ServicePositionManageActivity.class).setup().get();
        areas = (ListView) manage.findViewById(R.id.listview);
        // The list fills asynchronously; each test starts only once all three seeded rows are laid
        // out.
        Backend.await(() -> areas.getChildCount() == 3);
    }

    /**
     * Opens the level behind the row rowId and picks name from the list the server sends.
     */
    private void choose(int rowId, String name) throws Exception {
        manage.findViewById(rowId).performClick();
        ListView lv = (ListView) manage.findViewById(R.id.add_position_lv);
        // The row click opens the shared picker list; its entries arrive from the server after the
        // click, so the wait needs it visible and holding name.
        Backend.await(() -> lv.getVisibility() == View.VISIBLE && position(lv, name) >= 0);
        lv.performItemClick(null, position(lv, name), 0);
    }

    /**
     * Searches the adapter's PositionInfo names in order; -1 means the name is not there yet,
     * which keeps the wait in choose going.
     */
    private static int position(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((PositionInfo) lv.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the latest toast without resetting it first, so each tap must show a new toast for
     * the result to be its own.
     */
    private String tap(int id) {
        manage.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * position is a child index; it equals the list position here because every row fits on
     * screen.
     */
    private String row(int position, int id) {
        return ((TextView) areas.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void addedAreaIsListedUnderReviewAndSpoken() throws Exception {
        choose(R.id.add_guo_ll, "中国");
        choose(R.id.add_sheng_ll, "广东省");
        choose(R.id.add_shi_ll, "深圳市");
        assertEquals("深圳市", ((TextView) manage.findViewById(R.id.shi)).getText().toString());
        manage.findViewById(R.id.sure_add).performClick();
        // The added area becomes a fourth row, placed last, with a state text that differs from
        // the approved first row.
        Backend.await(() -> areas.getChildCount() == 4);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("广东省深圳市", row(3, R.id.text));
        assertEquals("审核未通过", row(3, R.id.state));
        assertEquals("审核通过", row(0, R.id.state));
        // The spoken announcement names the area that was just added.
        assertEquals("您将收到有关广东省深圳市的所有打车信息", SpeechSynthesizer.getLastText());
    }

    @Test
    public void levelsAreChosenInOrderAndServerRefusalIsShown() throws Exception {
        // The order rules are checked tap by tap: confirming and opening deeper levels are refused
        // until the levels above them are set.
        assertEquals("请选择国境", tap(R.id.sure_add));
        assertEquals("请先添加国境", tap(R.id.add_sheng_ll));
        choose(R.id.add_guo_ll, "中国");
        assertEquals("请先添加省", tap(R.id.add_shi_ll));
        assertEquals("请选择省", tap(R.id.sure_add));
        choose(R.id.add_sheng_ll, "江苏省");
        assertEquals("请先添加市", tap(R.id.add_qu_ll));
        choose(R.id.add_shi_ll, "南京市");

        // the driver has 江苏省南京市 already
        ShadowToast.reset();
        manage.findViewById(R.id.sure_add).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该地区已添加", ShadowToast.getTextOfLatestToast());
        // The refused add leaves the adapter at three entries.
        assertEquals(3, areas.getAdapter().getCount());
    }

    @Test
    public void deletedAreaLeavesTheList() throws Exception {
        // Deleting the first row leaves two, and the old second row moves up to index 0.
        areas.getChildAt(0).findViewById(R.id.delete).performClick();
        Backend.await(() -> areas.getChildCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("江苏省苏州市姑苏区", row(0, R.id.text));
    }
}
