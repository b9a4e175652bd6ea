/*
 * Robolectric test of GotoMyCarWalk. It waits for the title's waiting-for-position message, then
 * pushes a simulated GPS fix through Robolectric's LocationManager shadow. The title must then
 * show the distance and direction text built by the gotomycar_distance string.
 */
package com.milaren.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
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
public class GotoMyCarWalkTest {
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
    public void tellsHowFarAndWhereTheVanIsFromTheWalker() {
        GotoMyCarWalk screen = WhereSession.open(GotoMyCarWalk.class);
        TextView title = screen.findViewById(R.id.map_title);
        // Waiting for this exact text ensures the screen has reached its waiting state before the
        // fix is simulated, so the fix is not sent too early.
        AppDriver.waitFor(() -> title.getText().toString().equals(screen.getString(R.string.gotomycar_waiting_position)));

        // the walker is some 300 m north of the van
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7250);
        here.setLongitude(-9.1393);
        // A 10 m accuracy and the current time make the fix precise and fresh when the screen
        // receives it.
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) WhereSession.context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Delivers the simulated location update and lets the screen redraw its title before the
        // assertion.
        AppDriver.idle();

        // The walker stands north of the van, so the van lies to the south and the expected
        // direction argument is "S". The distance is expected as "300 m".
        assertEquals(screen.getString(R.string.gotomycar_distance, "300 m", "S"), title.getText().toString());
    }
}
