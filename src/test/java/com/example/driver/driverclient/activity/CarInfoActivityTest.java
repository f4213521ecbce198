/*
 * Opens CarInfoActivity with a car given as a JSON string in the item extra, then checks each
 * refusal of the change_car button by reading the latest toast after each click. The fields are
 * checked in the order type, seats, plate, and one field is cleared at a time while the earlier
 * ones hold valid values. The last click sends the form. The server's answer arrives later, so
 * that toast is awaited, and the screen must stay open.
 */
package com.example.driver.driverclient.activity;

import android.content.Intent;
import android.widget.EditText;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The checks of editing a car (J18); the edit itself runs from the car list (CarFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CarInfoActivityTest {

    @Test
    public void emptyFieldsAndServerRefusalKeepTheScreen() throws Exception {
        Backend.fresh();
        Backend.login("13800000001");
        Intent intent = new Intent().putExtra("item", "{\"c_id\":\"12\",\"c_type\":\"别克GL8\",\"c_seat\":7,"
                + "\"c_number\":\"苏A67890\",\"c_serviceid\":\"21\",\"c_servicename\":\"江苏省南京市\"}");
        CarInfoActivity edit = Robolectric.buildActivity(CarInfoActivity.class, intent).setup().get();
        EditText type = (EditText) edit.findViewById(R.id.car_type);
        EditText seats = (EditText) edit.findViewById(R.id.car_site);
        EditText plate = (EditText) edit.findViewById(R.id.car_code);
        // The seat field is filled from the JSON number c_seat and shows as the text 7.
        assertEquals("7", seats.getText().toString());

        // A type of a single space is refused like an empty one.
        type.setText(" ");
        edit.findViewById(R.id.change_car).performClick();
        assertEquals("请输入车型", ShadowToast.getTextOfLatestToast());
        type.setText("别克GL8");
        seats.setText("");
        edit.findViewById(R.id.change_car).performClick();
        assertEquals("请输入车辆座位数", ShadowToast.getTextOfLatestToast());
        // A seat count of 0 passes the on-screen check, so the next refusal is for the plate.
        seats.setText("0");
        plate.setText("");
        edit.findViewById(R.id.change_car).performClick();
        assertEquals("请输入车辆车牌号", ShadowToast.getTextOfLatestToast());

        plate.setText("苏A67890");
        // Reset before the last click, so the await below waits for the server's toast and not the
        // plate refusal already recorded.
        ShadowToast.reset();
        edit.findViewById(R.id.change_car).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
