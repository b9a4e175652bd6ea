/*
 * Robolectric tests of the mosaic screen, its detail pager and its device loader. Each test runs
 * against a fresh FleetServer with a SecurityTestSession login, and a MainDataProvider is created
 * by hand under the manifest authority so the app's data calls resolve. Activities are built with
 * Robolectric.buildActivity, and each test waits until the progress view is GONE before it checks
 * the adapter, the MosaicEvent rows stored by MainDataHelper, or the state of the detail activity.
 */
package com.quarotor.ui.mosaic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.dal.MosaicEvent;
import com.dornevan.mycarbase.database.helper.MainDataHelper;
import com.dornevan.mycarbase.database.provider.MainDataProvider;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDevicesTicketLoader;
import com.dornevan.myfleet.AppDriver;
import com.dornevan.preferences.ApplicationPreferences;
import com.quarotor.SecurityTestSession;
import com.quarotor.ui.mosaic.enums.MosaicViewTypeEnum;
import com.quarotor.ui.mosaic.ui.fragments.MapDetailsFragment;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        // The load counts as done once the progress view is GONE; only then are the grid and the
        // stored events read.
        assertNotNull(AppDriver.waitFor(() -> mosaic.findViewById(R.id.activity_mosaic_progress).getVisibility() == View.GONE));
        // The seeded device has two events, and the grid shows both.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Stored events are read back sorted by locationDateEpoch descending, so index 0 is the
        // newest, which is location 800102.
        List<MosaicEvent> stored = MainDataHelper.MosaicEvents.getAll(mosaic, "locationDateEpoch DESC");
        assertEquals(800102L, stored.get(0).getLocationId());
        assertEquals("Harsh braking", stored.get(0).getEventTypeDescription());
    }

    @Test
    public void sharingAnEventOnTheMapBeforeTheMapHasLoadedKeepsTheDetailOpen() {
        Activity mosaic = Robolectric.buildActivity(MosaicActivity.class).setup().get();
        assertNotNull(AppDriver.waitFor(() -> mosaic.findViewById(R.id.activity_mosaic_progress).getVisibility() == View.GONE));

        // the event opened from the mosaic in its map view; under Robolectric the map never loads
        Intent open = new Intent(mosaic, MosaicDetailViewPagerActivity.class)
                .putExtra(MosaicDetailViewPagerActivity.EXTRA_LOCATION_ID, 800102L)
                .putExtra(MosaicDetailViewPagerActivity.EXTRA_VIEW_TYPE, MosaicViewTypeEnum.GOOGLE_MAPS_SAT.id());
        // The detail is built with the intent above, so it opens on location 800102 in the
        // satellite map view type.
        Activity detail = Robolectric.buildActivity(MosaicDetailViewPagerActivity.class, open).setup().get();
        // The wait ends when a MapDetailsFragment has a view, so the map page exists even though
        // its map never loads.
        assertNotNull(AppDriver.waitFor(() -> ((FragmentActivity) detail).getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof MapDetailsFragment && fragment.getView() != null)));

        // Share is chosen while the map has produced nothing to share.
        shadowOf(detail).clickMenuItem(R.id.action_mosaic_detail_share);

        // No activity may be started and the detail must not finish, so the share is dropped and
        // the screen stays open.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theEnabledDevicesKeptForTheMosaicAreNotGivenToALoadOfAllDevices() {
        Context app = RuntimeEnvironment.getApplication();
        ApplicationPreferences pref = ApplicationPreferences.getInstance(app);
        // With true and company 10 the loader returns only enabled devices, two of them. The
        // second load passes null instead and must return all three, so it must not reuse the
        // enabled-only result of this first load.
        assertEquals(2, new QuatenusDevicesTicketLoader(true, 10).load(app, pref, null).size());

        // the seed's company has two enabled devices and a disabled one
        assertEquals(3, new QuatenusDevicesTicketLoader(null, 10).load(app, pref, null).size());
    }
}
