/*
 * Drives the privacy-mode lock screen, which open() starts with the lock type extra, against a
 * fresh FleetServer. The first test fills in a reason and the PIN, clicks lock and confirms the
 * dialog. It then polls the server's privacyModes record for the device until IsEncrypted is true,
 * and checks the stored Motive, the success dialog's message and the locally stored time of the
 * last change. The second test leaves the reason empty and checks the field error and that the
 * server record stays unencrypted.
 */
package com.quarotor.ui.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.myfleet.AppDriver;
import com.quarotor.SecurityTestSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.FleetServer;

/** Privacy mode: turned on with the PIN and a reason; the reason is required. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivity2Test {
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

    /**
     * Both tests need the lock type in the intent; PRIVACY_TYPE_LOCK selects turning privacy on.
     */
    private Activity open() {
        Intent lock = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity2.class)
                .putExtra(PrivacyActivity2.INTENT_ACTIONS_PRIVACY_TYPE, PrivacyActivity2.PRIVACY_TYPE_LOCK);
        return Robolectric.buildActivity(PrivacyActivity2.class, lock).setup().get();
    }

    @Test
    public void thePinAndAReasonTurnPrivacyModeOn() {
        Activity privacy = open();
        ((EditText) privacy.findViewById(R.id.reason)).setText("Personal trip");
        ((EditText) privacy.findViewById(R.id.actions_lock_pin_field)).setText("1234");
        privacy.findViewById(R.id.lockbutton).performClick();
        // The lock click only raises a confirmation, and nothing is sent until its positive button
        // is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The server record is polled because the request goes out asynchronously after
        // confirmation.
        assertNotNull(AppDriver.waitFor(() -> SecurityTestSession.find(server, "privacyModes", "DeviceId",
                SecurityTestSession.DEVICE_ID, null, 0).get("IsEncrypted").getAsBoolean()));
        assertEquals("Personal trip", SecurityTestSession.find(server, "privacyModes", "DeviceId",
                SecurityTestSession.DEVICE_ID, null, 0).get("Motive").getAsString());
        // The wait returns a dialog only when the latest one is showing with the vip_active
        // message; otherwise it returns null and keeps polling.
        AlertDialog done = AppDriver.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && privacy.getString(R.string.vip_active)
                    .equals(org.robolectric.Shadows.shadowOf(dialog).getMessage().toString()) ? dialog : null;
        });
        assertNotNull(done);
        // A positive value shows the change was also recorded locally for this device, not only on
        // the server.
        assertTrue(MyCarApplicationPreferences.getInstance(privacy).getLastVipChangeForDevice(SecurityTestSession.DEVICE_ID) > 0);
    }

    @Test
    public void anEmptyReasonIsRefused() {
        Activity privacy = open();
        ((EditText) privacy.findViewById(R.id.actions_lock_pin_field)).setText("1234");
        privacy.findViewById(R.id.lockbutton).performClick();

        EditText reason = privacy.findViewById(R.id.reason);
        // getError may be null; String.valueOf turns that into text, so a missing error fails the
        // comparison instead of throwing.
        assertEquals(privacy.getString(R.string.field_empty), String.valueOf(reason.getError()));
        // This is read at once, without waiting, because the refusal must happen before any
        // request is sent.
        assertFalse(SecurityTestSession.find(server, "privacyModes", "DeviceId", SecurityTestSession.DEVICE_ID, null, 0)
                .get("IsEncrypted").getAsBoolean());
    }
}
