/*
 * Opens the security status screen after a login to a fresh FleetServer and checks what it shows
 * for the current device once loading ends.
 */
package com.quarotor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.myfleet.AppDriver;
import com.quarotor.SecurityTestSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FleetServer;

/**
 * Status: the event of the current device's last position, and its exceptional events (the seed's
 * ignition-on event type is not one).
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityStatusTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        SecurityTestSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheLastPositionsEventAndTheExceptionalEventsOfTheDevice() {
        Activity status = Robolectric.buildActivity(SecurityStatus.class).setup().get();
        RecyclerView events = status.findViewById(R.id.recycler_view_security_status);
        TextView event = status.findViewById(R.id.security_status_text);

        // All three conditions are awaited together because the progress bar, the two exceptional
        // events and the status text can finish in any order.
        assertNotNull(AppDriver.waitFor(() -> status.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && events.getAdapter().getItemCount() == 2 && event.getText().length() > 0));
        // The status text names the event of the last position, not one of the listed exceptional
        // events.
        assertEquals("Position", event.getText().toString());
        // The device label joins two device fields with a spaced dash, as the expected text shows.
        assertEquals("VAN01 - Van 01", ((TextView) status.findViewById(R.id.security_status_device)).getText().toString());
    }
}
