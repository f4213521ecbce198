/*
 * Drives AddCarActivity through Robolectric and the Backend helper. Each test builds the screen
 * after Backend.fresh and a login, fills EditTexts by id through type, and sends the form through
 * submit. Results are read from the latest toast, from the activity's finishing flag and, in the
 * photo test, from the car list on MainActivity. Uploads, list loads and photo writes finish after
 * the click returns, so every such result is waited for with Backend.await before it is asserted.
 */
package com.example.driver.driverclient.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of adding a car (J17): the checks, the area picker, the photo slots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddCarActivityTest {

    /**
     * The screen under test, rebuilt by setUp before each test method, so no typed text, picked
     * area or photo carries over between tests.
     */
    private AddCarActivity add;

    @Before
    public void setUp() throws Exception {
        // Backend.fresh and Backend.login come before buildActivity, so the activity's setup()
        // already runs in the state they leave.
        Backend.fresh();
        Backend.login("13800000001");
        add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
    }

    /**
     * Sets the text of the EditText with the given id; an id whose view is not an EditText fails
     * with a ClassCastException.
     */
    private void type(int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    private String submit() {
        // The recorded toasts are reset first, so the value returned is the toast raised by this
        // click, or null when the click raised none, and never one left from an earlier step.
        ShadowToast.reset();
        add.findViewById(R.id.add_car).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void missingFieldsAreNamedInOrder() {
        // The checks stop at the first empty field, in a fixed order. With all four empty, the
        // toast names the car type, and each field filled moves the message on to the next. The
        // last check is the service area, which has no text field.
        assertEquals("请输入车型", submit());
        type(R.id.car_type, "丰田埃尔法");
        assertEquals("请输入车辆座位数", submit());
        type(R.id.car_site, "7");
        assertEquals("请输入车辆车牌号", submit());
        type(R.id.car_code, "粤B12345");
        assertEquals("请选择服务地区", submit());
        assertFalse(add.isFinishing());
    }

    @Test
    public void pickerTakesOnlyApprovedAreasAndServerRefusalIsShown() throws Exception {
        // The add_position click starts the picker for a result. Robolectric does not start it, so
        // the picker is built by hand from the started intent.
        add.findViewById(R.id.add_position).performClick();
        AddServicePositionActivity pick = Robolectric.buildActivity(AddServicePositionActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        ListView areas = (ListView) pick.findViewById(R.id.listview);
        // The area list loads asynchronously; the wait is for three laid-out rows, so getChildAt
        // below finds views.
        Backend.await(() -> areas.getChildCount() == 3);
        pick.findViewById(R.id.sure_add).performClick();
        assertEquals("请选择一个服务地区", ShadowToast.getTextOfLatestToast());
        // row 2 is 广东省, still under review
        assertEquals("审核未通过", ((TextView) areas.getChildAt(2).findViewById(R.id.state)).getText().toString());
        // Clicking the row whose state reads 审核未通过 is refused, and it leaves nothing selected: the
        // confirm right after is refused the same way, and the picker stays open.
        areas.performItemClick(areas.getChildAt(2), 2, 2);
        assertEquals("该条还未通过审核，请选择其他地区", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pick.findViewById(R.id.sure_add).performClick();
        assertEquals("请选择一个服务地区", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());

        // From here the picker is bypassed: Backend.pickServiceArea feeds the pick at index 1 to
        // the add screen, and that area's name then shows in the position field.
        Backend.pickServiceArea(add, 1);
        assertEquals("江苏省苏州市姑苏区", ((TextView) add.findViewById(R.id.position)).getText().toString());
        type(R.id.car_type, "丰田埃尔法");
        // With a seat count of 0 the form still goes out, and no on-screen refusal comes back. The
        // answer arrives after the click, hence the wait, as the upload-failed toast, and the
        // screen stays open.
        type(R.id.car_site, "0");
        type(R.id.car_code, "粤B12345");
        submit();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("上传失败,请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void photosKeepTheirSlotsAfterADelete() throws Exception {
        type(R.id.car_type, "丰田埃尔法");
        type(R.id.car_site, "7");
        type(R.id.car_code, "粤B12345");
        Backend.pickServiceArea(add, 0);
        // Each photo pick is awaited until its slot's file exists, so the second pick starts only
        // once the first has been written.
        Backend.pickPhoto(add, R.id.imageview1, Color.RED);
        Backend.await(() -> new File(FileUtil.getCar1Path(add)).exists());
        Backend.pickPhoto(add, R.id.imageview2, Color.BLUE);
        Backend.await(() -> new File(FileUtil.getCar2Path(add)).exists());
        // delete the first photo: the second moves up, and slot 2 takes a new one
        add.findViewById(R.id.imageview1).performClick();
        // Item 2 of the photo's dialog deletes it. Afterwards slot 3 is still invisible, so
        // deleting opened no further slot.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(View.INVISIBLE, add.findViewById(R.id.imageview3).getVisibility());
        File car1 = new File(FileUtil.getCar1Path(add));
        File car2 = new File(FileUtil.getCar2Path(add));
        // The newest modification time of the two files before the new pick. The wait below ends
        // only when one of them is rewritten, which is how the green photo is known to be saved.
        long saved = Math.max(car1.lastModified(), car2.lastModified());
        Backend.pickPhoto(add, R.id.imageview2, Color.GREEN);
        Backend.await(() -> Math.max(car1.lastModified(), car2.lastModified()) > saved);
        submit();
        // The screen finishes only after the upload's answer, so the finish is awaited.
        Backend.await(add::isFinishing);

        // the car list shows what the server got
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The car list is found through the parent of MainActivity's add_car view.
        ListView cars = (ListView) ((View) main.findViewById(R.id.add_car).getParent()).findViewById(R.id.listview);
        // The list must hold four cars and have laid out a row before getChildAt(0) returns a
        // view. Row 0 then shows the blue photo, which moved up, followed by its green
        // replacement, with the third image hidden.
        Backend.await(() -> cars.getAdapter().getCount() == 4 && cars.getChildCount() > 0);
        Backend.awaitPicture((ImageView) cars.getChildAt(0).findViewById(R.id.image_1), Color.BLUE);
        Backend.awaitPicture((ImageView) cars.getChildAt(0).findViewById(R.id.image_2), Color.GREEN);
        assertEquals(View.INVISIBLE, cars.getChildAt(0).findViewById(R.id.image_3).getVisibility());
    }
}
