/*
 * Authorizes waiting reservation 7001. Selecting its row shows the authorize button, clicking it
 * sends the request, and the server's record then shows state A with vehicle 503. The list
 * empties, and the toast for one reservation confirms the UI followed the server.
 */
package com.talroro.professional.ui.renting;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.myfleet.AppDriver;
import com.google.gson.JsonObject;
import com.talroro.professional.ui.renting.reserve.RentReserveAuthorize;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FleetServer;

/** Authorizing a waiting reservation gives it a vehicle and takes it off the list. */
@RunWith(RobolectricTestRunner.class)
public class RentReserveAuthorizeTest {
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
    public void aSelectedReservationIsAuthorized() {
        RentReserveAuthorize activity = RentingSession.open(RentReserveAuthorize.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RentingSession.row(list, R.id.activity_rent_my_reserves_row_number, "#7001")
                .findViewById(R.id.activity_rent_my_reserves_row_wrapper).performClick();

        View authorize = activity.findViewById(R.id.authorize_button);
        // The button appears after the selection, so the test waits for it to be visible before
        // clicking.
        AppDriver.waitFor(() -> authorize.getVisibility() == View.VISIBLE);
        authorize.performClick();

        JsonObject reserve = AppDriver.waitFor(() -> {
            JsonObject found = RentingSession.assignment(server, 7001);
            return "A".equals(found.get("VehicleAssignmentState").getAsString()) ? found : null;
        });
        assertEquals(503, reserve.get("VehicleId").getAsInt());
        // 7001 was the only row, so an empty adapter shows the authorized reservation left the
        // list.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The expected text is built from the same plural resource, with count 1 and format
        // argument 1, so it follows whatever the resources say.
        assertEquals(activity.getResources().getQuantityString(R.plurals.rent_authorize_done, 1, 1), ShadowToast.getTextOfLatestToast());
    }
}
