/*
 * Checks the change log that the home shows once after an upgrade. setUp records 28000 as the last
 * version whose log was shown. The test logs in, builds the home from the login's intent itself,
 * and reads the ChangeLogActivity that the home starts. The list must hold the 2.8.69 header and
 * its first change, and the stored version must move to 28069 so that isNewVersion turns false.
 * The dismiss button must then finish the screen.
 */
package com.dornevan.changelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevan.R;
import com.dornevan.myfleet.AppDriver;
import com.dornevan.myfleet.MainMenu;
import com.dornevan.preferences.ApplicationPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class ChangeLogActivityTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        AppDriver.grantPermissions();
        // the change log was last shown by an older version
        ApplicationPreferences.getInstance(RuntimeEnvironment.getApplication()).setLastVersionCodeShowedLog(28000).save();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeShowsTheChangesOfTheNewVersionOnce() {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        // the home as the login opens it (AppDriver.follow closes the change log unread)
        Intent toHome = AppDriver.waitFor(() -> shadowOf(login).getNextStartedActivity());
        // setup() runs the home's start-up, which starts the change log because the stored version
        // is older.
        Activity home = Robolectric.buildActivity(MainMenu.class, toHome).setup().get();
        // Here follow returns the change log: follow only discards a change log started by the
        // activity it builds, not one started by the activity passed in.
        ChangeLogActivity activity = (ChangeLogActivity) AppDriver.follow(home);
        ListView list = activity.findViewById(R.id.list_changelog);
        ListAdapter rows = list.getAdapter();

        // Two rows, the version header and one change; another version or change in the resources
        // would alter this count.
        assertEquals(2, rows.getCount());
        assertEquals("2.8.69", ((TextView) rows.getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.version_changes_28069)[0],
                ((TextView) rows.getView(1, null, list).findViewById(R.id.changelog_list_item_content)).getText().toString());
        // Showing the log stores the current version code, which is why isNewVersion is now false.
        assertEquals(28069, ApplicationPreferences.getInstance().getLastVersionCodeShowedLog());
        assertFalse(ChangeLogHelper.isNewVersion(activity));

        activity.findViewById(R.id.dismiss_changelog).performClick();
        assertTrue(activity.isFinishing());
    }
}
