/*
 * Follows the return of a rented vehicle. The encoded code of reservation 7003 is typed into the
 * QR reader, continue opens the delivery form, and the form is checked for preloaded document
 * boxes, then filled, signed and submitted. Results are read from the server's rentAssignments:
 * the reservation's state and the newest assignment, which the delivery creates. RentingSession
 * supplies login, screen opening and the store lookups.
 */
package com.talroro.professional.ui.renting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dornevan.myfleet.AppDriver;
import com.google.gson.JsonObject;
import com.talroro.professional.ui.renting.deliver.DeliverQRCodeActivity;
import com.talroro.professional.ui.renting.deliver.DeliverVehicleActivity;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.FleetServer;

/** Receiving a running reservation's vehicle: the form starts from what was handed over, and closes the reservation. */
@RunWith(RobolectricTestRunner.class)
public class DeliverQRCodeActivityTest {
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
    public void aDeliveredVehicleClosesItsReservation() {
        DeliverQRCodeActivity reader = RentingSession.open(DeliverQRCodeActivity.class);
        ((EditText) reader.findViewById(R.id.activity_qrcode_reader_edittext)).setText(new QRData(7003, RentingSession.COMPANY).toEnc());
        reader.findViewById(R.id.qrcode_continue_button).performClick();

        // The reader's started intent carries the reservation to the form, so the form is built
        // from that intent rather than a fresh one.
        Intent form = RentingSession.started(reader, DeliverVehicleActivity.class);
        DeliverVehicleActivity deliver = RentingSession.open(DeliverVehicleActivity.class, form);

        // the documents handed over at pickup: registration, insurance and fuel card
        LinearLayout documents = deliver.findViewById(R.id.activity_evaluation_documents);
        // Counts checked boxes among the container's children. Every child is cast to CheckBox, so
        // any other child type would throw.
        int checked = 0;
        for (int i = 0; i < documents.getChildCount(); i++) {
            checked += ((CheckBox) documents.getChildAt(i)).isChecked() ? 1 : 0;
        }
        assertEquals(3, checked);

        ((EditText) deliver.findViewById(R.id.activity_evaluation_mileage)).setText("12480");
        RentingSession.sign(deliver.findViewById(R.id.activity_evaluation_signature));
        deliver.findViewById(R.id.activity_evaluation_submit).performClick();

        // Waits for reservation 7003 to reach state L after the submit before the new record is
        // inspected.
        AppDriver.waitFor(() -> "L".equals(RentingSession.assignment(server, 7003).get("VehicleAssignmentState").getAsString()));
        JsonObject delivery = RentingSession.lastAssignment(server);
        // The delivery record's type is stored as the character code of 'I', and its previous id
        // points back to 7003.
        assertEquals('I', delivery.get("VehicleAssignmentType").getAsInt());
        assertEquals(7003, delivery.get("VehicleAssignmentPreviousId").getAsInt());
        assertEquals(41, delivery.getAsJsonObject("form").get("DocumentsFlags").getAsInt());
        // startsWith accepts the typed 12480 whether it comes back as 12480 or with a decimal
        // part.
        assertTrue(delivery.getAsJsonObject("form").get("CurrentMileage").getAsString().startsWith("12480"));
    }
}
