/*
 * Robolectric test that opens GotoMyCarWalk with device 1003 as the current vehicle. It checks
 * that the title then shows the msg_no_device_location string instead of a position.
 */
package com.milaren.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.milaren.WhereSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class GotoMyCarWalkNoPositionTest {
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
    public void aVehicleThatNeverReportedItsPositionCanNotBeFound() {
        // the seed's third car has no position
        MyCarApplicationPreferences.getInstance(WhereSession.context()).setCurrentDeviceIdSync(1003);
        // setCurrentDeviceIdSync runs before the screen opens, so the screen starts with that
        // vehicle already selected.
        GotoMyCarWalk screen = WhereSession.open(GotoMyCarWalk.class);
        TextView title = screen.findViewById(R.id.map_title);
        // The title stays empty until the screen has asked for the position, so any text means the
        // answer has been shown.
        AppDriver.waitFor(() -> title.getText().length() > 0);

        assertEquals(screen.getString(R.string.msg_no_device_location), title.getText().toString());
    }
}
