/*
 * Exercises the fleet-driver manager screen and its add and edit screens against the backend,
 * reading results from the manager's ListView. open builds the manager and waits until the adapter
 * holds the expected count and rows are laid out. Child screens are built from the intents the
 * manager started. Their result codes are fed back with receiveResult, which makes the manager
 * reload. pull sends raw touch events to the pull-to-refresh view, and addOnServer posts drivers
 * straight over HTTP so the list grows long enough to page. Native graphics mode lets head photos
 * be compared by colour.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.CompanyDriverInfo;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的司机: add (J22), edit (J23) and delete (J24) a fleet driver, and the paged list. The seeded
 * company driver has 刘洋 (newest, no photo), 陈丽 and 王建国.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriverManegerActivityTest {

    /**
     * Both fields are set by open; they stay null in a test that builds only the add screen.
     */
    private DriverManegerActivity manager;
    private ListView drivers;

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
    }

    /**
     * count is the number of drivers the adapter must hold before the test goes on.
     */
    private void open(int count) throws Exception {
        manager = Robolectric.buildActivity(DriverManegerActivity.class).setup().get();
        drivers = (ListView) manager.findViewById(R.id.listview);
        awaitDrivers(count);
    }

    private void awaitDrivers(int count) throws Exception {
        // Requiring laid-out children as well as the count ensures that getChildAt in row finds
        // real views, not just adapter data.
        Backend.await(() -> drivers.getAdapter().getCount() == count && drivers.getChildCount() > 0);
    }

    private String row(int position, int id) {
        // position is a visible child index. It matches the adapter position only while the list
        // is scrolled to the top.
        return ((TextView) drivers.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addedDriverIsListedWithTheHeadPhoto() throws Exception {
        open(3);
        manager.findViewById(R.id.add).performClick();
        // The add screen is started for a result; its request intent is kept so it can be passed
        // to receiveResult later.
        ShadowActivity.IntentForResult toAdd = shadowOf(manager).getNextStartedActivityForResult();
        AddDriverActivity add = Robolectric.buildActivity(AddDriverActivity.class, toAdd.intent).setup().get();
        type(add, R.id.name, "赵敏");
        ((RadioGroup) add.findViewById(R.id.choose_sex)).check(R.id.choose_woman);
        type(add, R.id.phone, "13700000009");
        type(add, R.id.idcard, "320102199001011111");
        type(add, R.id.driver_id, "C1");

        // Picks a magenta picture for head_iv. The wait below blocks until the screen has written
        // it to the FileUtil.getOtherPath file, so the submit carries the photo.
        Backend.pickPhoto(add, R.id.head_iv, Color.MAGENTA);
        Backend.await(() -> new File(FileUtil.getOtherPath(add)).exists());

        add.findViewById(R.id.sure).performClick();
        Backend.await(add::isFinishing);
        // Handing the add screen's own result code back to the manager makes it reload the list
        // from the server.
        shadowOf(manager).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
        awaitDrivers(4);
        // The new driver comes first, consistent with the seeded newest driver having led the list
        // before.
        assertEquals("赵敏", row(0, R.id.name));
        assertEquals("C1", row(0, R.id.driver_type));
        Backend.awaitPicture((ImageView) drivers.getChildAt(0).findViewById(R.id.head_iv), Color.MAGENTA);
    }

    @Test
    public void addDriverNamesWhatIsMissingAndShowsServerRefusal() throws Exception {
        AddDriverActivity add = Robolectric.buildActivity(AddDriverActivity.class).setup().get();
        // The three arrays line up by index. Each click with field i still empty must toast
        // missing[i], and field i is then filled with values[i]. Because fields are filled one at
        // a time, the loop also proves the checks run name, phone, ID card, then licence class.
        String[] missing = {"请输入司机姓名", "请输入司机手机号码", "请输入司机身份证号码", "请输入司机驾驶证等级"};
        int[] fields = {R.id.name, R.id.phone, R.id.idcard, R.id.driver_id};
        String[] values = {"赵敏", "12345", "320102199001011111", "C1"};
        for (int i = 0; i < fields.length; i++) {
            add.findViewById(R.id.sure).performClick();
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            type(add, fields[i], values[i]);
        }
        // the server takes no phone number of 5 digits
        ShadowToast.reset();
        // The reset just before this click lets the wait see only the server's refusal, not the
        // last local check.
        add.findViewById(R.id.sure).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("上传失败,请重试", ShadowToast.getTextOfLatestToast());
        // A refused upload keeps the add screen open with its input.
        assertFalse(add.isFinishing());
    }

    @Test
    public void editedDriverIsSavedAndTheListReloads() throws Exception {
        open(3);
        // Row 1 is the second seeded driver, whose id the manager passes to the edit screen as the
        // extra id.
        drivers.getChildAt(1).findViewById(R.id.info).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals("42", toEdit.intent.getStringExtra("id"));
        DriverInfoActivity edit = Robolectric.buildActivity(DriverInfoActivity.class, toEdit.intent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.name);
        // The edit screen loads the driver from the server, so its fields are awaited before they
        // are read or changed.
        Backend.await(() -> "陈丽".equals(name.getText().toString()));
        assertEquals(R.id.choose_woman, ((RadioGroup) edit.findViewById(R.id.choose_sex)).getCheckedRadioButtonId());
        Backend.awaitPicture((ImageView) edit.findViewById(R.id.head_iv), 0x4A90D9);

        // Clearing a required field proves the edit screen checks its input before sending.
        type(edit, R.id.idcard, "");
        edit.findViewById(R.id.sure).performClick();
        assertEquals("请输入司机身份证号码", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.idcard, "320104198505052345");
        name.setText("陈丽华");
        edit.findViewById(R.id.sure).performClick();
        Backend.await(edit::isFinishing);
        shadowOf(manager).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), null);
        // Row 1 changes in place, so the reload kept the list order.
        Backend.await(() -> "陈丽华".equals(row(1, R.id.name)));
    }

    @Test
    public void deletedDriverLeavesTheListAndTheServer() throws Exception {
        open(3);
        // Row 0 holds the newest driver; deleting it leaves the second seeded driver on top.
        drivers.getChildAt(0).findViewById(R.id.delete).performClick();
        awaitDrivers(2);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("陈丽", row(0, R.id.name));
        // pull down: the list reloads from the server
        pull(200);
        // The pull-to-refresh view's first child is its header tip. It shows the refreshing text
        // while the reload runs and is hidden when the reload ends.
        TextView tip = (TextView) ((ViewGroup) manager.findViewById(R.id.pull_refresh_view)).getChildAt(0);
        assertEquals("正在刷新...", tip.getText().toString());
        Backend.await(() -> tip.getVisibility() == View.GONE);
        // The count is still 2 after a full reload, so the delete reached the server and not only
        // the adapter.
        assertEquals(2, drivers.getAdapter().getCount());
        assertEquals("陈丽", row(0, R.id.name));
    }

    @Test
    public void pullUpLoadsTheNextPageUntilTheEnd() throws Exception {
        // Eight added drivers plus the three seeded ones make 11, one more than the first page of
        // 10 that open waits for.
        for (int i = 0; i < 8; i++) {
            addOnServer("司机" + i, "1390000000" + i);
        }
        open(10);
        // Selecting the last loaded row and idling the main looper puts the list at its end, where
        // dragging up asks for the next page.
        drivers.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pull(-200);
        awaitDrivers(11);
        // The eleventh item is the oldest seeded driver: the second page holds the one driver the
        // first could not.
        assertEquals("王建国", ((CompanyDriverInfo) drivers.getAdapter().getItem(10)).getd_name());
        drivers.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        pull(-200);
        // A second pull at the end loads nothing new, so the count stays 11.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(11, drivers.getAdapter().getCount());
    }

    /**
     * Drags the list by dy pixels (down > 0) and lets go.
     */
    private void pull(int dy) {
        View view = manager.findViewById(R.id.pull_refresh_view);
        // Touches start at the view's centre so the whole gesture lands inside it.
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves, at half and then full distance, give the view a drag to track before the
        // release.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Another fleet driver for the seeded company, added straight on the server.
     */
    private static void addOnServer(String name, String phone) throws Exception {
        // Uses the app's own base path and ADD_DRIVER endpoint. did=1 targets the seeded company,
        // and the name is URL-encoded because it holds Chinese text.
        HttpURLConnection c = (HttpURLConnection) new URL(UrlPath.BASE_PATH + UrlPath.ADD_DRIVER).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("did=1&dd_name=" + URLEncoder.encode(name, "UTF-8") + "&dd_phone=" + phone).getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request; the test fails unless the server answers
        // 200.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /**
     * A row that scrolls onto another driver before its photo has come keeps the new driver's
     * head: 陈丽's photo, answered late, does not land on the row now showing 刘洋 (who has none).
     */
    @Test
    public void recycledRowKeepsTheHeadOfTheDriverItShows() throws Exception {
        open(3);
        // Builds a row for position 1, then rebinds that same view to position 0, as the list does
        // when it recycles a row while scrolling.
        View row = drivers.getAdapter().getView(1, null, drivers);
        drivers.getAdapter().getView(0, row, drivers);
        ImageView head = (ImageView) row.findViewById(R.id.head_iv);
        // The drawable the row shows after being rebound to the newest driver, who has no photo.
        Drawable shown = head.getDrawable();
        // Once the laid-out row 1 shows its photo, the photo request for that driver has been
        // answered.
        Backend.awaitPicture((ImageView) drivers.getChildAt(1).findViewById(R.id.head_iv), 0x4A90D9);
        // Ten rounds of main-looper time plus real sleep give any pending photo callback the
        // chance to reach the recycled row.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The recycled row must still hold exactly the same drawable object.
        assertSame(shown, head.getDrawable());
    }
}
