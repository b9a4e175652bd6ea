/*
 * Robolectric tests of the InfoCar screen, each run against a FleetServer that setUp starts and
 * logs into through InfoSession, and that tearDown stops again. One test reads the summary rows of
 * the screen's list and checks that tapping a row starts InfoDashboard. The other calls the
 * last-journal loader directly for a device other than the session's current one and checks the
 * address it fills in.
 */
package com.jalnonix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.dornevan.mycarbase.dal.QuatenusJournal;
import com.dornevan.mycarbase.web.loaders.QuatenusLastJournalLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.jalnonix.InfoSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class InfoCarTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        InfoSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void summarisesTheVanAndOpensItsDashboard() {
        InfoCar screen = InfoSession.open(InfoCar.class);
        ListView list = screen.findViewById(R.id.infocarview);

        List<String> rows = InfoSession.rows(list);

        // Each expected row is compared as a whole string: the label from resources, a literal
        // null middle column and the value must all match what InfoSession.rows reads off the
        // list.
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.generic_device) + " | null | Van 01"));
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.title_temprature) + " | null | 17.5°C"));
        // Only the end of the third row is checked, so its label may change without failing the
        // test.
        assertTrue(rows.toString(), rows.get(2).endsWith("Avenida da Liberdade, Lisboa"));

        // The tap is on position 1 with id 1, and the next started activity is read from the
        // Robolectric shadow instead of being run.
        list.performItemClick(null, 1, 1);
        assertEquals(InfoDashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLastJournalIsTheOneOfTheDeviceAskedFor() {
        // the current device is the van; the truck's journal is asked for
        QuatenusJournal journal = new QuatenusJournal();
        // Device 1002 is passed explicitly, and the last two arguments are null, so the journal
        // must come from the id given and not from the session's current device.
        new QuatenusLastJournalLoader(1002, journal).load(InfoSession.context(),
                ApplicationPreferences.getInstance(InfoSession.context()), null, null);

        assertEquals("Rua de Santa Catarina, Porto", journal.getStartAddress());
    }
}
