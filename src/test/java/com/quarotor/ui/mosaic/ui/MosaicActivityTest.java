package com.quarotor.ui.mosaic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.dal.MosaicEvent;
import com.dornevan.mycarbase.database.helper.MainDataHelper;
import com.dornevan.mycarbase.database.provider.MainDataProvider;
import com.dornevan.myfleet.AppDriver;
import com.quarotor.SecurityTestSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.FleetServer;

/** The mosaic: today's events of the current device, newest first, kept for the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MosaicActivityTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        SecurityTestSession.login(server);
        // the app's own provider of its main data, declared in the manifest under this authority
        Robolectric.buildContentProvider(MainDataProvider.class).create("com.dornevan.myfleet.maindata");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTodaysEventsOfTheDevice() {
        Activity mosaic = Robolectric.buildActivity(MosaicActivity.class).setup().get();
        RecyclerView grid = mosaic.findViewById(R.id.activity_mosaic_list);

        assertNotNull(AppDriver.waitFor(() -> mosaic.findViewById(R.id.activity_mosaic_progress).getVisibility() == View.GONE));
        assertEquals(2, grid.getAdapter().getItemCount());
        List<MosaicEvent> stored = MainDataHelper.MosaicEvents.getAll(mosaic, "locationDateEpoch DESC");
        assertEquals(800102L, stored.get(0).getLocationId());
        assertEquals("Harsh braking", stored.get(0).getEventTypeDescription());
    }
}
