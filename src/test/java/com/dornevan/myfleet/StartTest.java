package com.dornevan.myfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private FleetServer server;

    @Before
    public void setUp() {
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
        assertEquals(MyFleetMainLoginActivity2019.class, login.getClass());

        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        Activity home = AppDriver.follow(login);

        assertEquals(MainMenu.class, home.getClass());
        assertTrue(com.dornevan.preferences.ApplicationPreferences.getInstance(home).isLoginSuccessfully());
    }

    @Test
    public void wrongPasswordShowsErrorAndStaysOnLogin() {
        Activity login = AppDriver.launch();

        AppDriver.login(login, server, AppDriver.USER, "not-the-password");
        TextView error = login.findViewById(com.bravaren.R.id.activity_base_login_submit_error);
        AppDriver.waitFor(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);

        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(server.store().tokenError(), error.getText().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void refusedLoginShowsTheServersNotice() {
        // the driver's server and user are on the phone from an earlier session
        ApplicationPreferences.getInstance(RuntimeEnvironment.getApplication()).setUrl(server.url()).setUserName("driver").save();
        Activity login = AppDriver.launch();

        AppDriver.login(login, server, "driver", "old-pass");
        Dialog notice = AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SimpleMajorMessageDialog ? ShadowDialog.getLatestDialog() : null);

        assertTrue(notice.isShowing());
        TextView text = notice.findViewById(R.id.simple_major_message_page_message);
        assertEquals("Your password was changed by the fleet administrator.", text.getText().toString());
    }
}
