/*
 * Robolectric test of WasMyCar2's trip journal. It waits for two trips in the RecyclerView and
 * checks their addresses and a total that starts with "19.5 ". It then clicks the frame's CheckBox
 * to turn the maps on. Finally it waits for each trip's positions to arrive and checks the first
 * trip's count and that its map is visible.
 */
package com.milaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.myfleet.AppDriver;
import com.milaren.WhereSession;
import com.milaren.adapters.WasMyCarJournalAdapter;
import com.milaren.utils.QuatenusWasMyCarHelper;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class WasMyCar2Test {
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
    public void showsTodaysTripsWithTotalsAndTheirRoutes() {
        WasMyCar2 screen = WhereSession.open(WasMyCar2.class);
        WhereSession.later(2);
        RecyclerView journals = screen.findViewById(R.id.journalsRecyclerView);
        // The adapter reports two items only after the day's journals are loaded, so the text
        // checks that follow see filled rows.
        AppDriver.waitFor(() -> journals.getAdapter().getItemCount() == 2);

        // Texts are gathered from the whole frame, so addresses and totals are found wherever the
        // rows place them.
        List<String> texts = WhereSession.texts(screen.findViewById(R.id.frame_layout));
        assertTrue(texts.toString(), texts.contains("Avenida da Liberdade, Lisboa"));
        assertTrue(texts.toString(), texts.contains("Parque das Nacoes, Lisboa"));
        // Only the number and its trailing space are matched, so whatever follows in the same text
        // is not fixed by the test.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("19.5 ")));

        // with the maps on, each trip's positions come from the JSON service
        WhereSession.find(screen.findViewById(R.id.frame_layout), CheckBox.class).performClick();
        // getList gives the adapter's own helpers, so the waiting lambda sees their route lists
        // once they are filled in.
        List<QuatenusWasMyCarHelper> trips = ((WasMyCarJournalAdapter) journals.getAdapter()).getList();
        // The wait is on the last trip's route; the first trip's route is then read directly, on
        // the assumption that it is already loaded.
        AppDriver.waitFor(() -> trips.get(1).getLocationsFromJournalForMobileResponseList() != null);
        assertEquals(6, trips.get(0).getLocationsFromJournalForMobileResponseList().get(0).getLocations().size());
        // Row 0's map view must be VISIBLE once maps are on.
        assertEquals(View.VISIBLE, journals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.map).getVisibility());
    }
}
