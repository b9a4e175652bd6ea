/*
 * Checks that inspecting a rental vehicle, chosen by name from the chooser list, stores a new
 * assignment for it. The row titled VAN01 is clicked through its click view, the resulting form is
 * filled with mileage, damage text and a signature, and then submitted. The outcome is the newest
 * record in the server's rentAssignments once its type is 'E'.
 */
package com.talroro.professional.ui.renting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.myfleet.AppDriver;
import com.google.gson.JsonObject;
import com.talroro.professional.ui.renting.inspection.InspectionVehicleActivity;
import com.talroro.professional.ui.renting.inspection.InspectionVehicleChooserActivity;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.FleetServer;

/** Inspecting a vehicle chosen from the company's rental vehicles. */
@RunWith(RobolectricTestRunner.class)
public class InspectionVehicleChooserActivityTest {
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
    public void anInspectionIsSavedForTheChosenVehicle() {
        InspectionVehicleChooserActivity chooser = RentingSession.open(InspectionVehicleChooserActivity.class);
        RecyclerView vehicles = chooser.findViewById(R.id.activity_inspection_vehicle_chooser_recyclerview);
        // The row is found by text contained in its title view, so the test does not depend on the
        // list's order.
        RentingSession.row(vehicles, R.id.item_activity_inspection_vehicle_chooser_title, "VAN01")
                .findViewById(R.id.item_activity_inspection_vehicle_chooser_clickview).performClick();

        // The form is built from the chooser's own started intent, so the chosen vehicle (501 in
        // the assertions) reaches it.
        Intent form = RentingSession.started(chooser, InspectionVehicleActivity.class);
        InspectionVehicleActivity inspection = RentingSession.open(InspectionVehicleActivity.class, form);
        ((EditText) inspection.findViewById(R.id.activity_evaluation_mileage)).setText("12500");
        ((EditText) inspection.findViewById(R.id.activity_evaluation_damage)).setText("Scratch on the rear door");
        RentingSession.sign(inspection.findViewById(R.id.activity_evaluation_signature));
        inspection.findViewById(R.id.activity_evaluation_submit).performClick();

        // Until the save arrives, the last record is an older one. Polling for type 'E', compared
        // as its character code, keeps the test from reading that record.
        JsonObject saved = AppDriver.waitFor(() -> {
            JsonObject last = RentingSession.lastAssignment(server);
            return last.get("VehicleAssignmentType").getAsInt() == 'E' ? last : null;
        });
        assertEquals(501, saved.get("VehicleId").getAsInt());
        assertEquals("L", saved.get("VehicleAssignmentState").getAsString());
        // The damage text is stored inside the nested form object under DamageReported.
        assertEquals("Scratch on the rear door", saved.getAsJsonObject("form").get("DamageReported").getAsString());
    }
}
