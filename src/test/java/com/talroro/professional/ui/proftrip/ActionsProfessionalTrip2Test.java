/*
 * Drives the professional-trip screen against a local fleet server: it signs in, makes device 1001
 * the current vehicle, waits for two journal rows, marks the first row professional with a note
 * through the notes dialog, then checks the server's stored journal trips. setUp must sign in
 * before the device is chosen, and each test gets its own server, stopped in tearDown. The trip
 * and typeOf helpers read the server's store rather than the UI, so the assertions see what the
 * screen actually sent.
 */
package com.talroro.professional.ui.proftrip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.myfleet.AppDriver;
import com.talroro.ActionsSession;
import com.google.gson.JsonObject;
import com.zenverio.R;
import com.zenverio.databinding.ItemProfessionTripJournalBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.FleetServer;

/** The day's trips of the current vehicle, one marked professional with its notes. */
@RunWith(RobolectricTestRunner.class)
public class ActionsProfessionalTrip2Test {
    private FleetServer server;

    @Before
    public void setUp() throws Exception {
        server = FleetServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ActionsSession.signIn(server);
        // Run on a separate thread and joined, so the current device is stored before the test
        // builds any activity.
        Thread pick = new Thread(() -> MyCarApplicationPreferences.getInstance(app).setCurrentDeviceIdSync(1001));
        pick.start();
        pick.join();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tripMarkedProfessionalWithNotes() {
        Activity trips = Robolectric.buildActivity(ActionsProfessionalTrip2.class).setup().get();
        // the day's journal loads a second after the date shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Polls until the list exists with exactly two children and returns the list itself;
        // returning null means not yet.
        RecyclerView journals = AppDriver.waitFor(() -> {
            RecyclerView list = trips.findViewById(R.id.journalsRecyclerView);
            return list != null && list.getChildCount() == 2 ? list : null;
        });
        // The first row is the one whose click should change journal 9001. The start-address check
        // confirms the row order before the click.
        ItemProfessionTripJournalBinding first = DataBindingUtil.getBinding(journals.getChildAt(0));
        assertEquals("Avenida da Liberdade, Lisboa", first.textStartRoute.getText().toString());

        first.professional.performClick();
        // Accepts only a showing dialog that contains the notes field, so an earlier, unrelated
        // dialog is not mistaken for it.
        Dialog notes = AppDriver.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.notes) != null ? latest : null;
        });
        ((TextView) notes.findViewById(R.id.notes)).setText("Client visit");
        notes.findViewById(R.id.save).performClick();

        // The save reaches the server asynchronously. Waiting for the type to become PR before
        // reading the notes avoids reading the record before it is updated.
        AppDriver.waitFor(() -> "PR".equals(typeOf(trip(9001))));
        assertEquals("Client visit", trip(9001).get("AuthorizationUserNotes").getAsString());
        // The second trip must keep PE, which shows that only the clicked row changed.
        assertEquals("PE", typeOf(trip(9002)));
    }

    /**
     * Linear scan of journalTrips by LocationJournalId. An unknown id fails the test instead of
     * returning null.
     */
    private JsonObject trip(int journalId) {
        for (JsonObject trip : server.store().list("journalTrips")) {
            if (trip.get("LocationJournalId").getAsInt() == journalId) {
                return trip;
            }
        }
        throw new AssertionError("no trip " + journalId);
    }

    /**
     * Returns null both when JournalType is absent and when it is JSON null, so "PR".equals(...)
     * stays false and never throws while the record is incomplete.
     */
    private static String typeOf(JsonObject trip) {
        return trip.has("JournalType") && !trip.get("JournalType").isJsonNull() ? trip.get("JournalType").getAsString() : null;
    }
}
