/*
 * Drives the premium movement-alarm screen under Robolectric against a FleetServer that is started
 * and logged into before each test and stopped after it. Each test builds the activity and uses
 * AppDriver.waitFor until the email fragment's recipient list and the state text show the alarm as
 * loaded and off, then clicks the arm control. One test reads the server's securityAlarms record
 * back through SecurityTestSession.find to check the armed state and the kept recipient. The other
 * stops the server first, then checks the failure text and that the SMS options stay clickable.
 */
package com.quarotor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.myfleet.AppDriver;
import com.quarotor.SecurityTestSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FleetServer;

/** Movement alarm: the device's alarm is read from the server, and the button arms it there. */
@RunWith(RobolectricTestRunner.class)
public class SecurityActivityAlarmPremiumTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        // Login must come after start, since the session is made against this test's own server.
        SecurityTestSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theButtonArmsTheMovementAlarm() {
        Activity alarm = Robolectric.buildActivity(SecurityActivityAlarmPremium.class).setup().get();
        TextView state = alarm.findViewById(R.id.security_alarm_info_text);
        String off = alarm.getString(R.string.alarm_disabled);
        String on = alarm.getString(R.string.alarm_enabled);
        // the seed's alarm of Van 01 is off, with its e-mail recipient
        Fragment email = ((FragmentActivity) alarm).getSupportFragmentManager().findFragmentByTag(SecurityActivityAlarmActivity.EMAIL);
        RecyclerView recipients = email.getView().findViewById(R.id.recyclerView);
        // Both conditions are awaited together so the click cannot race the initial load, which
        // fills the recipient list and the state text.
        assertNotNull(AppDriver.waitFor(() -> recipients.getAdapter().getItemCount() == 1 && off.equals(state.getText().toString())));

        alarm.findViewById(R.id.alarm_circle2).performClick();

        assertNotNull(AppDriver.waitFor(() -> on.equals(state.getText().toString())));
        // AlarmType 1 selects this device's movement-alarm record; the perimeter tests use 2.
        assertTrue(SecurityTestSession.find(server, "securityAlarms", "DeviceIds", SecurityTestSession.DEVICE_ID, "AlarmType", 1)
                .get("IsEnabled").getAsBoolean());
        // Arming must keep the recipient that was loaded rather than clear it.
        assertEquals("fleet@northwind.example", SecurityTestSession.find(server, "securityAlarms", "DeviceIds",
                SecurityTestSession.DEVICE_ID, "AlarmType", 1).get("ExtraEmailRecipients").getAsString());
    }

    @Test
    public void anAlarmThatCouldNotBeArmedLeavesItsOptionsOpen() {
        Activity alarm = Robolectric.buildActivity(SecurityActivityAlarmPremium.class).setup().get();
        TextView state = alarm.findViewById(R.id.security_alarm_info_text);
        String off = alarm.getString(R.string.alarm_disabled);
        String failed = alarm.getString(R.string.cant_activate_alarm);
        Fragment sms = ((FragmentActivity) alarm).getSupportFragmentManager().findFragmentByTag(SecurityActivityAlarmActivity.SMS);
        Fragment email = ((FragmentActivity) alarm).getSupportFragmentManager().findFragmentByTag(SecurityActivityAlarmActivity.EMAIL);
        RecyclerView recipients = email.getView().findViewById(R.id.recyclerView);
        assertNotNull(AppDriver.waitFor(() -> recipients.getAdapter().getItemCount() == 1 && off.equals(state.getText().toString())));
        // the server can no longer be reached
        server.stop();

        // With the server stopped, the arm request cannot succeed, and the screen must report that
        // instead of showing the alarm as on.
        alarm.findViewById(R.id.alarm_circle2).performClick();

        assertNotNull(AppDriver.waitFor(() -> failed.equals(state.getText().toString())));
        // the alarm is still off, so its options can still be changed
        assertTrue(sms.getView().findViewById(R.id.checkbox).isClickable());
    }
}
