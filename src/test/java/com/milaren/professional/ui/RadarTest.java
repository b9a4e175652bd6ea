/*
 * Tests that the radar screen, reached from the sixth item of WhereMenu's grid, asks the stub
 * server for vehicles in range and for fuel info once the phone reports a location.
 */
package com.milaren.professional.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;

import com.dornevan.myfleet.AppDriver;
import com.milaren.WhereSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class RadarTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        WhereSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void looksAroundThePhoneForVehiclesWhenItMoves() {
        WhereMenu menu = WhereSession.open(WhereMenu.class);
        GridView grid = menu.findViewById(R.id.menu_v2_grid);
        // Waiting for all six grid children makes sure index 5 exists before it is clicked.
        AppDriver.waitFor(() -> grid.getChildCount() == 6);
        grid.getChildAt(5).performClick();
        // follow returns the activity the menu started, which must be Radar.
        Activity radar = AppDriver.follow(menu);
        assertEquals(Radar.class, radar.getClass());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7250);
        here.setLongitude(-9.1393);
        // The fix is stamped with the current time, as a fresh GPS reading would be.
        here.setTime(System.currentTimeMillis());
        // simulateLocation on the shadowed LocationManager delivers the fix to the listeners the
        // screen registered, like a real GPS update.
        shadowOf((LocationManager) radar.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AppDriver.waitFor(() -> WhereSession.called(server, "SrvLocationGet.svc/GetDevicesLocationsInRange"));

        assertTrue(server.requests().toString(), WhereSession.called(server, "SrvLocationGet.svc/GetDevicesLocationsInRange"));
        // Only the range request is waited for, so the fuel request must already have been sent by
        // the time that wait ends.
        assertTrue(server.requests().toString(), WhereSession.called(server, "SrvLocationGet.svc/GetLastFuelInfoMobile"));
    }
}
