/*
 * Robolectric tests of FleetStatusActivity and of two ticket loaders behind it, each against a
 * freshly started FleetServer with a WhereSession login. The screen tests load asynchronously, so
 * every step waits with AppDriver.waitFor until an expected text appears in the list before it
 * clicks, searches or refreshes. The last test calls the container-type loaders of company 10
 * directly and compares their results with each other.
 */
package com.milaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.loaders.QuatenusContainerTypeOrDeviceFlatTicketLoader;
import com.dornevan.ticket.loaders.QuatenusContainerTypesTicketLoader;
import com.milaren.WhereSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class FleetStatusActivityTest {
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
    public void opensTheFleetFolderShowsEachVehiclesStatusAndSearches() {
        FleetStatusActivity screen = WhereSession.open(FleetStatusActivity.class);
        ListView list = screen.findViewById(R.id.activity_fleetstatus_listview);
        // The folder's row, its name followed by a count in brackets, shows that the first load is
        // done; only then is the first row clicked.
        AppDriver.waitFor(() -> WhereSession.texts(list).contains("Northwind Logistics (2)"));

        // Clicking the first child opens the folder, and the wait on a name that appears only
        // inside it shows that its vehicles have been drawn.
        list.getChildAt(0).performClick();
        AppDriver.waitFor(() -> WhereSession.texts(list).contains("Rui Costa"));
        List<String> texts = WhereSession.texts(list);
        assertTrue(texts.toString(), texts.contains("VAN01") && texts.contains("TRK02"));
        assertTrue(texts.toString(), texts.contains("Avenida da Liberdade, Lisboa"));
        assertTrue(texts.toString(), texts.contains("Lisbon depot (Lisbon centre)"));

        SearchView search = screen.findViewById(R.id.activity_fleetstatus_searchview);
        // The SearchView is expanded before setQuery, and false types the query without submitting
        // it, so the filter must react to the text change alone.
        search.setIconified(false);
        search.setQuery("TRK", false);
        // The test waits for VAN01 to disappear, not for TRK02 to appear, because TRK02 is already
        // on screen before the filter runs.
        AppDriver.waitFor(() -> !WhereSession.texts(list).contains("VAN01"));
        texts = WhereSession.texts(list);
        assertTrue(texts.toString(), texts.contains("TRK02"));
        assertFalse(texts.toString(), texts.contains("VAN01"));
    }

    @Test
    public void aRefreshWithNoConnectionKeepsTheFleetOnScreen() throws Exception {
        FleetStatusActivity screen = WhereSession.open(FleetStatusActivity.class);
        ListView list = screen.findViewById(R.id.activity_fleetstatus_listview);
        AppDriver.waitFor(() -> WhereSession.texts(list).contains("Northwind Logistics (2)"));

        // the user asks for a reload while the server cannot be reached
        server.stop();
        // The refresh is clicked only after the stop, so the reload runs with no reachable server.
        screen.findViewById(R.id.activity_fleetstatus_buttons_refresh).performClick();
        // The reload's AsyncTask is read from the private field mDataLoaderAsyncTask by
        // reflection. Renaming that field makes getDeclaredField throw NoSuchFieldException.
        Field task = FleetStatusActivity.class.getDeclaredField("mDataLoaderAsyncTask");
        task.setAccessible(true);
        AppDriver.waitFor(() -> {
            try {
                return ((AsyncTask<?, ?, ?>) task.get(screen)).getStatus() == AsyncTask.Status.FINISHED;
            } catch (IllegalAccessException e) {
                // The checked exception is wrapped so the lambda can return a boolean, and a
                // failure still shows as a test error.
                throw new AssertionError(e);
            }
        });
        // After the task reports FINISHED, idle lets any work the task posted to the main thread
        // run before the list is read again.
        AppDriver.idle();

        assertTrue(WhereSession.texts(list).toString(), WhereSession.texts(list).contains("Northwind Logistics (2)"));
    }

    @Test
    public void theFleetTreeIsCachedApartFromTheContainerTypesOfTheSameCompany() {
        Context app = RuntimeEnvironment.getApplication();
        ApplicationPreferences pref = ApplicationPreferences.getInstance(app);
        // The container types of company 10 are loaded first through load, and their count is kept
        // for the last check.
        int types = new QuatenusContainerTypesTicketLoader(10).load(app, pref, null).size();
        assertTrue(types > 0);

        // The flat tree of the same company is loaded in between, so the loadTicket read below
        // shows whether this load replaced the cached types.
        assertFalse(new QuatenusContainerTypeOrDeviceFlatTicketLoader(10).load(app, pref, null).isEmpty());
        // loadTicket must give back as many entries as the first load did, which means the types
        // and not the tree.
        assertEquals(types, new QuatenusContainerTypesTicketLoader(10).loadTicket(app, pref).size());
    }
}
