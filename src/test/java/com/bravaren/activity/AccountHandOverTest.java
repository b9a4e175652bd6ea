/*
 * Robolectric test that logs in against a local stub server, seeds two dashboard parts in the Room
 * store and then starts the splash screen with extras for a different account. It checks that the
 * next screen started is the login activity and that the stored parts are gone. setUp must finish
 * the login and see the success flag before the test runs. tearDown stops the server after each
 * test.
 */
package com.bravaren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravaren.room.entity.DashboardPart;
import com.bravaren.room.rep.DashboardPartRepository;
import com.dornevan.dal.QuatenusADData;
import com.dornevan.myfleet.AppDriver;
import com.dornevan.myfleet.MyFleetMainLoginActivity2019;
import com.dornevan.myfleet.MyFleetSplashScreen;
import com.dornevan.preferences.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import stubserver.FleetServer;

/** Another app starts this one with an account other than the logged-in one: the old account's data goes. */
@RunWith(RobolectricTestRunner.class)
public class AccountHandOverTest {
    private FleetServer server;

    @Before
    public void setUp() {
        // Started first, because the login below talks to it.
        server = FleetServer.start();
        // Granted before launch, so the login screen starts with the permissions already in place.
        AppDriver.grantPermissions();
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);
        // the logged-in user, once the app's other threads have reloaded the preferences after the login's saves
        AppDriver.waitFor(() -> AppPrefs.get().isLoginSuccessfully());
    }

    @After
    public void tearDown() {
        // Stopped after every test, so each test runs against its own server.
        server.stop();
    }

    @Test
    public void anotherAccountAtLaunchClearsTheDashboardAndAsksForLogin() throws Exception {
        DashboardPartRepository parts = DashboardPartRepository.get(RuntimeEnvironment.getApplication());
        // Seeded through off so the insert runs on a worker thread. The count of 2 below confirms
        // the rows exist before the launch.
        off(() -> parts.deleteAllAndInsert(List.of(new DashboardPart(1, true, 0), new DashboardPart(2, false, 1))));
        // The cast unboxes the count, so assertEquals compares two numbers rather than an int and
        // a boxed object.
        assertEquals(2, (int) off(parts::getAllCount));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFleetSplashScreen.class)
                .putExtras(new QuatenusADData(false, "other", "other-pass", "999", "10", server.url()).toEncodedBundle());
        // setup() drives the activity through create, start and resume, so its launch logic has
        // run when get returns.
        Activity splash = Robolectric.buildActivity(MyFleetSplashScreen.class, intent).setup().get();
        // getNextStartedActivity returns and removes the next intent that the splash screen
        // started, or null if there is none yet.
        Intent next = AppDriver.waitFor(() -> shadowOf(splash).getNextStartedActivity());

        assertEquals(MyFleetMainLoginActivity2019.class.getName(), next.getComponent().getClassName());
        // Read only after the login start is seen, so the parts must already be cleared by then.
        assertEquals(0, (int) off(parts::getAllCount));
    }

    /** Room refuses the main thread: the screens reach it from background tasks. */
    private static <T> T off(Callable<T> call) throws Exception {
        // get blocks until the task ends and rethrows its failure wrapped in ExecutionException,
        // so a Room error fails the test.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
