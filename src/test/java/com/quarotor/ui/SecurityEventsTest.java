/*
 * Checks that the lite security events screen, opened after a login to a fresh FleetServer, lists
 * the device's events once its adapter is set.
 */
package com.quarotor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ListView;

import com.dornevan.adapters.InformationListItem;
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

/** Events (the lite security menu): the device's unusual events, newest first, with their places. */
@RunWith(RobolectricTestRunner.class)
public class SecurityEventsTest {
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
    public void listsTheUnusualEventsOfTheDevice() {
        Activity events = Robolectric.buildActivity(SecurityEvents.class).setup().get();
        ListView list = events.findViewById(R.id.quatenuslistview);

        // The adapter appears only when loading has finished, so its presence is the signal to
        // read the count.
        assertNotNull(AppDriver.waitFor(() -> list.getAdapter() != null));
        assertEquals(2, list.getAdapter().getCount());
        // Item 0 is the newest event, so this is the place of the latest one the server returned.
        assertEquals("Rua Augusta, Lisboa", ((InformationListItem) list.getAdapter().getItem(0)).getSubtitle());
    }
}
