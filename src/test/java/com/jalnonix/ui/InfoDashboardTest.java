/*
 * Checks that InfoDashboard lists the current van's ignition, speed, GPS and battery rows from its
 * last location, each with a null subtitle.
 */
package com.jalnonix.ui;

import static org.junit.Assert.assertTrue;

import com.jalnonix.InfoSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class InfoDashboardTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        InfoSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheVansInstrumentsFromItsLastLocation() {
        InfoDashboard screen = InfoSession.open(InfoDashboard.class);

        List<String> rows = InfoSession.rows(screen.findViewById(R.id.infocarview));

        // The expected texts are built from the app's own string resources, so they match whatever
        // resources the test runs with.
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.info_dashboard_ignition) + " | null | "
                + screen.getString(R.string.info_dashboard_ignition_on)));
        // The speed value is the number, one space, then the unit string.
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.info_dashboard_speed) + " | null | 42 "
                + screen.getString(R.string.metric_unit_kmhour)));
        // The GPS row is a bare number with no unit.
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.info_dashboard_gps) + " | null | 9"));
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.title_battery) + " | null | 12.6 V"));
    }
}
