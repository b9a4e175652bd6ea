/*
 * Shared helpers for the renting tests. login sets up WorkManager, grants permissions and signs in
 * through the launch screen. open builds and sets up an activity from an intent. started, row and
 * the store lookups poll through AppDriver.waitFor until the UI or the server reaches the wanted
 * state. login must run after the server starts and before any renting screen opens. COMPANY is
 * the company id put into every encoded QR code the tests build.
 */
package com.talroro.professional.ui.renting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.dornevan.myfleet.AppDriver;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.FleetServer;

/** The renting part's tests: the seed's manager (driver Marta Silva) logged in through the login screen. */
final class RentingSession {
    static final int COMPANY = 10;

    private RentingSession() {
    }

    static void login(FleetServer server) {
        // the login starts work; under Robolectric nothing initialises WorkManager
        try {
            // getInstance throws IllegalStateException while WorkManager is uninitialised. Only
            // then is it initialised with a default configuration, because a second initialize
            // would throw.
            WorkManager.getInstance(context());
        } catch (IllegalStateException notInitialised) {
            WorkManager.initialize(context(), new Configuration.Builder().build());
        }
        AppDriver.grantPermissions();
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup moves the activity through create, start and resume and makes it visible, so its
        // views exist when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // Builds an intent naming only the component, for screens that need no extras.
        return open(screen, new Intent(context(), screen));
    }

    /** The screen that the activity started (past the camera permission request), once it has. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = AppDriver.waitFor(() -> {
            // Drains every intent started so far, skipping others such as the permission request,
            // and returns the first whose class matches. Skipped intents are gone for any later
            // caller.
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
                // An intent without a component, an implicit one, is skipped.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    return next;
                }
            }
            return null;
        });
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not open " + screen.getSimpleName());
        }
        return intent;
    }

    /** Lets the screen's delayed steps (a wizard page going on by itself) happen. */
    static void wait(int millis) {
        // Advances the main looper's clock by that many milliseconds, running every task posted
        // with a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The child of a list (a row) that shows that text in the view of that id, once it shows. */
    static View row(ViewGroup list, int textId, String text) {
        View row = AppDriver.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(textId);
                // Uses contains, not equals, and returns the first matching child. A search text
                // found inside a longer label therefore also matches.
                if (view != null && view.getText() != null && view.getText().toString().contains(text)) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        if (row == null) {
            throw new AssertionError("no row showing " + text);
        }
        return row;
    }

    /** Draws a stroke on a signature pad, as a finger does. */
    static void sign(View pad) {
        // One stroke: down at (10,10), a move to (60,40) at +10 ms, and up at (90,30) at +20 ms,
        // all sharing the same down time.
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 90, 30, 0));
    }

    /** The vehicle assignment of the stand-in's store with that id. */
    static JsonObject assignment(FleetServer server, int id) {
        // Returns null for an unknown id, which lets callers keep polling in waitFor.
        for (JsonObject assignment : server.store().list("rentAssignments")) {
            if (assignment.get("VehicleAssignmentId").getAsInt() == id) {
                return assignment;
            }
        }
        return null;
    }

    /** The assignment of the stand-in's store added last. */
    static JsonObject lastAssignment(FleetServer server) {
        java.util.List<JsonObject> all = server.store().list("rentAssignments");
        // Takes the last element of the list as the store returns it; an empty list throws
        // IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }
}
