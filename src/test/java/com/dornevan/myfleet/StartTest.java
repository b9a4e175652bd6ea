/*
 * Robolectric tests of the login screen against a FleetServer that is started before each test and
 * stopped after it. The tests cover a seed-user login that reaches MainMenu and a wrong password
 * that shows the server's token error. They also cover a refused login that shows the server's
 * notice dialog, and the forgotten-password flow for a known and an unknown user. AppDriver does
 * the launching, typing and waiting. The assertions read the screen's views, Robolectric's shadows
 * and the server's store.
 */
package com.dornevan.myfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dornevan.dialogs.SimpleMajorMessageDialog;
import com.dornevan.preferences.ApplicationPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private FleetServer server;

    @Before
    public void setUp() {
        // Started before the app is launched so that login can reach it; tearDown stops it even
        // when a test fails.
        server = FleetServer.start();
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginWithSeedUserReachesHomeMenu() {
        Activity login = AppDriver.launch();
        // Confirms that the launcher opens this login screen, whose view ids the other tests use.
        assertEquals(MyFleetMainLoginActivity2019.class, login.getClass());

        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        Activity home = AppDriver.follow(login);

        assertEquals(MainMenu.class, home.getClass());
        // the app's other threads reload the preferences after each save: the flag is read once they settle
        assertNotNull(AppDriver.waitFor(() -> com.dornevan.preferences.ApplicationPreferences.getInstance(home).isLoginSuccessfully()));
    }

    @Test
    public void wrongPasswordShowsErrorAndStaysOnLogin() {
        Activity login = AppDriver.launch();

        AppDriver.login(login, server, AppDriver.USER, "not-the-password");
        TextView error = login.findViewById(com.bravaren.R.id.activity_base_login_submit_error);
        // Waits for the error to be both visible and non-empty, so the assertions below read the
        // final message rather than an empty one.
        AppDriver.waitFor(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);

        assertEquals(View.VISIBLE, error.getVisibility());
        // The shown text must equal the store's token error exactly, so the screen passes the
        // server's message through unchanged.
        assertEquals(server.store().tokenError(), error.getText().toString());
        // No started activity and no finishing together mean the user stays on the login screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void refusedLoginShowsTheServersNotice() {
        // the driver's server and user are on the phone from an earlier session
        ApplicationPreferences.getInstance(RuntimeEnvironment.getApplication()).setUrl(server.url()).setUserName("driver").save();
        Activity login = AppDriver.launch();

        AppDriver.login(login, server, "driver", "old-pass");
        // The lambda yields the latest dialog only when it is a SimpleMajorMessageDialog, so
        // waitFor keeps polling past any other dialog that appears first.
        Dialog notice = AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SimpleMajorMessageDialog ? ShadowDialog.getLatestDialog() : null);

        assertTrue(notice.isShowing());
        TextView text = notice.findViewById(R.id.simple_major_message_page_message);
        assertEquals("Your password was changed by the fleet administrator.", text.getText().toString());
    }

    @Test
    public void forgottenPasswordIsSentToAKnownUser() {
        Activity login = AppDriver.launch();

        forgotPassword(login, AppDriver.USER);
        // getLatestAlertDialog returns null until a dialog has been shown, and that null is what
        // waitFor polls past.
        AlertDialog dialog = AppDriver.waitFor(ShadowAlertDialog::getLatestAlertDialog);

        assertEquals("A new password was sent to manager@fleet.example.", shadowOf(dialog).getMessage().toString());
        // The stored password must differ afterwards, which proves that the server really replaced
        // it rather than only sending a message.
        assertNotEquals(AppDriver.PASSWORD, server.store().user(AppDriver.USER).get("password").getAsString());
    }

    @Test
    public void forgottenPasswordOfAnUnknownUserIsRefused() {
        Activity login = AppDriver.launch();

        forgotPassword(login, "nobody");
        TextView error = login.findViewById(com.bravaren.R.id.activity_base_login_submit_error);
        AppDriver.waitFor(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);

        assertEquals("There is no user nobody.", error.getText().toString());
    }

    /** Types the server and the user into the login screen and taps "forgot your password". */
    private void forgotPassword(Activity login, String user) {
        // The server field is revealed by its toggle first; idle() lets the toggle take effect
        // before the field is filled.
        login.findViewById(com.bravaren.R.id.activity_base_login_server_show_image).performClick();
        AppDriver.idle();
        ((TextView) login.findViewById(com.bravaren.R.id.activity_base_login_server)).setText(server.url());
        ((TextView) login.findViewById(com.bravaren.R.id.activity_base_login_user)).setText(user);
        // Only starts the request; callers wait for the dialog or the error themselves.
        login.findViewById(com.bravaren.R.id.activity_base_login_no_password).performClick();
    }
}
