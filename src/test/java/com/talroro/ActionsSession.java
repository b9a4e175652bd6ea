/*
 * Starts the app from the launcher for the actions tests and leaves it signed in to the given
 * FleetServer, returning the activity the test goes on from.
 */
package com.talroro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.preferences.ApplicationPreferences;

import org.robolectric.RuntimeEnvironment;

import stubserver.FleetServer;

/** Signs the seed's manager in from the launcher, as the actions part's tests start. */
public final class ActionsSession {
    private ActionsSession() {
    }

    /**
     * Logs in through the login screen; when the app skips it (the preferences of an earlier test
     * in the same process still hold the login), points the server setting at this test's server.
     */
    public static Activity signIn(FleetServer server) {
        AppDriver.grantPermissions();
        // the maintenance screen also asks for the pictures of the vehicles
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity first = AppDriver.launch();
        // With no login submit button on the launch screen, only the server URL is changed and
        // that screen is returned.
        if (first.findViewById(com.bravaren.R.id.activity_base_login_submit_button) == null) {
            ApplicationPreferences.getInstance(first).setUrl(server.url());
            return first;
        }
        // Otherwise the usual credentials are submitted, and the activity started by the login is
        // returned.
        AppDriver.login(first, server, AppDriver.USER, AppDriver.PASSWORD);
        return AppDriver.follow(first);
    }
}
