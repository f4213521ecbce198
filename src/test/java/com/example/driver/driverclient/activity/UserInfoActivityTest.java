/*
 * Tests the driver profile screen under Robolectric against a backend that is reset and logged in
 * at the start of each test. A test opens the profile, taps a row to start a change screen, and
 * builds that screen from the intent the profile started. It then edits the screen and sends the
 * screen's result code back to the profile, which reloads. Results are checked in three places:
 * the views, the latest toast, and what the server returns through driver(). Every asynchronous
 * step is waited on with Backend.await and a condition, not assumed done.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.DriverInfo;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseDriverInfo;
import com.example.driver.driverclient.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Set only by open(). change, back, text and driver all read it, so each test must call open()
     * first.
     */
    private UserInfoActivity info;

    /**
     * Resets and logs in before the activity is built, so the activity's first load already sees
     * the fresh data for the given phone number.
     */
    private void open() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // A non-empty tel text shows that the server's reply has reached the views. Later text()
        // checks rely on this, because they would otherwise read the layout's initial values.
        Backend.await(() -> text(R.id.tel).length() > 0);
    }

    /**
     * The cast means id must name a TextView or a subclass such as EditText, or a
     * ClassCastException is thrown.
     */
    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /**
     * Taps a row of the profile and builds the change screen it opens.
     */
    private <T extends Activity> T change(int row, Class<T> screen) {
        // The next started intent is taken from the profile's shadow and reused, so the screen is
        // built with the same extras the profile put in.
        info.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    /**
     * The change screen's answer goes back to the profile, which reloads.
     */
    private void back(Activity screen, final int id, final String value) throws Exception {
        // Passes the screen's own intent as the request and no data, so the profile learns only
        // the result code. The reload that follows must come from the profile fetching again.
        shadowOf(info).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
        // Waits for the reloaded text to equal value, because the fetch answers asynchronously.
        Backend.await(() -> text(id).equals(value));
    }

    /**
     * J35 and J36: the customer-service phone and the company name are changed on the server, and
     * the profile and the person page show the new values.
     */
    @Test
    public void changePhoneAndCompanyName() throws Exception {
        open();
        assertEquals("13800000001", text(R.id.phone));
        ChangePhoneNumActivity phone = change(R.id.tel_ll, ChangePhoneNumActivity.class);
        EditText tel = (EditText) phone.findViewById(R.id.phone_num);
        // The edit field starts with the number the server holds, so the screen is filled from the
        // profile's data.
        assertEquals("025-84000001", tel.getText().toString());
        tel.setText("025-84000002");
        phone.findViewById(R.id.sure).performClick();
        // The toast is checked only after the screen finishes, which happens once the save call
        // has answered.
        Backend.await(phone::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        back(phone, R.id.tel, "025-84000002");

        ChangeCompanyNameActivity company = change(R.id.company_name_ll, ChangeCompanyNameActivity.class);
        ((EditText) company.findViewById(R.id.phone_num)).setText("金陵示例旅游有限公司");
        company.findViewById(R.id.sure).performClick();
        Backend.await(company::isFinishing);
        back(company, R.id.company_name, "金陵示例旅游有限公司");

        // A new MainActivity loads the name from the server. Seeing the new company name there
        // shows the change was stored, not just shown on the profile.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView name = (TextView) main.findViewById(R.id.user_name);
        Backend.await(() -> name.getText().toString().equals("金陵示例旅游有限公司"));
    }

    /**
     * J34: the head picture from the album, cropped, is uploaded; the server then holds the new
     * picture.
     */
    @Test
    public void changeHeadFromTheAlbum() throws Exception {
        open();
        ChangeHeadActivity head = change(R.id.head_ll, ChangeHeadActivity.class);
        head.findViewById(R.id.head_iv).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item index 1 is the album choice, as the ACTION_PICK check below confirms.
        shadowOf(dialog).clickOnItem(1);
        Intent album = shadowOf(head).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getData());
        // The returned picture uri must lead the screen on to start a crop request, which is
        // asserted next.
        shadowOf(head).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(head).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The cropped image comes back as a 300×300 bitmap in the "data" extra.
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        final File file = new File(FileUtil.getHeadPath(head));
        // The screen writes the bitmap to its head path. The test waits for a non-empty file so
        // that tapping sure uploads finished bytes.
        Backend.await(() -> file.length() > 0);

        head.findViewById(R.id.sure).performClick();
        Backend.await(head::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
        // The logo now lies under upload/, no longer at the seed/ path that the empty-value test
        // shows is kept when nothing changes.
        assertTrue(driver().getD_logo().startsWith("upload/1_"));
    }

    /**
     * Emptied or unchanged values change nothing: an empty phone says "号码不能为空" and the screen
     * stays for the number to be corrected; an empty company name and an unchanged head picture
     * just close.
     */
    @Test
    public void emptyOrUnchangedValuesJustClose() throws Exception {
        open();
        ChangePhoneNumActivity phone = change(R.id.tel_ll, ChangePhoneNumActivity.class);
        phone.findViewById(R.id.delete).performClick();
        phone.findViewById(R.id.sure).performClick();
        assertEquals("号码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());

        // Cleared so the assertNull below sees only toasts from the company and head steps, not
        // the earlier empty-number toast.
        ShadowToast.reset();
        ChangeCompanyNameActivity company = change(R.id.company_name_ll, ChangeCompanyNameActivity.class);
        company.findViewById(R.id.delete).performClick();
        company.findViewById(R.id.sure).performClick();
        assertTrue(company.isFinishing());
        // Works because change() taps rows on info, which is still alive while the phone screen
        // stays open.
        ChangeHeadActivity head = change(R.id.head_ll, ChangeHeadActivity.class);
        // Sure is tapped with no picture chosen, so the head screen treats the picture as
        // unchanged.
        head.findViewById(R.id.sure).performClick();
        assertTrue(head.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        // The server still holds the original phone, company name and logo, so none of the three
        // screens sent an update.
        DriverInfo d = driver();
        assertEquals("025-84000001", d.getD_tel());
        assertEquals("金陵示例客运有限公司", d.getD_name());
        assertEquals("seed/logo_1.png", d.getD_logo());
    }

    /**
     * The driver as the server holds it now, asked through the app's own call.
     */
    private DriverInfo driver() throws Exception {
        // A one-element array lets the anonymous callback store the reply, since a captured local
        // must be effectively final.
        final DriverInfo[] got = new DriverInfo[1];
        // Uses the app's own request path with driver id "1". getObjectClass tells the handler to
        // parse the reply as ResponseDriverInfo.
        NetWorkService.post(info, UrlPath.BASE_PATH + UrlPath.GET_USER_INFO, Collections.singletonMap("did", "1"), new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseDriverInfo.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                got[0] = ((ResponseDriverInfo) base).getDriver();
            }

            // A failed reply leaves got[0] null, so the wait below is never met.
            @Override
            protected void onResponseFailed(ResponseBase base) {
            }
        });
        Backend.await(() -> got[0] != null);
        return got[0];
    }
}
