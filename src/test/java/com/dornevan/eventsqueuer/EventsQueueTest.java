/*
 * Tests the events queue from end to end against FleetServer, whose URL setUp saves before each
 * test. An event sent through EQTrackerEvent is stored locally first. The local waitFor then
 * advances the main looper until the queue's worker has sent the event or recorded its failure.
 * The tests check what FleetServer stored or what EQPendingEventsActivity shows. Separate tests
 * check the JSON of a CellTower and that DashboardCurrentAddressFragment does not ask for location
 * again after a denial.
 */
package com.dornevan.eventsqueuer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.eventsqueuer.dao.CellTower;
import com.dornevan.eventsqueuer.dao.EQTrackerEvent;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.ui.EQPendingEventsActivity;
import com.dornevan.myfleet.AppDriver;
import com.dornevan.playservices.dashboard.fragment.DashboardCurrentAddressFragment;
import com.dornevan.preferences.ApplicationPreferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import stubserver.FleetServer;

/** The phone as a tracker: an event is queued, and the queue's worker sends it to the server. */
@RunWith(RobolectricTestRunner.class)
public class EventsQueueTest {
    private FleetServer server;
    private Context context;

    @Before
    public void setUp() {
        server = FleetServer.start();
        context = RuntimeEnvironment.getApplication();
        // The URL is saved before any event is queued, so sending goes to this server.
        ApplicationPreferences.getInstance(context).setUrl(server.url()).save();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The phone's id, which the queue sends as the device IMEI. */
    private void phoneId(String id) {
        // Writes ANDROID_ID into Robolectric's secure settings.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** Waits as AppDriver.waitFor does while time passes (the provider tells the queue of new events 2 s later). */
    private static <T> T waitFor(Supplier<T> condition) {
        return AppDriver.waitFor(() -> {
            // Each poll first runs main looper work due in the next 500 ms. A task posted 2 s
            // ahead therefore runs after about four polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.get();
        });
    }

    private static Location position() {
        Location location = new Location("gps");
        location.setLatitude(38.7369);
        location.setLongitude(-9.1427);
        // The latitude comes back on the server as 38.73690000, with eight decimals.
        location.setSpeed(12.5f);
        return location;
    }

    @Test
    public void aQueuedEventReachesTheServer() {
        phoneId("356000000000011"); // the tracker of the seed's van 1001
        // A one-element array lets the lambda keep the event id from the callback.
        long[] queued = {0};
        new EQTrackerEvent(1).send((inserted, eventId) -> queued[0] = eventId, position());
        // This is checked right after send, so the callback must already have run with a positive
        // id.
        assertTrue(queued[0] > 0);

        // A not-sent count of 0 means the worker has sent the single event. Only after that are
        // the server's lists read.
        assertTrue(waitFor(() -> EQEventHelper.getNotSentCount() == 0));
        JsonObject event = server.store().list("trackerEvents").get(0);
        assertEquals("356000000000011", event.get("id").getAsString());
        // re carries the event type 1 passed to EQTrackerEvent.
        assertEquals("1", event.get("re").getAsString());
        assertEquals("38.73690000", event.get("lat").getAsString());
        // Sending the event also updates lastPositions for device 1001, which the server ties to
        // this IMEI.
        JsonObject van = server.store().list("lastPositions").get(0);
        assertEquals(1001, van.get("DeviceId").getAsInt());
        assertEquals(-9.1427, van.get("Longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void aCellTowerReadingReportsItsSignalStrength() {
        String json = new CellTower(1234, 56, 268, 1, -71, System.currentTimeMillis()).getJsonString();

        // The JSON is passed as the failure message so a mismatch shows the whole string. The
        // match requires a space after the colon.
        assertTrue(json, json.contains("\"signal_strength\": -71"));
    }

    @Test
    public void anEventOfAPhoneThatIsNoDeviceStaysPendingWithTheServersAnswer() {
        phoneId("a1b2c3d4e5f60718");
        new EQTrackerEvent(1).send(null, position());

        // Returning null for an empty list keeps waitFor polling until the failed event shows up
        // under these filter flags.
        List<EQEvent> failed = waitFor(() -> {
            List<EQEvent> events = EQEventHelper.getAll("a1b2c3d4e5f60718", false, true, false);
            return events.isEmpty() ? null : events;
        });
        assertNotNull(failed);
        // One recorded error after one failed send.
        assertEquals(1, failed.get(0).getNumberOfErrors());

        EQPendingEventsActivity screen = Robolectric.buildActivity(EQPendingEventsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.activity_pending_events_recycler);
        // Measuring and laying out make the list bind its first row, so that row's error view can
        // be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView error = list.getChildAt(0).findViewById(R.id.item_pending_event_row_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The row shows the rejection text with the server's answer 0. The server list stays empty
        // because the event was refused.
        assertEquals(context.getString(R.string.eq_rejected_by_server, "0"), error.getText().toString());
        assertTrue(server.store().list("trackerEvents").isEmpty());
    }

    @Test
    public void theCurrentAddressPartDoesNotAskAgainForTheLocationTheUserDenied() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DashboardCurrentAddressFragment.newInstance(false)).commitNow();
        ShadowActivity.PermissionsRequest prompt = shadowOf(host.get()).getLastRequestedPermission();
        // Answers the fragment's own request code with a denial, as the system prompt would.
        host.get().onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // the prompt closing resumes the screen
        host.pause().resume();

        // The same request object means resuming did not start a new permission request.
        assertSame(prompt, shadowOf(host.get()).getLastRequestedPermission());
    }
}
