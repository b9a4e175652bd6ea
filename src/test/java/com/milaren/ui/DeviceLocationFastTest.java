/*
 * Robolectric test that opens DeviceLocationFast against a fresh, logged-in FleetServer. It checks
 * that the map title joins the seed's last-seen time and address with " :: " and that
 * GetLastLocation was requested.
 */
package com.milaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
public class DeviceLocationFastTest {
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
    public void showsWhenAndWhereTheVanWasLastSeen() {
        DeviceLocationFast screen = WhereSession.open(DeviceLocationFast.class);
        TextView title = screen.findViewById(R.id.map_title);
        // The title is filled once the location reply arrives; waiting for any text avoids
        // asserting on the empty initial title.
        AppDriver.waitFor(() -> title.getText().length() > 0);

        assertEquals("01/01/2024 08:00:00 :: Avenida da Liberdade, Lisboa", title.getText().toString());
        // WhereSession.called confirms the title came from this service path rather than from data
        // cached elsewhere.
        assertTrue(WhereSession.called(server, "SrvLocationGet.svc/GetLastLocation"));
    }
}
