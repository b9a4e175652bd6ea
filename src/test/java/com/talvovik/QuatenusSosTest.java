/*
 * Robolectric tests of the SOS alarm: each test starts a FleetServer stub, clears saved
 * preferences so no earlier login remains, grants permissions, and logs in through the app to
 * reach the home activity. panic shows a dialog, and the tests advance the main looper's clock to
 * see the alarm sent, a failure told to the user, or nothing sent once the dialog's positive
 * button has been tapped.
 */
package com.talvovik;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.dornevan.mycarbase.dal.QuatenusMyCarSosInfoLoader;
import com.dornevan.myfleet.AppDriver;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class QuatenusSosTest {
    /**
     * The form, method then path, in which the stub records each request it receives.
     */
    private static final String LOCATION_SET = "POST /Quatenus10/QDats/LocationSet";
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        // the login of an earlier test can still be in the preferences file: start logged out
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        // Granted before the app starts, so the login flow is not held up asking for them.
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity home() {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        // Gives the activity that the login leads to.
        return AppDriver.follow(login);
    }

    @Test
    public void sosIsSentAfterTenSeconds() {
        Activity home = home();
        new QuatenusSos().panic(home, new QuatenusMyCarSosInfoLoader());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Advances the main looper's clock by ten seconds, so work the alarm posted with that
        // delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertNotNull(AppDriver.waitFor(() -> server.requests().contains(LOCATION_SET)));
        // The sent alarm leaves an event in the stub's store.
        assertFalse(server.store().list("trackerEvents").isEmpty());
    }

    @Test
    public void sosThatCannotBeSentIsToldToTheUser() {
        Activity home = home();
        new QuatenusSos().panic(home, new QuatenusMyCarSosInfoLoader());
        // The server stops while the alarm waits, so the send fails when it runs.
        server.stop();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertNotNull(AppDriver.waitFor(() -> home.getString(R.string.networkerror_generic).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void dismissedSosIsNotSent() {
        Activity home = home();
        new QuatenusSos().panic(home, new QuatenusMyCarSosInfoLoader());
        // Tapping the positive button during the wait dismisses the alarm.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // One second past the ten-second wait, so an alarm still scheduled would already have been
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertFalse(server.requests().contains(LOCATION_SET));
    }
}
