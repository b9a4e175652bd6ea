/*
 * Tests the vehicle handover for a rental. A valid encoded code for reservation 7002 leads to the
 * pickup form, whose mileage field is preloaded, then edited and signed. An arbitrary string is
 * refused with a toast while the reader stays open. Both tests enter the code through the reader's
 * text field, press continue, and read outcomes from the server store or the latest toast.
 */
package com.talroro.professional.ui.renting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.dornevan.myfleet.AppDriver;
import com.google.gson.JsonObject;
import com.talroro.professional.ui.renting.pickup.PickupQRCodeActivity;
import com.talroro.professional.ui.renting.pickup.PickupVehicleActivity;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FleetServer;

/** Handing over the vehicle of an authorized reservation, found by its code; and a code that is no reservation's. */
@RunWith(RobolectricTestRunner.class)
public class PickupQRCodeActivityTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        RentingSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theVehicleOfAReservationIsHandedOver() {
        PickupQRCodeActivity reader = RentingSession.open(PickupQRCodeActivity.class);
        ((EditText) reader.findViewById(R.id.activity_qrcode_reader_edittext)).setText(new QRData(7002, RentingSession.COMPANY).toEnc());
        reader.findViewById(R.id.qrcode_continue_button).performClick();

        Intent form = RentingSession.started(reader, PickupVehicleActivity.class);
        PickupVehicleActivity pickup = RentingSession.open(PickupVehicleActivity.class, form);
        EditText mileage = pickup.findViewById(R.id.activity_evaluation_mileage);
        // Before any edit, the form shows the vehicle's mileage formatted with one decimal,
        // 45000.0.
        assertEquals("45000.0", mileage.getText().toString());
        mileage.setText("45120");
        RentingSession.sign(pickup.findViewById(R.id.activity_evaluation_signature));
        pickup.findViewById(R.id.activity_evaluation_submit).performClick();

        // Waits for 7002 to reach state R after the submit. The same record then holds vehicle 503
        // and the pickup form.
        JsonObject reserve = AppDriver.waitFor(() -> {
            JsonObject found = RentingSession.assignment(server, 7002);
            return "R".equals(found.get("VehicleAssignmentState").getAsString()) ? found : null;
        });
        assertEquals(503, reserve.get("VehicleId").getAsInt());
        // The typed 45120 comes back as 45120.0, in the same one-decimal format the form showed.
        assertEquals("45120.0", reserve.getAsJsonObject("pickupForm").get("CurrentMileage").getAsString());
    }

    @Test
    public void aCodeOfNoReservationIsRefused() {
        PickupQRCodeActivity reader = RentingSession.open(PickupQRCodeActivity.class);
        ((EditText) reader.findViewById(R.id.activity_qrcode_reader_edittext)).setText("ABC");
        reader.findViewById(R.id.qrcode_continue_button).performClick();

        String refused = reader.getString(R.string.generic_code_invalid);
        // The refusal can come after an asynchronous check, so the test waits for the toast text
        // before asserting it.
        AppDriver.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // A refused code does not close the reader.
        assertEquals(false, reader.isFinishing());
    }
}
