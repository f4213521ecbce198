/*
 * Each test starts from a reset backend and a logged-in driver, opens MainActivity's car page and
 * waits for its three rows. It then adds, edits or deletes cars through the page and its child
 * screens, returns a child's result code to MainActivity, and waits for the list to reload. Rows
 * are read from the list's laid-out children after the main looper runs. Photos are checked by
 * colour through Backend.awaitPicture. NATIVE graphics mode makes Robolectric draw real bitmaps,
 * so pixel colours can be compared.
 */
package com.example.driver.driverclient.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.AddCarActivity;
import com.example.driver.driverclient.activity.CarInfoActivity;
import com.example.driver.driverclient.activity.MainActivity;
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
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 车辆 page of MainActivity: add a car (J17), edit one from its row (J18), delete one (J19).
 * The seeded company driver has cars 13 (newest, no photos), 12 (one photo) and 11.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.car_page).performClick();
        awaitCars(3);
    }

    @Test
    public void addedCarIsListedWithItsPhotoFromTheServer() throws Exception {
        main.findViewById(R.id.add_car).performClick();
        // The for-result record keeps the request. Its intent both builds the screen and
        // identifies that request when the result is returned below.
        ShadowActivity.IntentForResult toAdd = shadowOf(main).getNextStartedActivityForResult();
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, toAdd.intent).setup().get();
        ((EditText) add.findViewById(R.id.car_type)).setText("丰田埃尔法");
        ((EditText) add.findViewById(R.id.car_site)).setText("7");
        ((EditText) add.findViewById(R.id.car_code)).setText("粤B12345");
        // Service area index 0 shows as 江苏省南京市.
        Backend.pickServiceArea(add, 0);
        assertEquals("江苏省南京市", ((TextView) add.findViewById(R.id.position)).getText().toString());
        Backend.pickPhoto(add, R.id.imageview1, Color.RED);
        // The picked photo is written to the car1 path. The test waits for it before submitting so
        // the upload has a file.
        Backend.await(() -> new File(FileUtil.getCar1Path(add)).exists());

        add.findViewById(R.id.add_car).performClick();
        Backend.await(add::isFinishing);
        shadowOf(main).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
        awaitCars(4);
        // The added car appears at row 0, so the reloaded list puts the newest car first.
        assertEquals("丰田埃尔法", text(0, R.id.car_type));
        assertEquals("粤B12345", text(0, R.id.car_pai));
        // The row's photo is loaded back from the server, so matching red shows the uploaded image
        // round-trips.
        Backend.awaitPicture((ImageView) row(0).findViewById(R.id.image_1), Color.RED);
    }

    @Test
    public void editedCarIsSavedAndTheListReloads() throws Exception {
        // Confirms row 1 shows its existing photo first, so the hidden image area after the edit
        // is a real change.
        Backend.awaitPicture((ImageView) row(1).findViewById(R.id.image_1), 0x4A90D9);
        row(1).findViewById(R.id.edit_car).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(main).getNextStartedActivityForResult();
        CarInfoActivity edit = Robolectric.buildActivity(CarInfoActivity.class, toEdit.intent).setup().get();
        assertEquals("别克GL8", ((EditText) edit.findViewById(R.id.car_type)).getText().toString());
        ((EditText) edit.findViewById(R.id.car_site)).setText("9");
        Backend.pickServiceArea(edit, 1);
        // Removes row 1's only photo. After the reload its image area is GONE.
        edit.findViewById(R.id.delete1).performClick();
        edit.findViewById(R.id.change_car).performClick();
        Backend.await(edit::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // the result comes back to the car page, which reloads
        shadowOf(main).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), null);
        // The seat count is shown with a 座 suffix. The test waits because the reload answers
        // asynchronously.
        Backend.await(() -> "9座".equals(text(1, R.id.car_site)));
        assertEquals(View.GONE, row(1).findViewById(R.id.image_ll).getVisibility());
        row(1).findViewById(R.id.edit_car).performClick();
        Intent again = shadowOf(main).getNextStartedActivityForResult().intent;
        // Reopening the edit screen passes the car as the "item" extra. The area chosen at index 1
        // appears there, so it was saved.
        assertTrue(again.getStringExtra("item").contains("江苏省苏州市姑苏区"));
    }

    @Test
    public void deletedCarLeavesTheList() throws Exception {
        // Deleting the newest car moves the former row 1 (别克GL8) up to row 0, and the count falls
        // to 2.
        row(0).findViewById(R.id.delete_car).performClick();
        awaitCars(2);
        assertEquals("别克GL8", text(0, R.id.car_type));
    }

    /**
     * The car page's list (the other pages have a listview too).
     */
    private ListView carList() {
        // Other pages also hold an R.id.listview, so the search starts from the add_car button's
        // parent to find the car page's list.
        return (ListView) ((View) main.findViewById(R.id.add_car).getParent()).findViewById(R.id.listview);
    }

    private void awaitCars(int count) throws Exception {
        // Counts adapter items, not children, because children exist only for rows that are laid
        // out.
        Backend.await(() -> carList().getAdapter().getCount() == count);
    }

    private View row(int position) {
        // Running the main looper for 20 ms lets pending layout finish. getChildAt indexes visible
        // children, so position matches the adapter position only while the list is at its top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return carList().getChildAt(position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }
}
