/*
 * Robolectric tests of the lock screen against a FleetServer stub, signed in with PIN 1234 saved
 * and vehicle 1001 picked before each test. openLock starts ActionsLock in lock mode and waits
 * until its status text is filled. One test types the PIN, confirms the question dialog, and
 * checks the toast, the stub's lock record and the status that ActionsLockMenu then shows; another
 * taps lock with no PIN; a third saves another PIN and reads the message ActionsLockMenu shows.
 */
package com.talroro.ui.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.myfleet.AppDriver;
import com.talroro.ActionsSession;
import com.dornevan.preferences.ApplicationPreferences;
import com.google.gson.JsonObject;
import com.talroro.utils.MyCarActionsConstants;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FleetServer;

/** Locking the current vehicle with the user's PIN, and the PIN the screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class ActionsLockTest {
    private FleetServer server;
    /**
     * The Robolectric application, used for preferences, intents and resource strings.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = FleetServer.start();
        app = RuntimeEnvironment.getApplication();
        ActionsSession.signIn(server);
        // the vehicle the user picks and the PIN of the user's settings
        ApplicationPreferences.getInstance(app).setPin("1234").save();
        // The pick runs on a thread of its own and is joined, so it is stored before any activity
        // starts.
        Thread pick = new Thread(() -> MyCarApplicationPreferences.getInstance(app).setCurrentDeviceIdSync(1001));
        pick.start();
        pick.join();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openLock() {
        // The extra asks the screen to lock rather than unlock.
        Intent intent = new Intent(app, ActionsLock.class)
                .putExtra(MyCarActionsConstants.INTENT_ACTIONS_LOCK_TYPE, MyCarActionsConstants.LOCK_TYPE_LOCK);
        Activity lock = Robolectric.buildActivity(ActionsLock.class, intent).setup().get();
        TextView status = lock.findViewById(R.id.actions_lock_status);
        // The status text stays empty until the vehicle's state has loaded, so a non-empty text
        // means the screen is ready.
        AppDriver.waitFor(() -> status.getText().length() > 0);
        return lock;
    }

    @Test
    public void lockWithPinSendsTheCommandAndTheStatusShowsLocked() {
        Activity lock = openLock();
        assertEquals("Van 01", ((TextView) lock.findViewById(R.id.actions_lock_description)).getText().toString());
        assertEquals("Unlocked", ((TextView) lock.findViewById(R.id.actions_lock_status)).getText().toString());

        ((TextView) lock.findViewById(R.id.actions_lock_pin_field)).setText("1234");
        lock.findViewById(R.id.lockbutton).performClick();
        // Tapping lock with a PIN first asks a question, and the command is only sent once it is
        // confirmed.
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once the command has gone out.
        AppDriver.waitFor(lock::isFinishing);

        assertEquals("Lock command sent", ShadowToast.getTextOfLatestToast());
        // The stub store now marks device 1001 as locked.
        assertTrue(lockRecord(1001).get("locked").getAsBoolean());

        // A new menu reads the vehicle's state again, so Locked comes from the stored record.
        Activity menu = Robolectric.buildActivity(ActionsLockMenu.class).setup().get();
        TextView status = menu.findViewById(R.id.actions_lock_status);
        AppDriver.waitFor(() -> status.getText().length() > 0);
        assertEquals("Locked", status.getText().toString());
    }

    @Test
    public void emptyPinIsRefusedWithTheScreensMessage() {
        Activity lock = openLock();
        // The PIN field is left empty.
        lock.findViewById(R.id.lockbutton).performClick();

        assertEquals(lock.getString(R.string.msg_invalid_pin_length), ShadowToast.getTextOfLatestToast());
        // The refusal happens before any command is sent: device 1001 stays unlocked in the store.
        assertFalse(lockRecord(1001).get("locked").getAsBoolean());
    }

    @Test
    public void aPinTheServerRefusesShowsTheSecurityIssueOnTheMenu() {
        // A PIN other than the 1234 the lock test sends with success.
        ApplicationPreferences.getInstance(app).setPin("9999").save();
        // the app's other threads reload the preferences after each save: the PIN is read once they settle
        AppDriver.waitFor(() -> "9999".equals(ApplicationPreferences.getInstance(app).getCurrentApplicationPin()));
        Robolectric.buildActivity(ActionsLockMenu.class).setup();
        // the first message after the loading one
        AlertDialog issue = AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null : ShadowAlertDialog.getLatestAlertDialog());
        // The message of that dialog is the screen's text for a secure connection that could not
        // start.
        assertEquals(app.getString(R.string.unable_to_start_secure_connection), shadowOf(issue).getMessage().toString());
    }

    /**
     * Finds a device's lock record in the stub store, failing the test with a message if there is
     * none.
     */
    private JsonObject lockRecord(int deviceId) {
        for (JsonObject record : server.store().list("deviceLocks")) {
            if (record.get("DeviceId").getAsInt() == deviceId) {
                return record;
            }
        }
        throw new AssertionError("no lock record of device " + deviceId);
    }
}
