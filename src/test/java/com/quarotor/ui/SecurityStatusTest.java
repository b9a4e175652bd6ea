package com.quarotor.ui;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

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

/** Status: the exceptional events of the current device (the seed's ignition-on event type is not one). */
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
    public void showsTheExceptionalEventsOfTheDevice() {
        Activity status = Robolectric.buildActivity(SecurityStatus.class).setup().get();
        RecyclerView events = status.findViewById(R.id.recycler_view_security_status);

        assertNotNull(AppDriver.waitFor(() -> status.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && events.getAdapter().getItemCount() == 2));
    }
}
