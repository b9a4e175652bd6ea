/*
 * Robolectric test that opens WasMyCarMap for today's morning in satellite mode. It checks that
 * the title ends with a summary of six positions and 6.4 km, and that GetLocations was called on
 * the server.
 */
package com.milaren.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dornevan.myfleet.AppDriver;
import com.milaren.WhereSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class WasMyCarMapTest {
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
    public void showsTheRouteTheVanDroveThisMorning() {
        // Epoch seconds at today's UTC midnight; adding 12 * 3600 = 43200 seconds gives noon UTC
        // as the finish of the range.
        long midnight = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        // The start and finish extras are long epoch seconds, and _MENU_TYPE selects the map style
        // for the screen.
        Intent intent = new Intent(WhereSession.context(), WasMyCarMap.class)
                .putExtra("_START_DATE", midnight)
                .putExtra("_FINISH_DATE", midnight + 12 * 3600)
                .putExtra("_MENU_TYPE", "MAPSATELLITE");
        WasMyCarMap screen = WhereSession.open(WasMyCarMap.class, intent);
        TextView title = screen.findViewById(R.id.map_title);
        AppDriver.waitFor(() -> title.getText().length() > 0);

        // endsWith is used because the start of the title is not fixed by the test; the title
        // itself serves as the failure message.
        assertTrue(title.getText().toString(), title.getText().toString().endsWith(": 6 positions, 6.4 km"));
        assertTrue(WhereSession.called(server, "SrvLocationGet.svc/GetLocations"));
    }
}
