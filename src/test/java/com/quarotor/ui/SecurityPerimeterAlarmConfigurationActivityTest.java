/*
 * Exercises the perimeter alarm settings screen, which takes its alarm from the static set through
 * setPerimeterAlarmConfiguration. The first test loads the configuration from the server with
 * QuatenusPerimeterAlarmLoader, hands it over, unticks email and waits for the AlarmType 2 record
 * in securityAlarms to show the change. The second hands over null, as after a process restart,
 * and checks that a channel click does not finish the screen.
 */
package com.quarotor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.preferences.ApplicationPreferences;
import com.quarotor.SecurityTestSession;
import com.quarotor.dal.QuatenusPerimeterAlarmConfiguration;
import com.quarotor.web.loaders.QuatenusPerimeterAlarmLoader;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubserver.FleetServer;

/** Perimeter alarm: its recipients, as the map screen hands its alarm to the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SecurityPerimeterAlarmConfigurationActivityTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        SecurityTestSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void turningEmailOffIsSavedOnTheServer() {
        QuatenusPerimeterAlarmConfiguration perimeter = new QuatenusPerimeterAlarmConfiguration(RuntimeEnvironment.getApplication());
        // The loader fills the passed configuration from the server, and the next line reads its
        // radius at once, so the load is expected to be complete on return.
        new QuatenusPerimeterAlarmLoader(RuntimeEnvironment.getApplication(), perimeter)
                .load(RuntimeEnvironment.getApplication(), ApplicationPreferences.getInstance(), new ArrayList<>(), null);
        assertEquals(300, (int) perimeter.getRadius());
        // This must be set before the activity is built, because the screen takes the handed-over
        // alarm while it is being set up.
        SecurityPerimeterAlarmConfigurationActivity.setPerimeterAlarmConfiguration(perimeter);

        Activity settings = Robolectric.buildActivity(SecurityPerimeterAlarmConfigurationActivity.class).setup().get();
        CheckBox email = settings.findViewById(R.id.checkEmail);
        assertTrue(email.isChecked());
        email.performClick();

        // Saving is asynchronous, so the server record is polled until EmailAction turns false.
        assertNotNull(AppDriver.waitFor(() -> !SecurityTestSession.find(server, "securityAlarms", "DeviceIds",
                SecurityTestSession.DEVICE_ID, "AlarmType", 2).get("EmailAction").getAsBoolean()));
        // Radius is compared as text: the 300 read by the loader must be sent back unchanged when
        // only email is changed.
        assertEquals("300", SecurityTestSession.find(server, "securityAlarms", "DeviceIds", SecurityTestSession.DEVICE_ID,
                "AlarmType", 2).get("Radius").getAsString());
    }

    @Test
    public void clickingAChannelAfterTheAppWasRestartedOnThisScreenKeepsItOpen() {
        // a restarted process has lost the alarm that the map screen handed over
        SecurityPerimeterAlarmConfigurationActivity.setPerimeterAlarmConfiguration(null);
        Activity settings = Robolectric.buildActivity(SecurityPerimeterAlarmConfigurationActivity.class).setup().get();

        settings.findViewById(R.id.checkSMS).performClick();

        // A screen that is not finishing shows that the click without a handed-over alarm did not
        // close it.
        assertFalse(settings.isFinishing());
    }
}
